/*
 * Checks a first launch end to end: starting the launcher activity must import the bundled
 * question file into the Room database and the preferences, and then open the home screen. Each
 * expected count or setting below is a fact of that bundled file.
 */
package com.belrerix.mcq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belrerix.mcq.application.MyApplication;
import com.belrerix.mcq.model.pojo.ApplicationSettings;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.view.activity.home.HomeActivity;
import com.libwork.libcommon.AppPreferences;

import org.junit.Test;

public class AppStartTest extends AppTest {

    @Test
    public void launcherImportsTheBundledQuestionsAndOpensHome() {
        // startApp follows the launcher to the next activity it starts, so home is the screen the
        // launcher opened.
        Activity home = startApp();

        assertTrue(home instanceof HomeActivity);
        AppDatabase db = AppDatabase.getInstance(context());
        assertEquals(22, (int) onWorker(() -> db.questionEntityDAO().getTotalQuestionUnderCategory(11)));
        assertEquals(9, (int) onWorker(() -> db.categoryEntityDAO().getAllCategories().size()));
        // A limit of 1000 is above the bundle's size, so all 72 questions come back.
        assertEquals(72, (int) onWorker(() -> db.questionEntityDAO().getRandomQuestions(1000).size()));

        // Settings of the file (10 questions in 10 minutes, 1 mark, -0.25 when wrong) and
        // ceil(10 * 60 / 10) seconds per question.
        AppPreferences prefs = MyApplication.getInstance().getPreferences();
        // The settings are kept as one JSON string and parsed with the app's own Gson.
        ApplicationSettings settings = MyApplication.getInstance().getGson()
                .fromJson(prefs.getString("_key_settings_format_"), ApplicationSettings.class);
        assertEquals(10, settings.getQuestionPerExam());
        assertEquals(1f, prefs.getFloat("key_mark_per_ques_"), 0);
        assertEquals(0.25f, prefs.getFloat("_key_negative_mark_per_ques_"), 0);
        assertTrue(prefs.getBoolean("_key_negative_mark_enabled_"));
        assertEquals(10, prefs.readInt("_key_ques_per_exam_"));
        assertEquals(60L, prefs.getLong("_key_time_per_ques_", 0));
        // Leaves only, under "<id>_<parentId>".
        assertEquals(22, prefs.readInt("11_1"));
        assertEquals(10, prefs.readInt("32_3"));
        assertFalse(prefs.contains("1_0"));
        // The starting points balance, the same 50 that the daily test checks begin from.
        assertEquals(50, prefs.readInt("_key_total_points_earned_"));
        assertEquals(3, prefs.readInt("_key_app_version_code"));
    }
}
