package com.belrerix.mcq.model;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.pojo.v_generalize.AnswerEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.view.activity.modeltest.DrawerQItemViewMvc;
import com.belrerix.mcq.view.activity.modeltest.ModelTestView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Model test handler over the model test table. A test is read from its cache file when one was
 * saved (the screen was paused), otherwise from the database. Database work runs on a worker
 * thread.
 */
public class ModelTestDbHandler extends ModelTestHandler {

    public static final int SUBMIT = 4;

    /**
     * Listeners that are a ModelTestView get the time warning once the time left drops to this.
     */
    private static final long WARNING_TIME = 60 * 1000;

    private final long primaryId;
    private final ModelTestCacheHandler cacheHandler;
    private final AppDatabase appDatabase;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ModelTestTuple tuple;
    private CountDownTimer timer;
    private boolean warned;

    public ModelTestDbHandler(long primaryId, ModelTestCacheHandler cacheHandler, AppDatabase appDatabase) {
        this.primaryId = primaryId;
        this.cacheHandler = cacheHandler;
        this.appDatabase = appDatabase;
    }

    @Override
    public void onStart() {
    }

    /**
     * The clock stops while the screen is away; the next load starts it again.
     */
    @Override
    public void onStop() {
        stopTimer();
    }

    @Override
    public void loadModelTest() {
        new Thread(() -> {
            try {
                ModelTestTuple loaded = cacheHandler.exists() ? cacheHandler.read()
                        : appDatabase.modelTestEntityDao().getModelTest(primaryId);
                handler.post(() -> onLoaded(loaded));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * The screen gets its own list of the same question objects, so the picks it writes reach the
     * test. A test not yet submitted ends that list with a String, which the question adapter
     * shows as the submit row.
     */
    @SuppressWarnings("unchecked")
    private void onLoaded(ModelTestTuple loaded) {
        tuple = loaded;
        ModelTestEntity test = tuple.modelTest;
        List<Pair<AnsQuestionEntity, DrawerQItemViewMvc.TAG>> tagPairs = new ArrayList<>();
        for (AnsQuestionEntity question : test.getAnsQuestionEntities()) {
            tagPairs.add(Pair.of(question, question.getAnswers() == null || question.getAnswers().isEmpty()
                    ? DrawerQItemViewMvc.TAG.NOT_ANSWERED : DrawerQItemViewMvc.TAG.ANSWERED));
        }
        List<AnsQuestionEntity> rows = new ArrayList<>(test.getAnsQuestionEntities());
        if (!tuple.submitted) {
            ((List) rows).add("submit");
        }
        ModelTestEntity shown = new ModelTestEntity(rows, test.getTimeLeft(), test.getCreatedTime());
        for (Listener listener : getListeners()) {
            listener.onModelTestLoaded(shown, tagPairs, tuple.getName());
        }
    }

    @Override
    public void startTimer() {
        stopTimer();
        if (tuple == null) {
            return;
        }
        final ModelTestEntity test = tuple.modelTest;
        timer = new CountDownTimer(test.timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                test.timeLeft = millisUntilFinished;
                boolean warn = !warned && millisUntilFinished <= WARNING_TIME;
                if (warn) {
                    warned = true;
                }
                for (Listener listener : getListeners()) {
                    listener.bindTimer(millisUntilFinished);
                    if (warn && listener instanceof ModelTestView) {
                        ((ModelTestView) listener).showTimeWarning();
                    }
                }
            }

            @Override
            public void onFinish() {
                test.timeLeft = 0;
                for (Listener listener : getListeners()) {
                    listener.bindTimer(0);
                    listener.testTimeFinished();
                }
            }
        }.start();
    }

    @Override
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean examTimeFinished() {
        return tuple != null && tuple.modelTest.getTimeLeft() <= 0;
    }

    /**
     * Writes the test back to its row. A submit (4) also scores it, keeps the summary in the row
     * and marks the row submitted.
     */
    @Override
    public void updateModelTest(final int code) {
        new Thread(() -> {
            try {
                ResultSummaryEntity summary = null;
                if (code == SUBMIT) {
                    summary = score(tuple);
                    tuple.summary = summary;
                    tuple.submitted = true;
                }
                appDatabase.modelTestEntityDao().update(tuple);
                final ResultSummaryEntity result = summary;
                notifyListeners(handler, listener -> listener.onModelTestUpdated(result, code));
            } catch (Exception e) {
                notifyListeners(handler, listener -> listener.onModelTestUpdateFailed(e, code));
            }
        }).start();
    }

    @Override
    public void saveState() {
        if (tuple == null) {
            return;
        }
        try {
            cacheHandler.save(tuple);
            for (Listener listener : getListeners()) {
                listener.onSavedState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A question with no pick is unattempted; it is correct when the picks are exactly its
     * correct options, otherwise wrong.
     */
    private ResultSummaryEntity score(ModelTestTuple tuple) {
        int correct = 0;
        int wrong = 0;
        int unattempted = 0;
        for (AnsQuestionEntity question : tuple.modelTest.getAnsQuestionEntities()) {
            if (question.getAnswers() == null || question.getAnswers().isEmpty()) {
                unattempted++;
                continue;
            }
            List<AnswerEntity> options = question.getQuestionEntity().getAnswers();
            Set<Integer> rightOptions = new HashSet<>();
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i) != null && options.get(i).isC()) {
                    rightOptions.add(i);
                }
            }
            if (rightOptions.equals(new HashSet<>(question.getAnswers()))) {
                correct++;
            } else {
                wrong++;
            }
        }
        return new ResultSummaryEntity(correct, wrong, unattempted, tuple.getName(),
                System.currentTimeMillis(), primaryId);
    }
}
