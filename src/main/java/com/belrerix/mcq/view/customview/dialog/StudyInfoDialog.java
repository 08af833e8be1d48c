/*
 * Shows a study-info dialog that the user can close only with its Got It button, which closes it
 * and then calls StudyInfoListener.onGotIt. show(View) and showStudyInfo build the same layout and
 * differ only in the message: show always fills in 30, while showStudyInfo picks the all-questions
 * text or fills in the given count. Both skip building while a dialog is still showing. dismiss
 * and onDestroy close the dialog without telling the listener.
 */
package com.belrerix.mcq.view.customview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astapp.ssc_science_mcq.R;
import app.core.base.ui.controller.DialogController;

public class StudyInfoDialog implements DialogController {
    private AlertDialog dialog;
    private Context context;
    /**
     * May be null, and each button tap checks it before calling onGotIt.
     */
    private StudyInfoListener listener;

    @Override
    public void onDestroy() {
        dismissDialog();
    }

    public StudyInfoDialog(Context context, StudyInfoListener studyInfoListener) {
        this.context = context;
        this.listener = studyInfoListener;
    }

    /**
     * Behaves like showStudyInfo(false, 30), with the fixed 30 going into the description format
     * string. The view argument is not used.
     */
    @Override
    public void show(View view) {
        // Skipped while the current dialog is up, so repeated calls do not stack dialogs.
        if (this.dialog == null || !this.dialog.isShowing()) {
            View content = LayoutInflater.from(this.context).inflate(R.layout.dialog_study_info, null);
            LinearLayout adHolder = content.findViewById(R.id.adFrameLayoutHolder);
            try {
                adHolder.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                adHolder.setVisibility(View.GONE);
            }
            ((TextView) content.findViewById(R.id.labelMessage)).setText(String.format(this.context.getResources().getString(R.string.dialog_study_info_desc), 30));
            content.findViewById(R.id.btnGotIt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, so onGotIt can open it again through show or
                    // showStudyInfo.
                    if (StudyInfoDialog.this.dialog != null && StudyInfoDialog.this.dialog.isShowing()) {
                        StudyInfoDialog.this.dialog.dismiss();
                    }
                    if (StudyInfoDialog.this.listener != null) {
                        StudyInfoDialog.this.listener.onGotIt();
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setView(content);
            this.dialog = builder.create();
            this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Back and outside taps do not close the dialog, so a user can leave only through Got
            // It, which reaches onGotIt.
            this.dialog.setCancelable(false);
            this.dialog.show();
        }
    }

    @Override
    public void dismiss() {
        dismissDialog();
    }

    /**
     * allQuestions set to true shows the all-questions message and ignores questionCount. Otherwise
     * questionCount is filled into the description resource.
     */
    public void showStudyInfo(boolean allQuestions, int questionCount) {
        if (this.dialog == null || !this.dialog.isShowing()) {
            View content = LayoutInflater.from(this.context).inflate(R.layout.dialog_study_info, null);
            LinearLayout adHolder = content.findViewById(R.id.adFrameLayoutHolder);
            try {
                adHolder.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                adHolder.setVisibility(View.GONE);
            }
            TextView messageLabel = content.findViewById(R.id.labelMessage);
            if (allQuestions) {
                messageLabel.setText(this.context.getResources().getString(R.string.study_all_questions));
            } else {
                // questionCount goes into the format as given, so 15 fills the placeholder with
                // 15, and 0 or a negative value is shown unchanged.
                messageLabel.setText(String.format(this.context.getResources().getString(R.string.dialog_study_info_desc), questionCount));
            }
            content.findViewById(R.id.btnGotIt).setOnClickListener(new View.OnClickListener() {
                @Override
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
            builder.setView(content);
            // Replaces the field, so dismiss acts on this dialog whichever of the two methods
            // built it.
            this.dialog = builder.create();
            this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            this.dialog.setCancelable(false);
            this.dialog.show();
        }
    }

    public interface StudyInfoListener {
        void onGotIt();
    }

    /**
     * Checks for null and skips a dialog that is already closed, so dismiss and onDestroy may be
     * called before any show or more than once.
     */
    private void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
