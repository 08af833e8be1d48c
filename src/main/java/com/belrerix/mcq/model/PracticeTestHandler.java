/*
 * Makes a batch of practice tests on a background thread and reports the batch once, through the
 * handler given at construction. createTest reads the question count and the time per question
 * from preferences. For each test it asks the question DAO for a random pick, wraps the pick in a
 * ModelTestTuple, inserts it and keeps the generated id. Listeners registered through the base
 * class then get either the whole list or a single failure call.
 */
package com.belrerix.mcq.model;

import android.content.Context;
import android.os.Handler;

import com.belrerix.mcq.model.common.ObservableBaseModelHandler;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.model.room_db.entity.QuestionEntity;
import com.libwork.libcommon.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds practice tests from a category's questions and stores them in the model test table.
 * Database work runs on a worker thread; results come through the given handler.
 */
public class PracticeTestHandler extends ObservableBaseModelHandler<PracticeTestHandler.Listener> {

    private final Context context;
    private final AppDatabase appDatabase;
    private final Handler handler;

    public PracticeTestHandler(Context context, AppDatabase appDatabase, Handler handler) {
        this.context = context;
        this.appDatabase = appDatabase;
        this.handler = handler;
    }

    /**
     * Makes count practice tests, each of "_key_ques_per_exam_" questions picked at random from the
     * category and its subcategories, with "_key_time_per_ques_" seconds per question. A category
     * without questions fails.
     */
    public void createTest(final CategoryEntity category, final int count) {
        // Preferences are read on the calling thread before the worker starts, so every test in
        // the batch uses the same two values.
        AppPreferences preferences = AppPreferences.getInstance(context);
        final int questionPerExam = preferences.readInt("_key_ques_per_exam_");
        final long timePerQuestion = preferences.getLong("_key_time_per_ques_", 0);
        new Thread(() -> {
            List<ModelTestTuple> tuples = new ArrayList<>();
            try {
                for (int i = 0; i < count; i++) {
                    List<QuestionEntity> questions = appDatabase.questionEntityDAO()
                            .getRandomQuestions(category.getId(), questionPerExam);
                    // An empty pick ends the batch. With count 3 and an empty first pick, nothing
                    // is kept, so failure is reported.
                    if (questions.isEmpty()) {
                        break;
                    }
                    ModelTestTuple tuple = ModelTestTuple.create(category.getName(), category.getId(),
                            ExamCategory.PRACTICE, false, questions, timePerQuestion);
                    // insert returns the new row id. It is written back so the reported tuples can
                    // be found again by id.
                    tuple.primaryId = appDatabase.modelTestEntityDao().insert(tuple);
                    tuples.add(tuple);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception discards the whole batch, so listeners only hear of a failure,
                // never of a partial list.
                tuples.clear();
            }
            notifyListeners(handler, listener -> {
                // A count of 0 also lands here, since the loop never runs.
                if (tuples.isEmpty()) {
                    listener.onPractceTestCreateFailed();
                } else {
                    listener.onPracticeTestCreated(tuples);
                }
            });
        }).start();
    }

    public interface Listener {
        void onPracticeTestCreated(List<ModelTestTuple> modelTestTuples);

        void onPractceTestCreateFailed();

        void onPracticeTestHistoryLoaded(List<ModelTestTuple> modelTestTuples);
    }
}
