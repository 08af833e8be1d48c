package core.app.arch.ui.base;

import android.content.Context;
import android.view.View;

/**
 * A screen or row view without listeners: it owns one root view and finds its children in it.
 */
public abstract class BaseViewMvc {

    private View rootView;

    public View getRootView() {
        return rootView;
    }

    protected void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Puts the view's layout in place. Here that is the root view itself; DrawerBaseView puts it
     * in its main content frame instead.
     */
    protected void addContent(View view) {
        setRootView(view);
    }

    protected <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected Context getContext() {
        return rootView.getContext();
    }
}
