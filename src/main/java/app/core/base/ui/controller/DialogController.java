package app.core.base.ui.controller;

import android.view.View;

/**
 * A dialog the screen keeps and shows on demand. The target is the view it belongs to; callers
 * may pass null.
 */
public interface DialogController {
    void show(View target);

    void dismiss();

    void onDestroy();
}
