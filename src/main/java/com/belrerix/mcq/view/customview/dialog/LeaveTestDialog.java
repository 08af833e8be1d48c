/*
 * Confirms leaving a test and declares LeaveTestListener, which LeavePracticeDialog also uses. The
 * constructor fills one SimpleDialogView with a title, a message and two buttons. show builds a
 * new AlertDialog around that view whenever none is showing. Each button first dismisses the
 * dialog, then calls onLeave or onStay, then onFinished, so onFinished always comes last after a
 * button press.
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

public class LeaveTestDialog implements DialogController {

    private AlertDialog dialog;
    private Context context;
    private SimpleDialogView dialogView;
    /**
     * May be null; every call through it is null-checked.
     */
    private LeaveTestListener listener;

    public LeaveTestDialog(Context context, LeaveTestListener listener) {
        this.context = context;
        this.listener = listener;
        dialogView = new SimpleDialogView(context);

        // Setup the dialog contents here
        dialogView.setTitle(this.context.getResources().getString(R.string.label_leave_test_title));
        dialogView.setMessage(this.context.getResources().getString(R.string.label_leave_test_message));
        // Leave is the positive button and cancel the neutral one. The negative button is not set
        // and stays hidden.
        dialogView.setPositiveButton(this.context.getResources().getString(R.string.label_leave).toUpperCase(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (LeaveTestDialog.this.listener != null) {
                    LeaveTestDialog.this.listener.onLeave();
                }

                if (LeaveTestDialog.this.listener != null) {
                    LeaveTestDialog.this.listener.onFinished();
                }
            }
        });

        dialogView.setNeutralButton(this.context.getResources().getString(R.string.label_cancel).toUpperCase(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before onStay and onFinished run.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (LeaveTestDialog.this.listener != null) {
                    LeaveTestDialog.this.listener.onStay();
                }

                if (LeaveTestDialog.this.listener != null) {
                    LeaveTestDialog.this.listener.onFinished();
                }
            }
        });
    }

    /**
     * After a button press, onLeave or onStay runs first and onFinished second. Cancelling the
     * dialog calls none of these methods.
     */
    public interface LeaveTestListener {
        void onLeave();
        void onFinished();
        void onStay();
    }

    /**
     * Does nothing while a dialog is on screen.
     */
    @Override
    public void show(View target) {
        if (dialog == null || !dialog.isShowing()) {
            // A new dialog is built on each call but the view is reused, so it is detached from
            // its previous parent first.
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
            // Set on the window before show so it takes effect for this dialog.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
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
        // Closes a showing dialog when the owner is destroyed; no listener method is called.
        dismissDialog();
    }

    /**
     * Internal Method to
     * dismiss the dialog.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
