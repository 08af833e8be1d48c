package com.belrerix.mcq.view.customview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

    @Override // core.app.ui.controller.dialog.DialogController
    public void dismiss() {
        dismissDialog();
    }

    public OpenExamDialogPresenter(Context context, ExamActionListener examActionListener) {
        this.context = context;
        this.listener = examActionListener;
    }

    @Override // core.app.ui.controller.dialog.DialogController
    public void onDestroy() {
        dismissDialog();
    }

    /**
     * A second call while the dialog is showing does nothing, so a double tap cannot stack two
     * dialogs. z set to true lets a locked exam be started anyway.
     */
    public void showExamDialog(final ExamInfo examInfo, final boolean z) {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog == null || !alertDialog.isShowing()) {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.dialog_open_exam, (ViewGroup) null);
            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.adFrameLayoutHolder);
            try {
                linearLayout.setVisibility(0);
            } catch (Exception e) {
                linearLayout.setVisibility(8);
            }
            ((TextView) inflate.findViewById(R.id.labelTitle)).setText(getExamTitle(examInfo));
            ((TextView) inflate.findViewById(R.id.labelQ)).setText(String.valueOf(examInfo.getTotalQ()));
            TextView textView = (TextView) inflate.findViewById(R.id.labelM);
            // Total mark is rounded to two decimals by DecimalFormat, then parsed back to a
            // double, so 7.456 shows as "7.46" and 5 shows as "5.0". The text is formatted with a
            // decimal dot in every locale, as the parse reads it.
            textView.setText(String.valueOf(Double.valueOf(Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(examInfo.getTotalMark())))));
            ((TextView) inflate.findViewById(R.id.labelT)).setText(formatDuration(examInfo.getTotalTime()));
            ((TextView) inflate.findViewById(R.id.labelP)).setText("-" + this.context.getResources().getInteger(R.integer.need_points_per_exam));
            // The negative mark is read only when the enabled flag is true, otherwise it shows as
            // 0.0.
            float f2 = AppPreferences.getInstance(this.context).getBoolean("_key_negative_mark_enabled_") ? AppPreferences.getInstance(this.context).getFloat("_key_negative_mark_per_ques_") : 0.0f;
            TextView textView2 = (TextView) inflate.findViewById(R.id.labelW);
            textView2.setText(String.format("-%s Marks", String.valueOf(Double.valueOf(Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(f2))))));
            float markPerQuestion = AppPreferences.getInstance(this.context).getFloatOrDefault("key_mark_per_ques_", 0.0f);
            TextView textView3 = (TextView) inflate.findViewById(R.id.labelC);
            String format = String.format("+%s Marks", String.valueOf(Double.valueOf(Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(markPerQuestion)))));
            textView3.setText(format);
            String upperCase = this.context.getResources().getString(R.string.start_test_dialog).toUpperCase();
            // A locked exam without the z override hides the details, shows the not-enough-points
            // label and turns the positive button into a cancel button.
            if (!z && examInfo.isLocked()) {
                upperCase = this.context.getResources().getString(R.string.label_cancel).toUpperCase();
                inflate.findViewById(R.id.holderExamDetails).setVisibility(8);
                inflate.findViewById(R.id.labelNotEnoughPoint).setVisibility(0);
            }
            TextView textView4 = (TextView) inflate.findViewById(R.id.btnPositive);
            textView4.setText(upperCase);
            textView4.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // The dialog is dismissed before the listener runs, so a listener may open a
                    // new dialog through this presenter.
                    if (OpenExamDialogPresenter.this.dialog != null && OpenExamDialogPresenter.this.dialog.isShowing()) {
                        OpenExamDialogPresenter.this.dialog.dismiss();
                    }
                    if (OpenExamDialogPresenter.this.listener != null) {
                        // The listener is told to start only when the exam is unlocked or z is
                        // true. onFinished is called in every case, including the cancel path.
                        if (!examInfo.isLocked()) {
                            OpenExamDialogPresenter.this.listener.onExamConfirmed(examInfo);
                        } else if (z && examInfo.isLocked()) {
                            OpenExamDialogPresenter.this.listener.onExamConfirmed(examInfo);
                        }
                    }
                    if (OpenExamDialogPresenter.this.listener != null) {
                        OpenExamDialogPresenter.this.listener.onFinished();
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setView(inflate);
            this.dialog = builder.create();
            // The window exists only after create(), so the animation is set between create() and
            // show().
            this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            this.dialog.setCancelable(true);
            this.dialog.show();
        }
    }

    @Override // core.app.ui.controller.dialog.DialogController
    public void show(View view) {
        // This dialog is opened through showExamDialog instead.
    }

    private void dismissDialog() {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Takes milliseconds and drops any part below a second. For example, 125000 gives "2:05 Min".
     * Minutes are not wrapped at 60, so 3600000 gives "60:00 Min".
     */
    private String formatDuration(long j) {
        long j2 = j / 1000;
        long j3 = j2 / 60;
        return j3 + ":" + String.format("%02d", Long.valueOf(j2 % 60)) + " Min";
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
