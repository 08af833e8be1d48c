package com.belrerix.mcq.view.activity.modeltest;

import android.view.View;
import android.widget.LinearLayout;

import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestEntity;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Screen of a running model test: the question list, the timer label and the submit button.
 */
public interface ModelTestScreen {

    View getRootView();

    void registerListener(Listener listener);

    void unregisterListener(Listener listener);

    void showLoading();

    void hideLoading();

    void showModelTest(ModelTestEntity test, List<Pair<AnsQuestionEntity, DrawerQItemViewMvc.TAG>> completedQuestions,
                       String title);

    /**
     * Shows the time left, in milliseconds, as HH:MM:SS.
     */
    void updateTimer(long millis);

    void testTimeFinished();

    LinearLayout getAdView();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    interface Listener {
        void onBackClicked();

        /**
         * The header button or the last row asks to submit; the submit dialog confirms it.
         */
        void onSubmitClicked();

        /**
         * The screen is ready (the hints are done), so the countdown may start.
         */
        void startTimer();
    }
}
