/*
 * Drives the daily model tests through the real screens: the app starts from its launcher, opens
 * the Physics category's grid of tests, and taps rows, the exam dialog and the join-now button as
 * a user would. Points are read and written in the preferences, and tests are read and changed in
 * the Room database on a worker thread, so each check compares the screen with the stored state.
 * Helpers wait on the main looper for rows, dialogs and started activities instead of assuming the
 * app's background work is done.
 */
package com.belrerix.mcq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.astapp.ssc_science_mcq.R;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.view.activity.home.HomeActivity;
import com.belrerix.mcq.view.activity.modeltest.ModelTestActivity2;
import com.belrerix.mcq.view.activity.modeltestlist.ModelTestListActivity;
import com.belrerix.mcq.view.activity.modeltestlist.categorywise.MoreTupleActivity;
import com.belrerix.mcq.view.activity.modeltestresult.TestResultActivity;
import com.libwork.libcommon.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class DailyTestTest extends AppTest {

    /**
     * The points balance key; a fresh install starts at 50.
     */
    static final String POINTS = "_key_total_points_earned_";

    @Test
    public void dailyTestsFromHomeUnlockForPointsAndRefreshTheTappedRow() {
        MoreTupleActivity grid = openPhysicsTests();
        assertEquals("Physics", grid.getSupportActionBar().getTitle());
        RecyclerView list = grid.findViewById(R.id.listModelTest);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(50, points());

        // Tests start locked; unlocking one costs points, as the drop from 50 to 30 below shows.
        View row = row(list, "Test #2");
        assertTrue(texts(row).contains("Locked"));
        row.performClick();
        Dialog dialog = examDialog();
        TextView start = dialog.findViewById(R.id.btnPositive);
        assertEquals("START", start.getText().toString());
        start.performClick();

        Intent test = next(grid);
        assertEquals(ModelTestActivity2.class.getName(), test.getComponent().getClassName());
        ModelTestTuple tuple = onWorker(() -> db().modelTestEntityDao().getModelTests(1, ExamCategory.DAILY).get(1));
        assertEquals(tuple.primaryId, test.getLongExtra("primaryId", -1));
        assertFalse(test.getBooleanExtra("isPractice", true));
        assertFalse(tuple.locked);
        // 50 - 20 = 30: starting a locked test unlocks it for 20 points.
        assertEquals(30, points());

        comeBack(grid);
        waitUntil(() -> texts(row(list, "Test #2")).contains("Open"));
    }

    @Test
    public void tooFewPointsOnlyCancelAndAnUnlockedTestOpensFree() {
        MoreTupleActivity grid = openPhysicsTests();
        RecyclerView list = grid.findViewById(R.id.listModelTest);
        // 19 is one short of the 20 an unlock costs.
        setPoints(19);
        row(list, "Test #1").performClick();
        Dialog dialog = examDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.labelNotEnoughPoint).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.holderExamDetails).getVisibility());
        TextView cancel = dialog.findViewById(R.id.btnPositive);
        assertEquals("CANCEL", cancel.getText().toString());
        cancel.performClick();
        // Cancel must close the dialog without starting a screen or taking points.
        waitUntil(() -> !dialog.isShowing());
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertEquals(19, points());

        // Exactly 20 is enough, and unlocking then leaves 0.
        setPoints(20);
        row(list, "Test #1").performClick();
        ((TextView) examDialog().findViewById(R.id.btnPositive)).performClick();
        next(grid);
        assertEquals(0, points());

        // unlocked now: it opens again with no points, and takes none
        comeBack(grid);
        waitUntil(() -> texts(row(list, "Test #1")).contains("Open"));
        row(list, "Test #1").performClick();
        Dialog again = examDialog();
        // The not-enough label follows the lock, not only the balance: at 0 points it stays hidden
        // here.
        assertEquals(View.GONE, again.findViewById(R.id.labelNotEnoughPoint).getVisibility());
        ((TextView) again.findViewById(R.id.btnPositive)).performClick();
        assertEquals(ModelTestActivity2.class.getName(), next(grid).getComponent().getClassName());
        assertEquals(0, points());
    }

    @Test
    public void aSubmittedTestOpensItsResult() {
        Activity home = startApp();
        // Waits for the first page, three daily tests of category 1, before changing one.
        waitUntil(() -> onWorker(() -> db().modelTestEntityDao().getModelTests(1, ExamCategory.DAILY).size()) == 3);
        ModelTestTuple tuple = onWorker(() -> {
            // Marks the first test as submitted, with a stored summary, straight in the database,
            // as if it had been taken.
            ModelTestTuple t = db().modelTestEntityDao().getModelTests(1, ExamCategory.DAILY).get(0);
            t.submitted = true;
            // The summary's first value is what getCa returns below, 7.
            t.summary = new ResultSummaryEntity(7, 2, 1, "Test #1", 5, t.primaryId);
            db().modelTestEntityDao().update(t);
            return t;
        });
        MoreTupleActivity grid = openPhysicsTests(home);
        RecyclerView list = grid.findViewById(R.id.listModelTest);
        assertTrue(texts(row(list, "Test #1")).contains("Submitted"));
        row(list, "Test #1").performClick();
        Intent result = next(grid);
        assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(tuple.primaryId, result.getLongExtra("primaryId", -1));
        assertEquals(7, ((ResultSummaryEntity) result.getParcelableExtra("summary")).getCa());
        assertEquals(50, points());
    }

    @Test
    public void scrollingToTheEndMakesMoreTestsUntilThePageLimit() {
        MoreTupleActivity grid = openPhysicsTests();
        RecyclerView list = grid.findViewById(R.id.listModelTest);
        // Starting from the first page of 3, n runs 6, 9, ... 48, so fifteen waits each need three
        // more tests: 3 + 15 x 3 = 48.
        for (int n = 6; n <= 48; n += 3) {
            String last = "Test #" + n;
            waitUntil(() -> {
                // find sees only laid-out rows, so the list is scrolled to its last item on every
                // try.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return find(list, last) != null;
            });
        }
        // Five more scrolls to the end, each followed by 200 ms off the main thread and a run of
        // the main looper, give a further page every chance to appear.
        for (int i = 0; i < 5; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            onWorker(() -> { Thread.sleep(200); return null; });
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The count stays at 48, so no page is made past the limit.
        assertEquals(48, (int) onWorker(() -> db().modelTestEntityDao().getModelTests(1, ExamCategory.DAILY).size()));
    }

    @Test
    public void joinNowOpensTodaysTestOnceItHasLoaded() {
        // home started but nothing posted has run yet, so today's test has not loaded: a tap starts nothing
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // The same steps as setup() except visible(), which comes later.
        ActivityController<HomeActivity> started = Robolectric.buildActivity(HomeActivity.class,
                next(start(launch))).create().start().postCreate(null).resume();
        Activity home = started.get();
        home.findViewById(R.id.holderJoinNow).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        started.visible();
        // The join-now progress view being gone is taken as the sign that today's test has loaded.
        waitUntil(() -> home.findViewById(R.id.progressJoinNow).getVisibility() == View.GONE);
        home.findViewById(R.id.holderJoinNow).performClick();
        Intent test = next(home);
        assertEquals(ModelTestActivity2.class.getName(), test.getComponent().getClassName());
        // Category 0's first daily test is the one join-now must open.
        ModelTestTuple today = onWorker(() -> db().modelTestEntityDao().getModelTests(0, ExamCategory.DAILY).get(0));
        assertEquals(today.primaryId, test.getLongExtra("primaryId", -1));
        assertFalse(test.getBooleanExtra("isPractice", true));
        assertEquals(10, today.modelTest.getAnsQuestionEntities().size());
    }

    // --- helpers

    static MoreTupleActivity openPhysicsTests() {
        Activity home = startApp();
        return openPhysicsTests(home);
    }

    static MoreTupleActivity openPhysicsTests(Activity home) {
        // home makes the first page of every root category's tests as it starts
        waitUntil(() -> onWorker(() -> db().modelTestEntityDao().getModelTests(3, ExamCategory.DAILY).size()) == 3);
        // The model test button opens the category list, a screen of three rows with Physics among
        // them.
        home.findViewById(R.id.btnModelTestList).performClick();
        ModelTestListActivity categories = follow(home);
        RecyclerView list = categories.findViewById(R.id.listCategory);
        row(list, "Physics").performClick();
        assertEquals(3, list.getAdapter().getItemCount());
        Intent intent = next(categories);
        // The category reaches the grid as a parcelable extra.
        assertEquals(1, ((CategoryEntity) intent.getParcelableExtra("category")).getId());
        MoreTupleActivity grid = start(intent);
        // Waiting for "Test #3" makes sure the first page is shown before a test taps rows.
        row(grid.findViewById(R.id.listModelTest), "Test #3");
        return grid;
    }

    /**
     * Like AppTest.follow, but returns the intent unstarted, so its target and extras can be
     * checked.
     */
    static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Waits for the latest dialog to be showing with its positive button in place, so a tap on it
     * can land.
     */
    static Dialog examDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the list's row that shows the text. */
    static View row(RecyclerView list, String text) {
        // Rows may appear only after background loads, so the lookup waits first.
        waitUntil(() -> find(list, text) != null);
        return find(list, text);
    }

    /**
     * Returns the first laid-out child whose texts include the text, or null; rows scrolled out of
     * the list are not seen.
     */
    static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    /** As when the user comes back to the screen from the one it opened. */
    static void comeBack(Activity activity) {
        // The same instance goes through pause, stop, restart, start and resume, so both its
        // restart and resume code run.
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(activity);
        in.callActivityOnStop(activity);
        in.callActivityOnRestart(activity);
        in.callActivityOnStart(activity);
        in.callActivityOnResume(activity);
    }

    static AppDatabase db() {
        return AppDatabase.getInstance(context());
    }

    /**
     * Points are an int under POINTS in the app's preferences.
     */
    static int points() {
        return AppPreferences.getInstance(context()).readInt(POINTS);
    }

    /**
     * Writes the balance straight into the preferences, so a test can set exact amounts such as 19
     * or 20.
     */
    static void setPoints(int points) {
        AppPreferences.getInstance(context()).put(POINTS, points);
    }
}
