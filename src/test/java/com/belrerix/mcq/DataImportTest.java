/*
 * Checks JsonParserHandler's import in three cases: the app starts again with the same data, an
 * older install meets a file with another date, and the file cannot be read. The parse helper
 * builds a handler the way the splash screen does, waits for whichever listener callback answers,
 * and returns a Boolean or the Exception. Each test seeds the shared preferences and the Room
 * database, parses, then reads back the question count, stored model tests and points to tell
 * whether an import ran.
 */
package com.belrerix.mcq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.belrerix.mcq.application.MyApplication;
import com.belrerix.mcq.model.JsonParserHandler;
import com.belrerix.mcq.model.UserPointPref;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.view.activity.home.HomeActivity;
import com.belrerix.mcq.view.activity.splash.SplashActivity;
import com.libwork.libcommon.AppPreferences;

import org.junit.Test;

import java.util.List;

/** The branches of the import: a later start, a changed file, a missing file. */
public class DataImportTest extends AppTest {

    /**
     * Preferences and database are the app-wide instances, so values written here are the ones the
     * handler and the activities read.
     */
    private final AppPreferences prefs = MyApplication.getInstance().getPreferences();
    private final AppDatabase db = AppDatabase.getInstance(context());

    /** Parses as SplashActivity does; the listener's answer: true/false, or the error. */
    private Object parse(Context ctx) {
        // A one-slot array lets the anonymous listener store its answer in a local; null means no
        // answer yet, which is why a false result is kept boxed.
        Object[] result = new Object[1];
        JsonParserHandler handler = new JsonParserHandler(ctx, AppDatabase.getInstance(ctx),
                MyApplication.getInstance().getGson());
        handler.registerListener(new JsonParserHandler.Listener() {
            @Override
            public void onError(Exception e) {
                result[0] = e;
            }

            @Override
            public void onJsonParsed(boolean dataUpdated) {
                result[0] = dataUpdated;
            }
        });
        handler.parseJson();
        // Blocks until either callback has stored its answer; a boxed false is non-null, so it
        // ends the wait as well.
        waitUntil(() -> result[0] != null);
        return result[0];
    }

    private int questions() {
        // Counts questions by asking for up to 1000 random ones, so any count past 1000 would be
        // capped; an import here yields 72 and none yields 0.
        return onWorker(() -> db.questionEntityDAO().getRandomQuestions(1000).size());
    }

    @Test
    public void laterStartWithTheSameFileNeitherImportsNorResetsPoints() {
        assertEquals(true, parse(context()));
        UserPointPref points = new UserPointPref(prefs);
        points.addPoint(-43);
        // Once version 3 is stored the asset is not read again, whatever date was kept.
        prefs.put("_key_app_data_date_time_", "2020-01-01");
        // Emptying the questions makes a second import visible: had it run, questions() would read
        // 72 again rather than 0.
        onWorker(() -> {
            db.questionEntityDAO().deleteAll();
            return null;
        });

        assertEquals(false, parse(context()));
        assertEquals(0, questions());
        // The total must still read 7 (50 - 43) after init(50), so neither the second parse nor
        // init resets a stored total.
        points.init(50);
        assertEquals(7, points.getTotalPoint());
    }

    @Test
    public void olderInstallWithAnotherDateReimportsAndDropsUnfinishedTests() {
        // An install that stored version 2 with an older date, plus 7 points that the import must
        // leave alone.
        prefs.put("_key_app_version_code", 2);
        prefs.put("_key_app_data_date_time_", "2020-01-01");
        prefs.put("_key_total_points_earned_", 7);
        // Three model tests under category 5: an unfinished exam, an unfinished daily test and a
        // submitted exam; after the reimport only the submitted exam may remain.
        onWorker(() -> db.modelTestEntityDao().insertAll(List.of(tuple(ExamCategory.EXAM, false),
                tuple(ExamCategory.DAILY, false), tuple(ExamCategory.EXAM, true))));

        assertEquals(true, parse(context()));
        assertEquals(72, questions());
        // The cast selects the int overload of assertEquals for the Integer that onWorker returns.
        assertEquals(0, (int) onWorker(() -> db.modelTestEntityDao().getModelTests(5, ExamCategory.DAILY).size()));
        List<ModelTestTuple> exams = onWorker(() -> db.modelTestEntityDao().getModelTests(5, ExamCategory.EXAM));
        assertEquals(1, exams.size());
        assertTrue(exams.get(0).isSubmitted());
        assertEquals(7, prefs.readInt("_key_total_points_earned_"));

        // An older install that already holds this file's date: nothing to import.
        prefs.put("_key_app_version_code", 2);
        // The first parse in this test stored the file's date, so with only the version rolled
        // back the handler finds nothing new and the emptied table stays at 0.
        onWorker(() -> {
            db.questionEntityDAO().deleteAll();
            return null;
        });
        assertEquals(false, parse(context()));
        assertEquals(0, questions());
    }

    /**
     * Builds a model test row in category 5, setting only the fields these assertions read.
     */
    private static ModelTestTuple tuple(ExamCategory category, boolean submitted) {
        ModelTestTuple tuple = new ModelTestTuple();
        tuple.categoryId = 5;
        tuple.examCategory = category;
        tuple.submitted = submitted;
        return tuple;
    }

    @Test
    public void missingFileIsReportedAsErrorAndSplashStillOpensHome() {
        // Two wrappers make the handler's application context report a package name that is not
        // installed, which the test expects to end in onError rather than onJsonParsed.
        Context otherPackage = new ContextWrapper(context()) {
            @Override
            public String getPackageName() {
                return "no.such.app";
            }
        };
        Context ctx = new ContextWrapper(context()) {
            @Override
            public Context getApplicationContext() {
                return otherPackage;
            }
        };
        assertTrue(parse(ctx) instanceof Exception);
        // A failed import leaves the version code unset at 0.
        assertEquals(0, prefs.readInt("_key_app_version_code"));

        // The splash screen's own parse finishes and starts the next screen; taking that intent
        // off the queue first means the one read after onError comes from the error path alone.
        SplashActivity splash = start(SplashActivity.class, null);
        waitUntil(() -> shadowOf(splash).getNextStartedActivity() != null);
        splash.onError(new Exception("broken file"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
