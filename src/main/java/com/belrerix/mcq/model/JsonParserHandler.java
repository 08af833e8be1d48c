/*
 * Seeds the Room database and the app preferences from a JSON asset bundled with the app, on a
 * background thread. parseJson starts a thread that runs initAll. initAll checks the stored
 * markers, loads the asset with Gson, refills the category, tag and question tables, stores
 * settings and per-category counts, and then writes the version and date markers. Every outcome,
 * including failure, is posted to the listeners on the main looper. initAll is synchronized, so
 * overlapping calls run one after another and a later call sees the markers an earlier one wrote.
 */
package com.belrerix.mcq.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belrerix.mcq.application.MyApplication;
import com.belrerix.mcq.model.common.ObservableBaseModelHandler;
import com.belrerix.mcq.model.pojo.ApplicationSettings;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.JsonEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.dao.CategoryEntityDAO;
import com.belrerix.mcq.model.room_db.dao.QuestionEntityDAO;
import com.belrerix.mcq.model.room_db.dao.TagEntityDAO;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.model.room_db.entity.QuestionEntity;
import com.belrerix.mcq.model.room_db.entity.TagEntity;
import com.astapp.ssc_science_mcq.R;
import com.google.gson.Gson;
import com.libwork.libcommon.AppPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class JsonParserHandler extends ObservableBaseModelHandler<JsonParserHandler.Listener> {

    private AppDatabase mAppDatabase;
    private Context mContext;
    private Gson mGson;
    private Handler mHandler;
    private AppPreferences mPreferences;

    public JsonParserHandler(Context context, AppDatabase appDatabase, Gson gson) {
        this.mContext = context;
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mAppDatabase = appDatabase;
        this.mGson = gson;
        this.mPreferences = MyApplication.getInstance().getPreferences();
    }

    private void deleteIncompletedModelTest(ExamCategory category) {
        this.mAppDatabase.modelTestEntityDao().deleteIncompleteModelTest(category);
    }

    private synchronized void initAll() {
        try {
            int versionCode = this.mPreferences.readInt("_key_app_version_code");
            // -1 marks a missing value; the first run seeds the total from the default_points
            // resource and leaves any total stored later untouched.
            int totalPoints = this.mPreferences.getInt("_key_total_points_earned_", -1);
            if (totalPoints == -1) {
                totalPoints = this.mContext.getResources().getInteger(R.integer.default_points);
                this.mPreferences.put("_key_total_points_earned_", totalPoints);
            }
            // Once version 3 is stored, the asset is never read again and listeners receive false,
            // even if the asset's date changes.
            if (versionCode == 3) {
                for (Listener listener : getListeners()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onJsonParsed(false);
                        }
                    });
                }
            } else {
                JsonEntity entity;
                // The asset is named after the package, so package a.b reads a.b.json;
                // try-with-resources closes the reader even when Gson throws.
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(this.mContext.getAssets().open(this.mContext.getApplicationContext().getPackageName() + ".json")))) {
                    entity = this.mGson.fromJson(bufferedReader, JsonEntity.class);
                }
                // With the default "0", a first run always imports unless the asset's date is "0";
                // a null date always forces an import.
                String savedDate = this.mPreferences.getString("_key_app_data_date_time_", "0");
                String date = entity.getDate();
                if (date == null || !savedDate.equalsIgnoreCase(date)) {
                    if (entity.getApplicationSettings() != null) {
                        this.mPreferences.put("_key_settings_format_", this.mGson.toJson(entity.getApplicationSettings()));
                        ApplicationSettings applicationSettings = entity.getApplicationSettings();
                        this.mPreferences.put("key_mark_per_ques_", applicationSettings.getMarkPerQuestion());
                        this.mPreferences.put("_key_negative_mark_per_ques_", applicationSettings.getNegativeMarking());
                        this.mPreferences.put("_key_negative_mark_enabled_", applicationSettings.getNegativeMarkEnabled());
                        this.mPreferences.put("_key_ques_per_exam_", applicationSettings.getQuestionPerExam());
                        // Stores seconds per question, rounded up: a 10-minute exam of 25
                        // questions gives 600/25 = 24, and one of 7 questions gives 85.7, stored
                        // as 86.
                        this.mPreferences.put("_key_time_per_ques_", (long) Math.ceil(applicationSettings.getExamTimeDuration() * 60.0F / applicationSettings.getQuestionPerExam()));
                    }
                    insertCategories(entity.getCategories(), this.mAppDatabase.categoryEntityDAO());
                    insertTags(entity.getTags(), this.mAppDatabase.tagEntityDAO());
                    insertQuestions(entity.getQuestions(), this.mAppDatabase.questionEntityDAO());
                    // Runs after all three tables are refilled, because it counts questions per
                    // category from them.
                    saveTotalQPerLeafInSharedPref(this.mPreferences);
                    deleteIncompletedModelTest(ExamCategory.EXAM);
                    deleteIncompletedModelTest(ExamCategory.DAILY);
                    if (entity.getQuestions() != null) {
                        this.mPreferences.put("_key_total_questions_set_", entity.getQuestions().size());
                    }
                    // The version and date markers are written last, so if any earlier step throws
                    // they stay unchanged and the next parseJson repeats the whole import.
                    this.mPreferences.put("_key_app_version_code", 3);
                    this.mPreferences.put("_key_app_data_date_time_", date);
                    for (Listener listener : getListeners()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onJsonParsed(true);
                            }
                        });
                    }
                } else {
                    for (Listener listener : getListeners()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onJsonParsed(false);
                            }
                        });
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            for (Listener listener : getListeners()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(e);
                    }
                });
            }
        }
    }

    private void insertCategories(List<CategoryEntity> list, CategoryEntityDAO categoryEntityDAO) {
        categoryEntityDAO.clearAndinsertAll(list);
    }

    private void insertQuestions(List<QuestionEntity> list, QuestionEntityDAO questionEntityDAO) {
        questionEntityDAO.clearAndinsertAll(list);
    }

    private void insertTags(List<TagEntity> list, TagEntityDAO tagEntityDAO) {
        tagEntityDAO.clearAndinsertAll(list);
    }

    private void post(Runnable runnable) {
        if (this.mHandler != null) {
            this.mHandler.post(runnable);
        }
    }

    /**
     * Stores the question count of each leaf category (one with no subcategories) under the key
     * id_parentId; category 12 under parent 3 is stored as "12_3".
     */
    private void saveTotalQPerLeafInSharedPref(AppPreferences settings) {
        for (CategoryEntity category : this.mAppDatabase.categoryEntityDAO().getAllCategories()) {
            if (this.mAppDatabase.categoryEntityDAO().getTotalSubCategory(category.getId()) == 0) {
                settings.put(category.getId() + "_" + category.getParentId(), this.mAppDatabase.questionEntityDAO().getTotalQuestionUnderCategory(category.getId()));
            }
        }
    }

    /**
     * Returns at once; the result arrives later through the Listener callbacks on the main thread.
     */
    public void parseJson() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                initAll();
            }
        }).start();
    }

    public interface Listener {
        void onError(Exception e);

        /**
         * dataUpdated is true only when this call imported the asset.
         */
        void onJsonParsed(boolean dataUpdated);
    }
}
