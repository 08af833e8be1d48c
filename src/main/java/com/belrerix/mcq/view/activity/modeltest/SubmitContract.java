package com.belrerix.mcq.view.activity.modeltest;

import android.view.View;

/**
 * The submit row at the end of the model test list.
 */
public interface SubmitContract {

    View getRootView();

    void setButtonText(String text);

    interface Listener {
        void onSubmit();
    }
}
