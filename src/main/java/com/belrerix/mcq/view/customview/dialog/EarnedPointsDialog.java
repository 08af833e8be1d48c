/*
 * Shows a cancelable dialog that tells the user how many points were earned and how, using the
 * points and hint given to the constructor. show inflates the layout, fills both labels through
 * format strings and wires the dismiss button. The button, dismiss and onDestroy all close the
 * dialog through dismissDialog.
 */
package com.belrerix.mcq.view.customview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.astapp.ssc_science_mcq.R;
import app.core.base.ui.controller.DialogController;

public class EarnedPointsDialog implements DialogController {
    private AlertDialog dialog;
    private String howHint;
    private Context context;
    private int points;

    public EarnedPointsDialog(Context context, int points, String howHint) {
        this.context = context;
        this.points = points;
        this.howHint = howHint;
    }

    @Override
    public void dismiss() {
        dismissDialog();
    }

    @Override
    public void onDestroy() {
        dismissDialog();
    }

    @Override
    public void show(View view) {
        // Each call inflates a new layout and builds a new AlertDialog, and the field keeps only
        // the latest one, so dismiss acts on that dialog. The view argument is not used.
        View content = LayoutInflater.from(this.context).inflate(R.layout.dialog_earned_points, null);
        ((TextView) content.findViewById(R.id.labelCount)).setText(String.format(this.context.getResources().getString(R.string.dialog_earned_points_labelc), this.points));
        ((TextView) content.findViewById(R.id.labelHow)).setText(String.format(this.context.getResources().getString(R.string.dialog_earned_points_labelh), this.howHint));
        content.findViewById(R.id.btnDismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EarnedPointsDialog.this.dismissDialog();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setView(content);
        this.dialog = builder.create();
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.dialog.setCancelable(true);
        this.dialog.show();
    }

    /**
     * Checks for null, so calling dismiss or onDestroy before show does nothing.
     */
    private void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
