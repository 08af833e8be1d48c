/*
 * Offers two feedback routes, liking a page or joining a group, and reports the choice to a
 * FeedbackListener. The constructor fills one SimpleDialogView, and show wraps it in a new
 * AlertDialog each time. Each button dismisses that dialog and then makes a single callback. The
 * listener has no completion method, so cancelling the dialog reports nothing.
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

public class FeedbackDialog implements DialogController {

    /**
     * Null before the first show. dismissDialog and the click handlers act on whichever dialog
     * show created last.
     */
    private AlertDialog dialog;
    private Context context;
    private SimpleDialogView dialogView;
    private FeedbackListener listener;

    public FeedbackDialog(Context context, FeedbackListener listener) {
        this.context = context;
        this.listener = listener;
        dialogView = new SimpleDialogView(context);

        // Setup the dialog contents here
        dialogView.setTitle(this.context.getResources().getString(R.string.label_fbdialog_message_title));
        dialogView.setMessage(this.context.getResources().getString(R.string.label_fbdialog_message));
        // The positive button carries the like-page text and the neutral button the group text,
        // both upper-cased. The negative button is never set and stays hidden.
        dialogView.setPositiveButton(this.context.getResources().getString(R.string.label_fblikepagemsg).toUpperCase(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // With a null listener, the click only dismisses the dialog.
                if (FeedbackDialog.this.listener != null) {
                    FeedbackDialog.this.listener.onLikePage();
                }
            }
        });

        dialogView.setNeutralButton(this.context.getResources().getString(R.string.label_fbgroupmsg).toUpperCase(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (FeedbackDialog.this.listener != null) {
                    FeedbackDialog.this.listener.onJoinGroup();
                }
            }
        });
    }

    public interface FeedbackListener {
        void onLikePage();

        void onJoinGroup();
    }


    /**
     * Runs only when no dialog is showing, which keeps a second dialog from opening over the
     * first.
     */
    @Override
    public void show(View target) {
        if (dialog == null || !dialog.isShowing()) {
            // The view keeps its parent from the last dialog. It must be removed before
            // builder.setView, since a view can have only one parent.
            if (dialogView.getParent() != null) {
                ((ViewGroup) dialogView.getParent()).removeView(dialogView);
            }

            LinearLayout nativeAdContainer = (LinearLayout) dialogView.getNativeAdContainer();
            try {
                nativeAdContainer.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // The failure detail is printed only when AppHelper.isEnabled; the ad container is
                // then hidden.
                if (AppHelper.isEnabled)
                    e.printStackTrace();
                nativeAdContainer.setVisibility(View.GONE);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);

            dialog = builder.create();
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Back or an outside touch closes the dialog without calling onLikePage or
            // onJoinGroup.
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
