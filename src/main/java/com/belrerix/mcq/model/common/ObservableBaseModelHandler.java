package com.belrerix.mcq.model.common;

import android.os.Handler;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the model handlers: keeps the registered listeners in a thread-safe set, so a handler
 * can notify them from a worker thread while the screen registers or unregisters.
 */
public abstract class ObservableBaseModelHandler<L> {

    private final Set<L> listeners = Collections.newSetFromMap(new ConcurrentHashMap<L, Boolean>());

    public void registerListener(L listener) {
        listeners.add(listener);
    }

    public void unregisterListener(L listener) {
        listeners.remove(listener);
    }

    protected Set<L> getListeners() {
        return listeners;
    }

    /**
     * Gives every listener to notice on the handler's thread.
     */
    protected void notifyListeners(Handler handler, final Notice<L> notice) {
        handler.post(() -> {
            for (L listener : listeners)
                notice.tell(listener);
        });
    }

    protected interface Notice<L> {
        void tell(L listener);
    }
}
