package com.belrerix.mcq.view.customview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astapp.ssc_science_mcq.R;
import app.core.base.ui.controller.DialogController;

/**
 * Shows how many points were earned and how to earn them. The values are fixed in the constructor.
 */
public class EarnedPointsDialog implements DialogController {
    private AlertDialog dialog;
    private String howHint;
    private Context context;
    private int points;

    public EarnedPointsDialog(Context context, int i, String str) {
        this.context = context;
        this.points = i;
        this.howHint = str;
    }

    @Override // core.app.ui.controller.dialog.DialogController
    public void dismiss() {
        dismissDialog();
    }

    @Override // core.app.ui.controller.dialog.DialogController
    public void onDestroy() {
        dismissDialog();
    }

    /**
     * Unlike the other dialogs, this one does not check whether a dialog is already showing. A
     * second call replaces the dialog field, so the earlier dialog can no longer be dismissed
     * through this object.
     */
    @Override // core.app.ui.controller.dialog.DialogController
    public void show(View view) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.dialog_earned_points, (ViewGroup) null);
        ((TextView) inflate.findViewById(R.id.labelCount)).setText(String.format(this.context.getResources().getString(R.string.dialog_earned_points_labelc), Integer.valueOf(this.points)));
        ((TextView) inflate.findViewById(R.id.labelHow)).setText(String.format(this.context.getResources().getString(R.string.dialog_earned_points_labelh), this.howHint));
        inflate.findViewById(R.id.btnDismiss).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                // Dismissing has no listener callback, so the caller is not told when the user
                // closes the dialog.
                EarnedPointsDialog.this.dismissDialog();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setView(inflate);
        this.dialog = builder.create();
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.dialog.setCancelable(true);
        this.dialog.show();
    }

    private void dismissDialog() {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
