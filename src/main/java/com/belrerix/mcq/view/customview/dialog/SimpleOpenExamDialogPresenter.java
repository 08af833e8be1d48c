/*
 * Shows the details of a chosen exam: title, question count, total mark, duration, and the marks
 * per right or wrong answer read from AppPreferences. showExamDialog builds the dialog, and its
 * start button dismisses it, then passes the exam to ExamSelectListener.onExamSelected. Unlike
 * OpenExamDialogPresenter, the points label shows 0 and there is no lock check, so locked exams
 * get the same start button. show(View) does nothing, and dismiss and onDestroy close the current
 * dialog.
 */
package com.belrerix.mcq.view.customview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerix.mcq.model.pojo.v_generalize.ExamInfo;
import com.astapp.ssc_science_mcq.R;
import com.libwork.libcommon.AppPreferences;
import app.core.base.ui.controller.DialogController;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SimpleOpenExamDialogPresenter implements DialogController {
    private Context context;
    /**
     * Holds the last dialog built by showExamDialog and is null until the first call. Each call
     * replaces it, and dismiss, onDestroy and the start button act on it.
     */
    private AlertDialog dialog;
    private ExamSelectListener listener;

    public interface ExamSelectListener {
        void onExamSelected(ExamInfo examInfo);
    }

    public SimpleOpenExamDialogPresenter(Context context, ExamSelectListener examSelectListener) {
        this.context = context;
        this.listener = examSelectListener;
    }

    @Override
    public void onDestroy() {
        dismissDialog();
    }

    @Override
    public void show(View view) {
        // This dialog is opened through showExamDialog instead.
    }

    @Override
    public void dismiss() {
        dismissDialog();
    }

    public void showExamDialog(final ExamInfo examInfo) {
        // Skipped while the current dialog is still up. Once that dialog closes, the next call
        // builds a fresh one.
        if (this.dialog == null || !this.dialog.isShowing()) {
            View content = LayoutInflater.from(this.context).inflate(R.layout.dialog_open_exam, null);
            LinearLayout adHolder = content.findViewById(R.id.adFrameLayoutHolder);
            try {
                adHolder.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                adHolder.setVisibility(View.GONE);
            }
            ((TextView) content.findViewById(R.id.labelTitle)).setText(getExamTitle(examInfo));
            ((TextView) content.findViewById(R.id.labelQ)).setText(String.valueOf(examInfo.getTotalQ()));
            TextView markLabel = content.findViewById(R.id.labelM);
            // The mark is rounded to two decimals and then shown as a double string, so 7.456
            // becomes "7.46" and 5 becomes "5.0"; the decimal dot is used in every locale, as the
            // parse reads it.
            markLabel.setText(String.valueOf(Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(examInfo.getTotalMark()))));
            ((TextView) content.findViewById(R.id.labelT)).setText(formatDuration(examInfo.getTotalTime()));
            ((TextView) content.findViewById(R.id.labelP)).setText("0");
            // The negative mark is read only when the enable flag is set. Otherwise 0.0 is used,
            // which shows as "-0.0 Marks".
            float negativeMark = AppPreferences.getInstance(this.context).getBoolean("_key_negative_mark_enabled_") ? AppPreferences.getInstance(this.context).getFloat("_key_negative_mark_per_ques_") : 0.0f;
            TextView wrongLabel = content.findViewById(R.id.labelW);
            // Uses the same rounding as the total mark, so a stored 0.25 shows as "-0.25 Marks"
            // and 0.333 as "-0.33 Marks".
            wrongLabel.setText(String.format("-%s Marks", String.valueOf(Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(negativeMark)))));
            // Falls back to 0.0 when no value is stored, which gives "+0.0 Marks".
            float markPerQuestion = AppPreferences.getInstance(this.context).getFloatOrDefault("key_mark_per_ques_", 0.0f);
            TextView correctLabel = content.findViewById(R.id.labelC);
            correctLabel.setText(String.format("+%s Marks", String.valueOf(Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(markPerQuestion)))));
            // Upper-cased with the device's default locale.
            String buttonText = this.context.getResources().getString(R.string.start_test_dialog).toUpperCase();
            TextView positiveButton = content.findViewById(R.id.btnPositive);
            positiveButton.setText(buttonText);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the listener runs, so a listener that calls
                    // showExamDialog again gets past the isShowing guard.
                    if (SimpleOpenExamDialogPresenter.this.dialog != null && SimpleOpenExamDialogPresenter.this.dialog.isShowing()) {
                        SimpleOpenExamDialogPresenter.this.dialog.dismiss();
                    }
                    if (SimpleOpenExamDialogPresenter.this.listener != null) {
                        // Called for locked and unlocked exams alike.
                        SimpleOpenExamDialogPresenter.this.listener.onExamSelected(examInfo);
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setView(content);
            this.dialog = builder.create();
            this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            this.dialog.setCancelable(true);
            this.dialog.show();
        }
    }

    private void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Counts whole seconds only and does not fold minutes into hours: 95000 ms gives "1:35 Min",
     * and 3725000 ms gives "62:05 Min".
     */
    private String formatDuration(long millis) {
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        return minutes + ":" + String.format("%02d", seconds % 60) + " Min";
    }

    /**
     * Returns the title whether or not the exam is locked.
     */
    private String getExamTitle(ExamInfo examInfo) {
        if (!examInfo.isLocked()) {
            return examInfo.getTitle();
        }
        return examInfo.getTitle();
    }
}
