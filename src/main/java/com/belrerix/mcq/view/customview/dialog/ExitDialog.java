/*
 * Asks whether to exit the app and forwards the choice to an ExitListener. A single
 * SimpleDialogView is built and filled in the constructor. Each show creates a new AlertDialog
 * around it, and dismiss or onDestroy closes the current one. The button handlers dismiss the
 * dialog before any callback, so listener code runs after the dialog has closed.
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
import app.share.AppHelper;

/**
 * Exit confirmation. The positive button calls onConfirmExit and then onFinished; the neutral button
 * calls only onFinished.
 */
public class ExitDialog implements DialogController {

    /**
     * Null until show runs; each show after a dismissal overwrites it with a new dialog.
     */
    private AlertDialog dialog;
    private Context context;
    private SimpleDialogView dialogView;
    private ExitListener listener;

    public ExitDialog(Context context, ExitListener listener) {
        this.context = context;
        this.listener = listener;
        dialogView = new SimpleDialogView(context);

        // Setup the dialog contents here
        dialogView.setTitle(this.context.getResources().getString(R.string.exit_dialog_title));
        dialogView.setMessage(this.context.getResources().getString(R.string.exit_dialog_message));
        // Both labels come from string resources and are upper-cased. No negative button is set,
        // so its holder stays hidden.
        dialogView.setPositiveButton(this.context.getResources().getString(R.string.exit_dialog_yes).toUpperCase(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Each callback checks the listener separately. With a null listener, a click only
                // closes the dialog.
                if (ExitDialog.this.listener != null) {
                    ExitDialog.this.listener.onConfirmExit();
                }

                if (ExitDialog.this.listener != null) {
                    ExitDialog.this.listener.onFinished();
                }
            }
        });

        dialogView.setNeutralButton(this.context.getResources().getString(R.string.exit_dialog_no).toUpperCase(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (ExitDialog.this.listener != null) {
                    ExitDialog.this.listener.onFinished();
                }
            }
        });
    }

    public interface ExitListener {
        void onConfirmExit();

        void onFinished();
    }

    /**
     * Skipped when a dialog is already on screen.
     */
    @Override
    public void show(View target) {
        if (dialog == null || !dialog.isShowing()) {
            // Detaches the view from the previous dialog, because adding a view that already has a
            // parent throws.
            if (dialogView.getParent() != null) {
                ((ViewGroup) dialogView.getParent()).removeView(dialogView);
            }

            LinearLayout nativeAdContainer = (LinearLayout) dialogView.getNativeAdContainer();
            try {
                nativeAdContainer.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // The stack trace is printed only when AppHelper.isEnabled is true; the container
                // is hidden either way.
                if (AppHelper.isEnabled)
                    e.printStackTrace();
                nativeAdContainer.setVisibility(View.GONE);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);

            dialog = builder.create();
            // Set before show so the animation applies to this dialog's window.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Cancelling with back or an outside touch calls neither listener method.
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
        // Closes the dialog if it is showing; does nothing when show was never called.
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
