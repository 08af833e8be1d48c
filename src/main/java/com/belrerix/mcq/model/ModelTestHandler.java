package com.belrerix.mcq.model;

import com.belrerix.mcq.model.common.ObservableBaseModelHandler;
import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.view.activity.modeltest.DrawerQItemViewMvc;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Loads one model test, runs its countdown and saves or submits it. Listeners are called on the
 * main looper.
 */
public abstract class ModelTestHandler extends ObservableBaseModelHandler<ModelTestHandler.Listener> {

    public abstract void onStart();

    public abstract void onStop();

    public abstract void loadModelTest();

    public abstract void startTimer();

    public abstract void stopTimer();

    public abstract boolean examTimeFinished();

    /**
     * 4 submits and scores the test, 2 saves it to finish later.
     */
    public abstract void updateModelTest(int code);

    /**
     * Keeps the test as it is now in the cache file, so a paused test comes back as it was left.
     */
    public abstract void saveState();

    public interface Listener {
        /**
         * Time left in milliseconds, once a second while the timer runs.
         */
        void bindTimer(long timeLeft);

        void testTimeFinished();

        void onModelTestLoaded(ModelTestEntity modelTestEntity,
                               List<Pair<AnsQuestionEntity, DrawerQItemViewMvc.TAG>> tagPairs, String name);

        void onSavedState();

        /**
         * The summary is null unless the code is 4 (submit).
         */
        void onModelTestUpdated(ResultSummaryEntity summaryEntity, int code);

        void onModelTestUpdateFailed(Exception e, int code);
    }
}
