/*
 * Asks the user to confirm clearing practice history and reports the answer to a
 * ClearHistoryListener. The constructor fills one SimpleDialogView with a title, a message and two
 * buttons. Each show call wraps that same view in a fresh AlertDialog, and the click handlers
 * close that dialog before calling the listener. Yes calls onConfirm and then onFinished; no calls
 * only onFinished.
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

public class ClearHistoryDialog implements DialogController {

    /**
     * Null until the first show, and replaced on each later show. The click handlers and
     * dismissDialog act on whichever instance is current.
     */
    private AlertDialog dialog;
    private Context context;
    private SimpleDialogView dialogView;
    private ClearHistoryListener listener;

    public ClearHistoryDialog(Context context, ClearHistoryListener listener) {
        this.context = context;
        this.listener = listener;
        dialogView = new SimpleDialogView(context);

        // Setup the dialog contents here
        dialogView.setTitle(this.context.getResources().getString(R.string.clear_practice_history_title));
        dialogView.setMessage(this.context.getResources().getString(R.string.clear_practice_history_message));
        // The label is upper-cased with the default locale. Only the positive and neutral buttons
        // are set, so the negative holder stays hidden.
        dialogView.setPositiveButton(this.context.getResources().getString(R.string.exit_dialog_yes).toUpperCase(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed when the listener runs.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (ClearHistoryDialog.this.listener != null) {
                    ClearHistoryDialog.this.listener.onConfirm();
                }

                if (ClearHistoryDialog.this.listener != null) {
                    ClearHistoryDialog.this.listener.onFinished();
                }
            }
        });

        dialogView.setNeutralButton(this.context.getResources().getString(R.string.exit_dialog_no).toUpperCase(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (ClearHistoryDialog.this.listener != null) {
                    ClearHistoryDialog.this.listener.onFinished();
                }
            }
        });
    }

    public interface ClearHistoryListener {
        void onConfirm();

        void onFinished();
    }

    /**
     * Does nothing while the dialog is already showing, so repeated calls cannot stack dialogs.
     */
    @Override
    public void show(View target) {
        if (dialog == null || !dialog.isShowing()) {
            // The view may still belong to the previous dialog's content. A view that has a parent
            // cannot be added to another, so it is detached first.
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
            // A back press or an outside touch closes the dialog without calling any listener
            // method.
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
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
