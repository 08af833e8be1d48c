package com.belrerix.mcq.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belrerix.mcq.application.MyApplication;
import com.belrerix.mcq.model.common.ObservableBaseModelHandler;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.QuestionEntity;
import com.libwork.libcommon.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Home's data: today's model test, the practice history and result summaries. Today's test is a
 * DAILY test outside every category (category id 0) made once a calendar day from questions of
 * all categories. Database work runs on a worker thread; listeners are called on the main looper.
 */
public class TodayModelTestTupleHandler extends ObservableBaseModelHandler<TodayModelTestTupleHandler.Listener> {

    private final AppDatabase appDatabase;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile ModelTestTuple tuple;

    public TodayModelTestTupleHandler(AppDatabase appDatabase) {
        this.appDatabase = appDatabase;
    }

    /**
     * Finds today's test or makes it. The tuple is null when there are no questions.
     */
    public void loadTodayModelTestTuple() {
        new Thread(() -> {
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            ModelTestTuple found = appDatabase.modelTestEntityDao()
                    .getModelTestSince(0, ExamCategory.DAILY, today.getTimeInMillis());
            tuple = found != null ? found : createTodayModelTest();
            final ModelTestTuple loaded = tuple;
            notifyListeners(handler, listener -> listener.onLoaded(loaded));
        }).start();
    }

    /**
     * "_key_ques_per_exam_" questions with "_key_time_per_ques_" seconds each, open without points.
     */
    private ModelTestTuple createTodayModelTest() {
        AppPreferences preferences = MyApplication.getInstance().getPreferences();
        List<QuestionEntity> questions = appDatabase.questionEntityDAO()
                .getRandomQuestions(preferences.readInt("_key_ques_per_exam_"));
        if (questions.isEmpty())
            return null;

        ModelTestTuple today = ModelTestTuple.create(null, 0, ExamCategory.DAILY, false,
                questions, preferences.getLong("_key_time_per_ques_", 0));
        today.name = new SimpleDateFormat("yyyy-MM-dd").format(today.createdTime);
        today.primaryId = appDatabase.modelTestEntityDao().insert(today);
        return today;
    }

    /**
     * Today's test once loadTodayModelTestTuple has reported it, null before.
     */
    public ModelTestTuple getTuple() {
        return tuple;
    }

    /**
     * The submitted practice tests, newest first.
     */
    public void loadPracticeHistory() {
        new Thread(() -> {
            final List<ModelTestTuple> tuples = appDatabase.modelTestEntityDao().getSubmittedModelTests(ExamCategory.PRACTICE);
            notifyListeners(handler, listener -> listener.onPracticeHistoryLoaded(tuples));
        }).start();
    }

    /**
     * Deletes every practice test. Today's test is a DAILY test, so it stays.
     */
    public void clearPracticeHistory() {
        new Thread(() -> {
            appDatabase.modelTestEntityDao().deleteModelTests(ExamCategory.PRACTICE);
            notifyListeners(handler, listener -> listener.onPracticeHistoryCleared());
        }).start();
    }

    public void loadResultSummaryEntity(final long primaryId) {
        new Thread(() -> {
            final ResultSummaryEntity summary = appDatabase.modelTestEntityDao().getModelTest(primaryId).summary;
            notifyListeners(handler, listener -> listener.onResultTestSummary(primaryId, summary));
        }).start();
    }

    /**
     * The bundled data carries no survey, so there is never one to report through onQASurvey.
     */
    public void loadSurvey(Context context) {
    }

    public interface Listener {
        void onLoaded(ModelTestTuple modelTestTuple);

        void onPracticeHistoryLoaded(List<ModelTestTuple> tuples);

        void onPracticeHistoryCleared();

        void onResultTestSummary(long primaryId, ResultSummaryEntity entity);

        void onQASurvey(int packageId, int selection);
    }
}
