/*
 * Fills the result screen from a ResultSummaryEntity: the score, the total question count, the
 * count for each answer kind, and the topic with its date. The score depends on settings that the
 * constructor reads once from a JSON preference. If that value is missing or fails to parse,
 * settings stays null and the score is simply the correct count. The share and solutions buttons
 * forward to every registered listener.
 */
package com.belrerix.mcq.view.activity.modeltestresult;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import core.app.arch.ui.base.BaseView;

import com.belrerix.mcq.model.pojo.ApplicationSettings;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.view.customview.TagView;
import com.astapp.ssc_science_mcq.R;
import com.google.gson.GsonBuilder;
import com.libwork.libcommon.AdHelper;
import com.libwork.libcommon.AppPreferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TestResultView
        extends BaseView<TestResultContract.TestResultListener>
        implements TestResultContract {

    // views
    private TextView scoreLabel;
    private TextView totalLabel;
    private TextView topicLabel;
    private TagView correctTag;
    private TagView wrongTag;
    private TagView skippedTag;
    /**
     * Stays null when no settings could be parsed, and computeScore treats null as no negative
     * marking.
     */
    private ApplicationSettings settings = null;

    public TestResultView(LayoutInflater inflater, ViewGroup parent) {
        setRootView(inflater.inflate(R.layout.activity_test_result_2, parent, false));

        scoreLabel = findViewById(R.id.labelGotScore);
        totalLabel = findViewById(R.id.labelTotalScore);
        topicLabel = findViewById(R.id.labelTopic);
        correctTag = findViewById(R.id.tagCA);
        wrongTag = findViewById(R.id.tagWA);
        skippedTag = findViewById(R.id.tagUA);

        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TestResultListener listener :
                        getListeners())
                    listener.shareResult(findViewById(R.id.resultView));
            }
        });
        findViewById(R.id.btnSolutions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TestResultListener listener : getListeners())
                    listener.openSolutions();
            }
        });

        try {
            // Only fields marked with @Expose are read. Any exception, including a missing or
            // malformed value, is ignored and leaves settings null.
            settings = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create()
                    .fromJson(AppPreferences.getInstance(getContext())
                            .getString("_key_settings_format_"), ApplicationSettings.class);
        } catch (Exception e) {
        }
    }

    @Override
    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        // Refreshes AdHelper each time the screen resumes.
        AdHelper.getInstance(getContext()).refreshAds();
        AdHelper.getInstance(getContext()).isAdEnabled();
    }

    @Override
    public void bindSummary(ResultSummaryEntity summary) {
        // The float becomes text through string concatenation, so 11.25 shows as "11.25" and 12
        // shows as "12.0".
        scoreLabel.setText(computeScore(summary.getCa(), summary.getWa(), settings) + "");

        // Example: 12 correct, 3 wrong and 5 unattempted show "out of 20".
        totalLabel.setText("out of " + (summary.getCa() + summary.getWa() + summary.getUnattempted()));
        correctTag.setTagText(String.format("correct(%d)", summary.getCa()));
        wrongTag.setTagText(String.format("wrong(%d)", summary.getWa()));
        skippedTag.setTagText(String.format("skipped(%d)", summary.getUnattempted()));

        // The pattern gives day.month.year in the device's default locale, and getDate is read as
        // milliseconds since the epoch.
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        topicLabel.setText(summary.getTopic() + " || " + df.format(new Date(summary.getDate())));
    }

    // score with optional negative marking, floored at zero and rounded to two decimals
    private float computeScore(int correct, int wrong, ApplicationSettings settings) {
        // Example: 12 correct and 3 wrong at 1 mark each with 0.25 negative marking gives 12 −
        // 0.75 = 11.25. 1 correct and 8 wrong gives −1, which is returned as 0.
        if (settings != null && settings.getNegativeMarkEnabled()) {
            double total = correct * settings.getMarkPerQuestion() - wrong * settings.getNegativeMarking();
            // US symbols keep the decimal separator a dot, because Float.valueOf cannot parse a
            // comma separator.
            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));

            return total < 0 ? 0 : Float.valueOf(df.format(total));
        }

        // Without negative marking the score is just the correct count, with no per-question mark
        // applied, so 12 correct scores 12.
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));

        return Float.valueOf(df.format(correct));
    }
}
