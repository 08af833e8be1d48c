package core.app.arch.ui.base;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A BaseViewMvc that tells its listeners about user actions. Listeners may unregister while they
 * are being called.
 */
public abstract class BaseView<L> extends BaseViewMvc {

    private final Set<L> listeners = new CopyOnWriteArraySet<>();

    public void registerListener(L listener) {
        listeners.add(listener);
    }

    public void unregisterListener(L listener) {
        listeners.remove(listener);
    }

    protected Set<L> getListeners() {
        return listeners;
    }
}
