package com.belrerix.mcq.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belrerix.mcq.model.common.ObservableBaseModelHandler;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.ExamInfo;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.libwork.libcommon.AppPreferences;

import org.apache.commons.lang3.tuple.Pair;

import java.util.Collections;
import java.util.List;

/**
 * Reads a category's daily tests, a test's exam info and result summary, and unlocks a test for
 * points. Database work runs on a worker thread; results are posted to the main looper.
 */
public class ModelTestTupleHandler extends ObservableBaseModelHandler<ModelTestTupleHandler.Listener> {

    private final Context context;
    private final AppDatabase appDatabase;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ModelTestTupleHandler(Context context, AppDatabase appDatabase) {
        this.context = context;
        this.appDatabase = appDatabase;
    }

    /**
     * Up to limit of the category's daily tests in the order they were made; -1 reads them all.
     */
    public void loadModelTestTuples(final CategoryEntity category, final int limit) {
        new Thread(() -> {
            try {
                List<ModelTestTuple> tuples = appDatabase.modelTestEntityDao().getModelTests(category.getId(), ExamCategory.DAILY, limit);
                final List<Pair<CategoryEntity, List<ModelTestTuple>>> result = Collections.singletonList(Pair.of(category, tuples));
                notifyListeners(handler, listener -> listener.onSucceed(result));
            } catch (final Exception e) {
                notifyListeners(handler, listener -> listener.onFailed(e));
            }
        }).start();
    }

    /**
     * Reads the tuple's row again, so the info shows whether it is still locked.
     */
    public void loadExamInfo(final ModelTestTuple tuple) {
        new Thread(() -> {
            ModelTestTuple row = appDatabase.modelTestEntityDao().getModelTest(tuple.getPrimaryId());
            final ExamInfo exam = ExamInfo.getInstance(row, AppPreferences.getInstance(context));
            notifyListeners(handler, listener -> listener.onExamInfoLoaded(exam));
        }).start();
    }

    public void loadResultSummaryEntity(final long primaryId) {
        new Thread(() -> {
            final ResultSummaryEntity summary = appDatabase.modelTestEntityDao().getModelTest(primaryId).summary;
            notifyListeners(handler, listener -> listener.onResultTestSummary(primaryId, summary));
        }).start();
    }

    public void unlockModelTest(final ExamInfo exam, final UserPointPref points, final int needPoints) {
        new Thread(() -> {
            unlock(appDatabase, exam, points, needPoints);
            notifyListeners(handler, listener -> listener.onModelTestUnlocked(exam));
        }).start();
    }

    /**
     * Points are taken only when the stored test is still locked; an unlocked test opens free.
     */
    static void unlock(AppDatabase database, ExamInfo exam, UserPointPref points, int needPoints) {
        ModelTestTuple tuple = database.modelTestEntityDao().getModelTest(exam.getPrimaryId());
        if (!tuple.locked)
            return;
        tuple.locked = false;
        database.modelTestEntityDao().update(tuple);
        points.addPoint(-needPoints);
    }

    public interface Listener {
        void onSucceed(List<Pair<CategoryEntity, List<ModelTestTuple>>> result);

        void onFailed(Exception exception);

        void onExamInfoLoaded(ExamInfo exam);

        void onModelTestUnlocked(ExamInfo exam);

        void onResultTestSummary(long testId, ResultSummaryEntity summary);
    }
}
