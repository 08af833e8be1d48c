package com.belrerix.mcq.view.activity.modeltestresult;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;

/**
 * Result screen of a submitted test: the score and the counts of one ResultSummaryEntity.
 */
public interface TestResultContract {

    View getRootView();

    Toolbar getToolbar();

    void registerListener(TestResultListener listener);

    void unregisterListener(TestResultListener listener);

    void bindSummary(ResultSummaryEntity summary);

    void onDestroy();

    void onPause();

    void onResume();

    interface TestResultListener {
        /**
         * Shares a picture of the given result area.
         */
        void shareResult(View parentView);

        void openSolutions();
    }
}
