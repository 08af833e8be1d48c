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
 * Makes the daily model tests of the root categories, "Test #1", "Test #2"… one page at a time,
 * each locked until points are paid. Database work runs on a worker thread; results come through
 * the given handler (home passes none and listens to nothing).
 */
public class DefaultModelTestTupleHandler extends ObservableBaseModelHandler<DefaultModelTestTupleHandler.Listener> {

    /**
     * Tests made per page; the grid counts its pages the same way.
     */
    private static final int TESTS_PER_PAGE = 3;

    private final Context context;
    private final Handler handler;

    public DefaultModelTestTupleHandler(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Gives each root category that has no daily test yet its first page of tests.
     */
    public void loadDefaultTests() {
        new Thread(() -> {
            try {
                AppDatabase database = AppDatabase.getInstance(context);
                for (CategoryEntity category : database.categoryEntityDAO().getSubCategories(0)) {
                    if (database.modelTestEntityDao().getModelTests(category.getId(), ExamCategory.DAILY).isEmpty())
                        createPage(context, category);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Adds the next page of daily tests to the category. The list is empty when the category has
     * no questions.
     */
    public void createModelTests(final CategoryEntity category) {
        new Thread(() -> {
            List<ModelTestTuple> tuples = new ArrayList<>();
            try {
                tuples = createPage(context, category);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final List<ModelTestTuple> created = tuples;
            notifyListeners(handler, listener -> listener.onModelTestsCreated(category, created));
        }).start();
    }

    /**
     * Synchronized, so home's defaults and the grid's pages never number two tests alike.
     */
    private static synchronized List<ModelTestTuple> createPage(Context context, CategoryEntity category) {
        AppDatabase database = AppDatabase.getInstance(context);
        int count = database.modelTestEntityDao().getModelTests(category.getId(), ExamCategory.DAILY).size();
        List<ModelTestTuple> tuples = new ArrayList<>();
        for (int i = 1; i <= TESTS_PER_PAGE; i++) {
            ModelTestTuple tuple = createModelTest(context, database, category, String.format("Test #%d", count + i), ExamCategory.DAILY);
            if (tuple == null)
                break;
            tuples.add(tuple);
        }
        return tuples;
    }

    /**
     * Stores one locked test of "_key_ques_per_exam_" questions picked at random from the category
     * and its subcategories, with "_key_time_per_ques_" seconds per question. Null when the
     * category has no questions.
     */
    static ModelTestTuple createModelTest(Context context, AppDatabase database, CategoryEntity category, String name, ExamCategory examCategory) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        List<QuestionEntity> questions = database.questionEntityDAO()
                .getRandomQuestions(category.getId(), preferences.readInt("_key_ques_per_exam_"));
        if (questions.isEmpty())
            return null;

        ModelTestTuple tuple = ModelTestTuple.create(name, category.getId(), examCategory, true,
                questions, preferences.getLong("_key_time_per_ques_", 0));
        tuple.primaryId = database.modelTestEntityDao().insert(tuple);
        return tuple;
    }

    public interface Listener {
        void onModelTestsCreated(CategoryEntity category, List<ModelTestTuple> tuples);
    }
}
