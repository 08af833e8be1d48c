/*
 * Builds one SimpleDialogView holding a title and two buttons, with no message, and wraps it in a
 * fresh AlertDialog on each show. The link option is the positive button and the apk option the
 * neutral one. Each button dismisses the dialog and then calls onShareLink or onShareApk on the
 * listener. The ad container is made visible only when AdHelper reports that ads are enabled.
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
import com.libwork.libcommon.AdHelper;
import app.core.base.ui.controller.DialogController;
import app.share.AppHelper;

/**
 * Dialog offering to share the application
 * either as a link or as an apk file.
 */
public class ShareAppDialog implements DialogController {

    /**
     * Null until show runs; each show after a dismissal replaces it.
     */
    private AlertDialog dialog;
    private Context context;
    private SimpleDialogView dialogView;
    private ShareListener listener;

    public ShareAppDialog(Context context, ShareListener listener) {
        this.context = context;
        this.listener = listener;
        dialogView = new SimpleDialogView(context);

        // Setup the dialog contents here
        dialogView.setTitle(this.context.getResources().getString(R.string.share_app_link));

        // No setMessage call is made, so the message view keeps the hidden state that
        // SimpleDialogView gives it.
        dialogView.setPositiveButton(this.context.getResources().getString(R.string.label_share_link_txt).toUpperCase(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // With a null listener, the click only closes the dialog.
                if (ShareAppDialog.this.listener != null) {
                    ShareAppDialog.this.listener.onShareLink();
                }
            }
        });

        dialogView.setNeutralButton(this.context.getResources().getString(R.string.label_share_apk_txt).toUpperCase(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (ShareAppDialog.this.listener != null) {
                    ShareAppDialog.this.listener.onShareApk();
                }
            }
        });
    }

    public interface ShareListener {
        void onShareLink();
        void onShareApk();
    }

    /**
     * Runs only when no dialog is showing.
     */
    @Override
    public void show(View target) {
        if (this.dialog == null || !this.dialog.isShowing()) {
            // The reused view still belongs to the previous dialog. It is removed before setView,
            // as a view can have only one parent.
            if (dialogView.getParent() != null) {
                ((ViewGroup) dialogView.getParent()).removeView(dialogView);
            }

            LinearLayout nativeAdContainer = (LinearLayout) dialogView.getNativeAdContainer();
            try {
                // When ads are off, the container keeps its current visibility: hidden, unless an
                // earlier show made it visible.
                if (AdHelper.getInstance(context).isAdEnabled()) {
                    nativeAdContainer.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // The stack trace is printed only when AppHelper.isEnabled. Any exception from
                // AdHelper leaves the container hidden.
                if (AppHelper.isEnabled)
                    e.printStackTrace();
                nativeAdContainer.setVisibility(View.GONE);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setView(dialogView);

            this.dialog = builder.create();
            this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Back or an outside touch dismisses the dialog without calling onShareLink or
            // onShareApk.
            this.dialog.setCancelable(true);
            this.dialog.show();
        }
    }

    @Override
    public void dismiss() {
        this.dismissDialog();
    }

    @Override
    public void onDestroy() {
        dismissDialog();
    }

    /**
     * Internal Method to
     * dismiss the dialog.
     */
    private void dismissDialog(){
        // Does nothing when show never ran or the dialog is already closed.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
