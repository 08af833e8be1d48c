package com.belrerix.mcq.model;

import android.content.Context;
import android.os.Handler;

import com.belrerix.mcq.model.common.ObservableBaseModelHandler;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.ExamInfo;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.libwork.libcommon.AppPreferences;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Finds, creates and unlocks the one exam of a leaf category. A category whose exam exists is
 * marked in the preferences under its id, which shows it green in the list. Database work runs on
 * a worker thread; results come through the given handler.
 */
public class ExamHandler extends ObservableBaseModelHandler<ExamHandler.Listener> {

    private final Context context;
    private final AppDatabase appDatabase;
    private final Handler handler;

    public ExamHandler(Context context, AppDatabase appDatabase, Handler handler) {
        this.context = context;
        this.appDatabase = appDatabase;
        this.handler = handler;
    }

    public void checkExam(final CategoryEntity category) {
        new Thread(() -> {
            final List<ModelTestTuple> exams = appDatabase.modelTestEntityDao().getModelTests(category.getId(), ExamCategory.EXAM);
            notifyListeners(handler, listener -> {
                if (exams.isEmpty())
                    listener.onExamNotFound(category);
                else
                    listener.onExamFound(exams.get(0));
            });
        }).start();
    }

    /**
     * The exam is named after the category; it fails when the category has no questions.
     */
    public void createExam(final CategoryEntity category) {
        new Thread(() -> {
            try {
                final ModelTestTuple exam = DefaultModelTestTupleHandler.createModelTest(context, appDatabase, category, category.getName(), ExamCategory.EXAM);
                if (exam == null)
                    throw new NoSuchElementException("no questions in category " + category.getId());
                AppPreferences.getInstance(context).put(String.valueOf(category.getId()), true);
                notifyListeners(handler, listener -> listener.onExamCreated(exam));
            } catch (final Exception e) {
                notifyListeners(handler, listener -> listener.onExamFailed(e));
            }
        }).start();
    }

    public void loadResultSummaryEntity(final long primaryId) {
        new Thread(() -> {
            final ResultSummaryEntity summary = appDatabase.modelTestEntityDao().getModelTest(primaryId).summary;
            notifyListeners(handler, listener -> listener.onResultSummaryLoaded(primaryId, summary));
        }).start();
    }

    /**
     * Takes needPoints from the user's points only when the exam is still locked.
     */
    public void unlockExam(final ExamInfo exam, final UserPointPref points, final int needPoints) {
        new Thread(() -> {
            ModelTestTupleHandler.unlock(appDatabase, exam, points, needPoints);
            notifyListeners(handler, listener -> listener.onExamUnlocked(exam));
        }).start();
    }

    public interface Listener {
        void onExamFound(ModelTestTuple tuple);

        void onExamNotFound(CategoryEntity category);

        void onExamCreated(ModelTestTuple tuple);

        void onExamFailed(Exception e);

        void onResultSummaryLoaded(long primaryId, ResultSummaryEntity summary);

        void onExamUnlocked(ExamInfo exam);
    }
}
