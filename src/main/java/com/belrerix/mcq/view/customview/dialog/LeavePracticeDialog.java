/*
 * Confirms leaving a practice test and reports through the listener interface declared in
 * LeaveTestDialog. The constructor fills one SimpleDialogView, and show places it in a new
 * AlertDialog whenever none is showing. The leave button calls onLeave then onFinished, and the
 * cancel button calls onStay then onFinished. Both dismiss the dialog first, so onFinished follows
 * either choice.
 */
package com.belrerix.mcq.view.customview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.astapp.ssc_science_mcq.R;
import com.belrerix.mcq.view.customview.SimpleDialogView;
import app.core.base.ui.controller.DialogController;

public class LeavePracticeDialog implements DialogController {

    private AlertDialog dialog;
    private Context context;
    private SimpleDialogView dialogView;
    /**
     * Typed with the interface declared in LeaveTestDialog, so one listener implementation can
     * serve both dialogs.
     */
    private LeaveTestDialog.LeaveTestListener listener;

    public LeavePracticeDialog(Context context, LeaveTestDialog.LeaveTestListener listener) {
        this.context = context;
        this.listener = listener;
        dialogView = new SimpleDialogView(context);

        // Setup the dialog contents here
        dialogView.setTitle(this.context.getResources().getString(R.string.label_leave_test_title));
        // The title string is shared with LeaveTestDialog; only this message resource differs.
        dialogView.setMessage(this.context.getResources().getString(R.string.label_leave_practice_test_message));
        dialogView.setPositiveButton(this.context.getResources().getString(R.string.label_leave).toUpperCase(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Guarded separately from the next call. With a null listener, the button only
                // closes the dialog.
                if (LeavePracticeDialog.this.listener != null) {
                    LeavePracticeDialog.this.listener.onLeave();
                }

                if (LeavePracticeDialog.this.listener != null) {
                    LeavePracticeDialog.this.listener.onFinished();
                }
            }
        });

        dialogView.setNeutralButton(this.context.getResources().getString(R.string.label_cancel).toUpperCase(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (LeavePracticeDialog.this.listener != null) {
                    LeavePracticeDialog.this.listener.onStay();
                }

                if (LeavePracticeDialog.this.listener != null) {
                    LeavePracticeDialog.this.listener.onFinished();
                }
            }
        });
    }

    /**
     * Skipped while a dialog is showing, so calling it twice shows one dialog.
     */
    @Override
    public void show(View target) {
        if (dialog == null || !dialog.isShowing()) {
            // Removes the view from the last dialog's hierarchy, because adding a view that still
            // has a parent throws IllegalStateException.
            if (dialogView.getParent() != null) {
                ((ViewGroup) dialogView.getParent()).removeView(dialogView);
            }

            LinearLayout nativeAdContainer = (LinearLayout) dialogView.getNativeAdContainer();
            try {
                nativeAdContainer.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                nativeAdContainer.setVisibility(View.GONE);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);

            dialog = builder.create();
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Cancelling by back press or outside touch calls no listener method, not even
            // onFinished.
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    @Override
    public void dismiss() {
        dismissDialog();
    }

    @Override
    public void onDestroy() {
        dismissDialog();
    }

    /**
     * Internal Method to
     * dismiss the dialog.
     */
    private void dismissDialog() {
        // Does nothing if show never ran or the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
