package com.belrerix.mcq.view.customview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astapp.ssc_science_mcq.R;
import app.core.base.ui.controller.DialogController;

/**
 * Non-cancelable info dialog. The listener's onGotIt is reached only through the button, because
 * back and outside taps do not close it.
 */
public class StudyInfoDialog implements DialogController {
    private AlertDialog dialog;
    private Context context;
    private StudyInfoListener listener;

    @Override // core.app.ui.controller.dialog.DialogController
    public void onDestroy() {
        dismissDialog();
    }

    public StudyInfoDialog(Context context, StudyInfoListener studyInfoListener) {
        this.context = context;
        this.listener = studyInfoListener;
    }

    /**
     * Fills the message with a fixed count of 30. showStudyInfo takes the count as a parameter
     * instead.
     */
    @Override // core.app.ui.controller.dialog.DialogController
    public void show(View view) {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog == null || !alertDialog.isShowing()) {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.dialog_study_info, (ViewGroup) null);
            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.adFrameLayoutHolder);
            try {
                linearLayout.setVisibility(0);
            } catch (Exception e) {
                linearLayout.setVisibility(8);
            }
            ((TextView) inflate.findViewById(R.id.labelMessage)).setText(String.format(this.context.getResources().getString(R.string.dialog_study_info_desc), 30));
            ((TextView) inflate.findViewById(R.id.btnGotIt)).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    if (StudyInfoDialog.this.dialog != null && StudyInfoDialog.this.dialog.isShowing()) {
                        StudyInfoDialog.this.dialog.dismiss();
                    }
                    if (StudyInfoDialog.this.listener != null) {
                        StudyInfoDialog.this.listener.onGotIt();
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setView(inflate);
            this.dialog = builder.create();
            this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // With cancel disabled, the button is the only way out, so onGotIt always fires when
            // the user closes the dialog.
            this.dialog.setCancelable(false);
            this.dialog.show();
        }
    }

    @Override // core.app.ui.controller.dialog.DialogController
    public void dismiss() {
        dismissDialog();
    }

    /**
     * z set to true shows the all-questions message and ignores i. Otherwise i is filled into the
     * description resource.
     */
    public void showStudyInfo(boolean z, int i) {
        AlertDialog alertDialog = this.dialog;
        // Does nothing while a dialog from this object is showing.
        if (alertDialog == null || !alertDialog.isShowing()) {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.dialog_study_info, (ViewGroup) null);
            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.adFrameLayoutHolder);
            try {
                linearLayout.setVisibility(0);
            } catch (Exception e) {
                linearLayout.setVisibility(8);
            }
            TextView textView = (TextView) inflate.findViewById(R.id.labelMessage);
            if (z) {
                textView.setText(this.context.getResources().getString(R.string.study_all_questions));
            } else {
                textView.setText(String.format(this.context.getResources().getString(R.string.dialog_study_info_desc), Integer.valueOf(i)));
            }
            ((TextView) inflate.findViewById(R.id.btnGotIt)).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (StudyInfoDialog.this.dialog != null && StudyInfoDialog.this.dialog.isShowing()) {
                        StudyInfoDialog.this.dialog.dismiss();
                    }
                    if (StudyInfoDialog.this.listener != null) {
                        StudyInfoDialog.this.listener.onGotIt();
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setView(inflate);
            this.dialog = builder.create();
            this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            this.dialog.setCancelable(false);
            this.dialog.show();
        }
    }

    public interface StudyInfoListener {
        void onGotIt();
    }

    private void dismissDialog() {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
