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

/**
 * Presenter for the dialog that shows an exam's details before it starts; it holds at most one
 * AlertDialog at a time in the dialog field.
 */
public class OpenExamDialogPresenter implements DialogController {
    private Context context;
    private AlertDialog dialog;
    private ExamActionListener listener;

    public interface ExamActionListener {
        void onExamConfirmed(ExamInfo examInfo);

        void onFinished();
    }

    @Override
    public void dismiss() {
        dismissDialog();
    }

    public OpenExamDialogPresenter(Context context, ExamActionListener examActionListener) {
        this.context = context;
        this.listener = examActionListener;
    }

    @Override
    public void onDestroy() {
        dismissDialog();
    }

    /**
     * A second call while the dialog is showing does nothing, so a double tap cannot stack two
     * dialogs. hasEnoughPoints set to true lets a locked exam be started anyway.
     */
    public void showExamDialog(final ExamInfo examInfo, final boolean hasEnoughPoints) {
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
            // Total mark is rounded to two decimals by DecimalFormat, then parsed back to a
            // double, so 7.456 shows as "7.46" and 5 shows as "5.0". The text is formatted with a
            // decimal dot in every locale, as the parse reads it.
            markLabel.setText(String.valueOf(Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(examInfo.getTotalMark()))));
            ((TextView) content.findViewById(R.id.labelT)).setText(formatDuration(examInfo.getTotalTime()));
            ((TextView) content.findViewById(R.id.labelP)).setText("-" + this.context.getResources().getInteger(R.integer.need_points_per_exam));
            // The negative mark is read only when the enabled flag is true, otherwise it shows as
            // 0.0.
            float negativeMark = AppPreferences.getInstance(this.context).getBoolean("_key_negative_mark_enabled_") ? AppPreferences.getInstance(this.context).getFloat("_key_negative_mark_per_ques_") : 0.0f;
            TextView wrongLabel = content.findViewById(R.id.labelW);
            wrongLabel.setText(String.format("-%s Marks", String.valueOf(Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(negativeMark)))));
            float markPerQuestion = AppPreferences.getInstance(this.context).getFloatOrDefault("key_mark_per_ques_", 0.0f);
            TextView correctLabel = content.findViewById(R.id.labelC);
            correctLabel.setText(String.format("+%s Marks", String.valueOf(Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(markPerQuestion)))));
            String buttonText = this.context.getResources().getString(R.string.start_test_dialog).toUpperCase();
            // A locked exam without the hasEnoughPoints override hides the details, shows the
            // not-enough-points label and turns the positive button into a cancel button.
            if (!hasEnoughPoints && examInfo.isLocked()) {
                buttonText = this.context.getResources().getString(R.string.label_cancel).toUpperCase();
                content.findViewById(R.id.holderExamDetails).setVisibility(View.GONE);
                content.findViewById(R.id.labelNotEnoughPoint).setVisibility(View.VISIBLE);
            }
            TextView positiveButton = content.findViewById(R.id.btnPositive);
            positiveButton.setText(buttonText);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the listener runs, so a listener may open a
                    // new dialog through this presenter.
                    if (OpenExamDialogPresenter.this.dialog != null && OpenExamDialogPresenter.this.dialog.isShowing()) {
                        OpenExamDialogPresenter.this.dialog.dismiss();
                    }
                    if (OpenExamDialogPresenter.this.listener != null) {
                        // The listener is told to start only when the exam is unlocked or
                        // hasEnoughPoints is true. onFinished is called in every case, including
                        // the cancel path.
                        if (!examInfo.isLocked()) {
                            OpenExamDialogPresenter.this.listener.onExamConfirmed(examInfo);
                        } else if (hasEnoughPoints && examInfo.isLocked()) {
                            OpenExamDialogPresenter.this.listener.onExamConfirmed(examInfo);
                        }
                    }
                    if (OpenExamDialogPresenter.this.listener != null) {
                        OpenExamDialogPresenter.this.listener.onFinished();
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setView(content);
            this.dialog = builder.create();
            // The window exists only after create(), so the animation is set between create() and
            // show().
            this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            this.dialog.setCancelable(true);
            this.dialog.show();
        }
    }

    @Override
    public void show(View view) {
        // This dialog is opened through showExamDialog instead.
    }

    private void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Takes milliseconds and drops any part below a second. For example, 125000 gives "2:05 Min".
     * Minutes are not wrapped at 60, so 3600000 gives "60:00 Min".
     */
    private String formatDuration(long millis) {
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        return minutes + ":" + String.format("%02d", seconds % 60) + " Min";
    }

    /**
     * Both branches return the same title.
     */
    private String getExamTitle(ExamInfo examInfo) {
        if (!examInfo.isLocked()) {
            return examInfo.getTitle();
        }
        return examInfo.getTitle();
    }
}
