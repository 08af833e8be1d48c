/*
 * Asks the user to confirm submitting a test, reusing one SimpleDialogView, built in the
 * constructor, for every AlertDialog. Submit calls SubmitTestListener.onSubmit and Cancel calls
 * onStay, and both first dismiss the dialog and end with onFinished. show(View) opens the normal
 * version, and showSubmitDialog(true) opens the time-up version with Cancel hidden that back or
 * outside taps cannot close. Both methods reset the message and the Cancel visibility each time,
 * since the shared view keeps whatever the last call set.
 */
package com.belrerix.mcq.view.customview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belrerix.mcq.view.customview.SimpleDialogView;
import com.astapp.ssc_science_mcq.R;
import app.core.base.ui.controller.DialogController;

public class SubmitTestDialog implements DialogController {
    private AlertDialog dialog;
    private Context context;
    private SubmitTestListener listener;
    /**
     * Created once and kept across shows. It must be detached from its old parent before it is
     * handed to a new AlertDialog.
     */
    private SimpleDialogView submitDialog;

    @Override
    public void onDestroy() {
        dismissDialog();
    }

    public interface SubmitTestListener {
        void onFinished();

        void onStay();

        void onSubmit();
    }

    /**
     * The button handlers read the dialog field when tapped, not when set here, so they close
     * whichever AlertDialog was built last.
     */
    public SubmitTestDialog(Context context, SubmitTestListener submitTestListener) {
        this.context = context;
        this.listener = submitTestListener;
        this.submitDialog = new SimpleDialogView(context);
        this.submitDialog.setTitle(context.getResources().getString(R.string.label_submit_test_title));
        this.submitDialog.setMessage(context.getResources().getString(R.string.label_submit_test_message));
        this.submitDialog.setPositiveButton(context.getResources().getString(R.string.label_submit).toUpperCase(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SubmitTestDialog.this.dialog != null && SubmitTestDialog.this.dialog.isShowing()) {
                    SubmitTestDialog.this.dialog.dismiss();
                }
                if (SubmitTestDialog.this.listener != null) {
                    // onSubmit runs before onFinished, and the dialog is already dismissed by
                    // then.
                    SubmitTestDialog.this.listener.onSubmit();
                }
                if (SubmitTestDialog.this.listener != null) {
                    SubmitTestDialog.this.listener.onFinished();
                }
            }
        });
        this.submitDialog.setNeutralButton(context.getResources().getString(R.string.label_cancel).toUpperCase(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SubmitTestDialog.this.dialog != null && SubmitTestDialog.this.dialog.isShowing()) {
                    SubmitTestDialog.this.dialog.dismiss();
                }
                if (SubmitTestDialog.this.listener != null) {
                    // The cancel path calls onStay and then onFinished, in the same order as the
                    // submit button.
                    SubmitTestDialog.this.listener.onStay();
                }
                if (SubmitTestDialog.this.listener != null) {
                    SubmitTestDialog.this.listener.onFinished();
                }
            }
        });
    }

    @Override
    public void show(View view) {
        // A call while the dialog is showing keeps the current one. Otherwise the shared view gets
        // back the normal message and a visible Cancel, undoing any earlier time-up call.
        if (this.dialog == null || !this.dialog.isShowing()) {
            this.submitDialog.setMessage(this.context.getResources().getString(R.string.label_submit_test_message));
            this.submitDialog.getNeutralButton().setVisibility(View.VISIBLE);
            // An Android view can have only one parent, and this view still belongs to the
            // previous dialog's window, so adding it to the new dialog would throw unless it is
            // detached first.
            if (this.submitDialog.getParent() != null) {
                ((ViewGroup) this.submitDialog.getParent()).removeView(this.submitDialog);
            }
            LinearLayout nativeAdContainer = (LinearLayout) this.submitDialog.getNativeAdContainer();
            try {
                nativeAdContainer.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                nativeAdContainer.setVisibility(View.GONE);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setView(this.submitDialog);
            this.dialog = builder.create();
            this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // A back or outside tap closes the dialog without calling onStay or onFinished,
            // because only the two buttons call the listener.
            this.dialog.setCancelable(true);
            this.dialog.show();
        }
    }

    @Override
    public void dismiss() {
        dismissDialog();
    }

    /**
     * timeUp set to true means time is up. The message changes, cancel is hidden, and back or outside
     * taps cannot dismiss the dialog, so submit is the only choice.
     */
    public void showSubmitDialog(boolean timeUp) {
        if (this.dialog == null || !this.dialog.isShowing()) {
            // With timeUp false, the normal message and the cancel button are put back, as in show().
            this.submitDialog.setMessage(this.context.getResources().getString(timeUp ? R.string.label_submit_test_message_time_finished : R.string.label_submit_test_message));
            this.submitDialog.getNeutralButton().setVisibility(timeUp ? View.GONE : View.VISIBLE);
            if (this.submitDialog.getParent() != null) {
                ((ViewGroup) this.submitDialog.getParent()).removeView(this.submitDialog);
            }
            LinearLayout nativeAdContainer = (LinearLayout) this.submitDialog.getNativeAdContainer();
            try {
                nativeAdContainer.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                nativeAdContainer.setVisibility(View.GONE);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setView(this.submitDialog);
            this.dialog = builder.create();
            // False only when timeUp is true. With timeUp false, a back or outside tap again
            // closes the dialog without any listener call.
            this.dialog.setCancelable(!timeUp);
            this.dialog.show();
        }
    }

    /**
     * Checks for null and does not call the listener, so dismiss and onDestroy are quiet no-ops
     * before the first show.
     */
    private void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
