/*
 * Robolectric tests that drive practice from the home screen through the category list, the exam
 * dialog, the timed test screen, the result, the solutions and the home history. Each test starts
 * the app and sometimes changes the database or the "_key_ques_per_exam_" and
 * "_key_settings_format_" preferences first, so that the next screen builds its test from that
 * state. The test screen passes the id of the saved test as the "primaryId" extra, and the `tuple`
 * helper reads that row back from Room through `onWorker`, so assertions can compare the screen
 * with what was stored. The helpers at the end find rows by their text, wait for a dialog that
 * holds a given view, and scroll RecyclerView rows into view before touching them.
 */
package com.belrerix.mcq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.test.platform.app.InstrumentationRegistry;

import app.ads.recycler.AdInterleavedAdapter;

import com.astapp.ssc_science_mcq.R;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.view.activity.categorylist.CategoryListActivity;
import com.belrerix.mcq.view.activity.home.HomeActivity;
import com.belrerix.mcq.view.activity.modeltest.ModelTestActivity2;
import com.belrerix.mcq.view.activity.modeltestresult.TestResultActivity;
import com.belrerix.mcq.view.activity.solutionlist.SolutionListActivity;
import com.google.android.material.card.MaterialCardView;
import com.libwork.libcommon.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.showcase.tour.view.TourView;

/** Practice from home: the exam dialog, taking the timed test, its result, solutions and history. */
public class PracticeTest extends AppTest {

    @Test
    public void practiceBuildsATestOfTheTappedCategoryAndAnEmptyOneFails() {
        Activity home = startApp();
        // a root whose questions sit two levels down: Meteorology > Clouds > Rain clouds
        onWorker(() -> {
            // Raw SQL on the writable database adds categories that the bundled data does not
            // have, without going through a DAO.
            SupportSQLiteDatabase db = AppDatabase.getInstance(context()).getOpenHelper().getWritableDatabase();
            // The chain is 4 → 41 → 411, with parentId 0 marking the root, so only the leaf 411 is
            // two levels below the row that appears in the list.
            for (Object[] category : new Object[][]{{4, 0, "Meteorology"}, {41, 4, "Clouds"}, {411, 41, "Rain clouds"}})
                db.execSQL("INSERT INTO category (id, parentId, name) VALUES (?, ?, ?)", category);
            // Every question of category 31 moves to the leaf 411, so Meteorology's only questions
            // sit under its grandchild.
            db.execSQL("UPDATE question SET categoryId = ? WHERE categoryId = ?", new Object[]{411, 31});
            return null;
        });
        CategoryListActivity categories = practiceList(home);
        Dialog dialog = examDialog(categories, "Physics");
        // With 10 questions per test, the dialog shows 10 marks at +1.0 each, 10:00 minutes and
        // −0.25 per wrong answer.
        assertEquals(Arrays.asList("Physics", "Questions", "10", "Total marks", "10.0", "Time", "10:00 Min", "Points", "0",
                "Each correct answer", "+1.0 Marks", "Each wrong answer", "-0.25 Marks", "START"),
                texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.btnPositive).performClick();
        // `getNextStartedActivity` removes the intent it returns, so each later call only sees
        // activities that were started after this point.
        Intent test = shadowOf(categories).getNextStartedActivity();
        assertEquals(ModelTestActivity2.class.getName(), test.getComponent().getClassName());
        assertTrue(test.getBooleanExtra("isPractice", false));
        ModelTestTuple tuple = tuple(test.getLongExtra("primaryId", -1));
        assertEquals("Physics", tuple.name);
        assertEquals(ExamCategory.PRACTICE, tuple.examCategory);
        assertEquals(10, tuple.modelTest.ansQuestionEntities.size());

        // The Meteorology test can only be filled from the leaf two levels down, so all ten
        // questions carrying categoryId 411 shows that the build collects questions from
        // descendants.
        examDialog(categories, "Meteorology").findViewById(R.id.btnPositive).performClick();
        tuple = tuple(shadowOf(categories).getNextStartedActivity().getLongExtra("primaryId", -1));
        assertEquals(10, tuple.modelTest.ansQuestionEntities.size());
        for (AnsQuestionEntity question : tuple.modelTest.ansQuestionEntities)
            assertEquals(411, question.questionEntity.categoryId);

        // With the question table empty, the next tap has nothing to build a test from.
        onWorker(() -> {
            AppDatabase.getInstance(context()).questionEntityDAO().deleteAll();
            return null;
        });
        row(categories.findViewById(R.id.listCategory), "Biology").performClick();
        // The toast is raised after work on another thread, so the test polls for it instead of
        // reading it straight away.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not make the test. Please try again.", ShadowToast.getTextOfLatestToast());
        // On this failure the dialog is closed and no activity is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(categories).getNextStartedActivity());
    }

    @Test
    public void aTestShowsItsRowsAndATimerThatEndsInASubmitOnlyDialog() {
        Activity home = startApp();
        // a test of every question of the category, so it holds multi-answer ones too
        AppPreferences.getInstance(context()).put("_key_ques_per_exam_", 40);
        CategoryListActivity categories = practiceList(home);
        examDialog(categories, "Physics").findViewById(R.id.btnPositive).performClick();
        ModelTestActivity2 test = follow(categories);
        TextView timer = test.findViewById(R.id.labelTimeRemaining);
        waitUntil(() -> ((RecyclerView) test.findViewById(R.id.listQuestions)).getChildCount() > 0);
        assertEquals("Physics", ((TextView) test.findViewById(R.id.labelSubject)).getText().toString());
        // Five seconds pass while the tour is still showing, yet the timer stays at 32:00, one
        // minute per question; it only starts counting once the tour has been passed.
        idleFor(Duration.ofSeconds(5));
        assertEquals("00:32:00", timer.getText().toString());
        passTour(test);
        idleFor(Duration.ofSeconds(1));
        assertEquals("00:31:59", timer.getText().toString());

        List<AnsQuestionEntity> questions = tuple(id(test)).modelTest.ansQuestionEntities;
        // Each index ends up as the last question of its kind; a question with more than one right
        // option counts as multi.
        int single = -1, multi = -1;
        for (int i = 0; i < questions.size(); i++)
            if (right(questions.get(i)).size() > 1) multi = i;
            else single = i;
        ViewGroup radios = options(test, single);
        assertEquals(R.id.rgOptions, radios.getId());
        assertEquals(Arrays.asList("A", questions.get(single).questionEntity.answers.get(0).option),
                texts(radios.getChildAt(0)));
        // Because the options are radio rows, tapping B and then C leaves only C selected.
        radios.getChildAt(1).performClick();
        radios.getChildAt(2).performClick();
        assertEquals(Arrays.asList(false, false, true, false), selected(radios));
        // Answering a single-answer question starts a smooth scroll of the question list.
        assertTrue(((RecyclerView) test.findViewById(R.id.listQuestions)).getLayoutManager().isSmoothScrolling());
        ViewGroup checks = options(test, multi);
        assertEquals(R.id.holderCheckbox, checks.getId());
        // Check rows toggle: A on, B on, A off leaves only B.
        checks.getChildAt(0).performClick();
        checks.getChildAt(1).performClick();
        checks.getChildAt(0).performClick();
        assertEquals(Arrays.asList(false, true, false, false), selected(checks));

        // a minute before the end a warning that can be cancelled, at zero one that cannot
        idleFor(Duration.ofSeconds(30 * 60 + 59));
        Dialog warning = dialogWith(R.id.btnNeutral);
        assertEquals("00:01:00", timer.getText().toString());
        assertEquals(View.VISIBLE, warning.findViewById(R.id.btnNeutral).getVisibility());
        warning.findViewById(R.id.btnNeutral).performClick();
        // 60 more seconds bring the clock to zero; the time-up dialog has no neutral button and
        // cannot be cancelled.
        idleFor(Duration.ofSeconds(60));
        Dialog timeUp = dialogWith(R.id.btnNeutral);
        assertEquals("00:00:00", timer.getText().toString());
        assertEquals(View.GONE, timeUp.findViewById(R.id.btnNeutral).getVisibility());
        assertEquals("Time is up. Submit to see your score.", message(timeUp));
        assertFalse(shadowOf(timeUp).isCancelable());
        // the options are locked now
        assertEquals(Arrays.asList(false, false, true, false), selected(options(test, single)));
        // After time is up the option icons are disabled and a tap does not change the picks.
        assertFalse(options(test, single).getChildAt(0).findViewById(R.id.icon).isEnabled());
        options(test, single).getChildAt(0).performClick();
        assertEquals(Arrays.asList(false, false, true, false), selected(options(test, single)));

        // Submitting from the time-up dialog opens the result for all 32 questions and finishes
        // the test screen.
        timeUp.findViewById(R.id.btnPositive).performClick();
        TestResultActivity result = follow(test);
        assertTrue(texts(result.findViewById(R.id.resultView)).contains("out of 32"));
        assertTrue(test.isFinishing());
    }

    @Test
    public void theResultShowsTheScoreSharesAPictureAndOpensTheSolutions() {
        Activity home = startApp();
        ModelTestActivity2 test = practice(home, "Physics");
        List<AnsQuestionEntity> questions = tuple(id(test)).modelTest.ansQuestionEntities;
        // Every right option of question 0 is picked, so it counts as correct.
        for (int option : right(questions.get(0))) pick(test, 0, option);
        // Option 0 is wrong unless it is one of the right ones; in that case option 3 is used as
        // the wrong pick.
        int wrong = right(questions.get(1)).contains(0) ? 3 : 0;
        pick(test, 1, wrong);
        // the header button asks first: cancel stays in the test, submit submits
        test.findViewById(R.id.btnSubmit).performClick();
        dialogWith(R.id.btnNeutral).findViewById(R.id.btnNeutral).performClick();
        assertFalse(test.isFinishing());
        confirmSubmit(test);
        TestResultActivity result = follow(test);
        ModelTestTuple done = tuple(id(test));
        assertTrue(done.submitted);
        SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy");
        assertEquals("Result", title(result));
        // 1 - 0.25 for the wrong one
        assertEquals(Arrays.asList("0.75", "out of 10", "correct(1)", "wrong(1)", "skipped(8)",
                "Physics || " + day.format(done.summary.date)), texts(result.findViewById(R.id.resultView)));

        // Sharing sends a JPEG through the app's FileProvider; the picture file in the cache
        // directory must not be empty.
        result.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.astapp.ssc_science_mcq.fileprovider", image.getAuthority());
        assertTrue(new File(context().getCacheDir(), image.getLastPathSegment()).length() > 0);

        result.findViewById(R.id.btnSolutions).performClick();
        SolutionListActivity solutions = follow(result);
        waitUntil(() -> title(solutions).contains("||"));
        assertEquals("Physics || " + day.format(done.modelTest.createdTime), title(solutions));
        RecyclerView list = solutions.findViewById(R.id.listSolution);
        // Adapter positions 0 to 2 are questions 0 to 2, because the first ad row comes after five
        // questions.
        assertEquals(12, list.getAdapter().getItemCount()); // 10 questions, an ad row after every 5
        View right = holder(list, 0), wrongRow = holder(list, 1), skipped = holder(list, 2);
        assertEquals(color(R.color.green500), background(right));
        assertEquals(color(R.color.red500), background(wrongRow));
        List<String> marks = texts(wrongRow.findViewById(R.id.rgOptions));
        // Each option row contributes two texts with the mark first, so option i's mark sits at
        // index 2i: a cross on the wrong pick and a tick on the right option.
        assertEquals("\u2717", marks.get(2 * wrong));
        assertEquals("\u2713", marks.get(2 * right(questions.get(1)).get(0)));
        assertEquals(color(R.color.press_black), background(skipped));
        // A skipped question gets a dimmed card with no elevation.
        assertEquals(color(R.color.overlay_dark_10), ((MaterialCardView) skipped).getCardBackgroundColor().getDefaultColor());
        assertEquals(0f, ((MaterialCardView) skipped).getCardElevation(), 0f);

        // The home menu item starts home with NEW_TASK | CLEAR_TASK, so the back stack is cleared.
        shadowOf(result).clickMenuItem(R.id.menuHome);
        Intent fresh = shadowOf(result).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), fresh.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, fresh.getFlags());
    }

    @Test
    public void homeHistoryShowsASubmittedPracticeOpensItsResultAndClears() {
        Activity home = startApp();
        ModelTestActivity2 test = practice(home, "Chemistry");
        // The Chemistry practice is submitted with no picks, so it is saved as submitted and
        // appears in the home history.
        confirmSubmit(test);
        TestResultActivity result = follow(test);
        shadowOf(result).clickMenuItem(R.id.menuHome);
        // The home screen that the result started holds the history list.
        Activity fresh = follow(result);
        RecyclerView history = fresh.findViewById(R.id.listPracticeHistory);
        row(history, "Chemistry").performClick();
        TestResultActivity again = follow(fresh);
        // Opening the history row shows the stored result again, with all 10 questions skipped.
        assertTrue(texts(again.findViewById(R.id.resultView)).contains("skipped(10)"));

        // Clearing asks first; after it is confirmed, the list, the clear button and the stored
        // practice tests are gone, and the label reads "No practice yet".
        fresh.findViewById(R.id.btnClear).performClick();
        dialogWith(R.id.btnPositive).findViewById(R.id.btnPositive).performClick();
        waitUntil(() -> history.getVisibility() == View.GONE);
        assertEquals("No practice yet", ((TextView) fresh.findViewById(R.id.labelPracticeHistory)).getText().toString());
        assertEquals(View.GONE, fresh.findViewById(R.id.btnClear).getVisibility());
        assertTrue(onWorker(() -> AppDatabase.getInstance(context()).modelTestEntityDao()
                .getModelTests(2, ExamCategory.PRACTICE).isEmpty()));
    }

    @Test
    public void leavingAPracticeDropsItButLeavingATestSavesIt() {
        Activity home = startApp();
        ModelTestActivity2 practice = practice(home, "Physics");
        // A pick is made before leaving, so the saved row can show whether leaving kept it.
        pick(practice, 0, 0);
        practice.findViewById(R.id.btnBack).performClick();
        Dialog leave = dialogWith(R.id.btnPositive);
        assertEquals(context().getString(R.string.label_leave_practice_test_message), message(leave));
        leave.findViewById(R.id.btnPositive).performClick();
        assertTrue(practice.isFinishing());
        // Leaving a practice does not write the pick, so the stored answers of question 0 stay
        // empty.
        assertTrue(tuple(id(practice)).modelTest.ansQuestionEntities.get(0).answers.isEmpty());

        // today's test on home is a test, not a practice
        waitUntil(() -> home.findViewById(R.id.progressJoinNow).getVisibility() == View.GONE);
        home.findViewById(R.id.holderJoinNow).performClick();
        ModelTestActivity2 test = follow(home);
        pick(test, 0, 0);
        idleFor(Duration.ofSeconds(1));
        // The tour was passed in the practice above, so one second later the last child of the
        // content view is not a tour hint.
        assertFalse(hint(test) instanceof TourView); // the hints show only once
        test.onBackPressed();
        // The neutral button stays in the test and the positive one leaves it.
        Dialog stay = dialogWith(R.id.btnNeutral);
        assertEquals(context().getString(R.string.label_leave_test_message), message(stay));
        stay.findViewById(R.id.btnNeutral).performClick();
        assertFalse(test.isFinishing());
        test.onBackPressed();
        // Leaving a test saves its picks, [0] for question 0, without submitting it and without
        // starting another screen.
        dialogWith(R.id.btnPositive).findViewById(R.id.btnPositive).performClick();
        waitUntil(test::isFinishing);
        ModelTestTuple saved = tuple(id(test));
        assertEquals(Arrays.asList(0), saved.modelTest.ansQuestionEntities.get(0).answers);
        assertFalse(saved.submitted);
        assertEquals(null, shadowOf(test).getNextStartedActivity());

        // left before it has loaded there is nothing to save: it says so and the test stays open
        ModelTestActivity2 early = Robolectric.buildActivity(ModelTestActivity2.class, test.getIntent())
                .create().start().resume().get();
        early.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // The error toast appears, the screen stays open, and no progress dialog is left showing.
        waitUntil(() -> context().getString(R.string.error_try_again).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(early.isFinishing());
        for (Dialog shown : ShadowDialog.getShownDialogs())
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
    }

    @Test
    public void aPausedTestKeepsItsPicksInTheCacheFileUntilTheScreenIsDestroyed() {
        Activity home = startApp();
        AppPreferences.getInstance(context()).put("_key_ques_per_exam_", 40);
        ModelTestActivity2 test = practice(home, "Physics");
        // `multi` becomes the index of the last multi-answer question among the 32.
        int multi = 0;
        for (int i = 0; i < 32; i++)
            if (right(tuple(id(test)).modelTest.ansQuestionEntities.get(i)).size() > 1) multi = i;
        pick(test, 0, 0);
        pick(test, multi, 0);
        Instrumentation screens = InstrumentationRegistry.getInstrumentation();
        // Pause and stop write the picks to ModelTest/cache/<id>_.json under the files directory.
        screens.callActivityOnPause(test);
        screens.callActivityOnStop(test);
        File cache = new File(context().getFilesDir(), "ModelTest/cache/" + id(test) + "_.json");
        assertTrue(cache.exists());

        // as after the process was killed: a new screen takes the picks from the cache, not the table
        ModelTestActivity2 again = start(test.getIntent());
        waitUntil(() -> ((RecyclerView) again.findViewById(R.id.listQuestions)).getChildCount() > 0);
        assertTrue(selected(options(again, 0)).get(0));
        // a question with a pick shows highlighted again, as a tap left it
        assertTrue(selected(options(again, multi)).get(0));
        RecyclerView list = again.findViewById(R.id.listQuestions);
        // `toAdapterPosition` maps a question index to its adapter position past the ad rows, so
        // the right card is fetched.
        View card = holder(list, ((AdInterleavedAdapter) list.getAdapter()).toAdapterPosition(multi));
        assertEquals(color(R.color.color1), ((CardView) card).getCardBackgroundColor().getDefaultColor());
        assertTrue(tuple(id(test)).modelTest.ansQuestionEntities.get(0).answers.isEmpty());
        screens.callActivityOnPause(again);
        screens.callActivityOnStop(again);
        // Destroying the screen deletes the cache file, which leaves the cache directory empty.
        screens.callActivityOnDestroy(again);
        assertEquals(0, cache.getParentFile().list().length);
    }

    @Test
    @Config(qualifiers = "de")
    public void theExamDialogsShowTheirMarksInALocaleWithADecimalComma() {
        Activity home = startApp();
        assertTrue(texts(examDialog(practiceList(home), "Physics").getWindow().getDecorView()).contains("-0.25 Marks"));
        // Exam mode leads through Physics > Mechanics to a dialog that holds labelQ, the same
        // marks dialog.
        home.findViewById(R.id.btnExam).performClick();
        RecyclerView exams = ((Activity) follow(home)).findViewById(R.id.listCategory);
        row(exams, "Physics").performClick();
        row(exams, "Mechanics").performClick();
        assertTrue(texts(dialogWith(R.id.labelQ).getWindow().getDecorView()).contains("-0.25 Marks"));
    }

    @Test
    public void theScoreTakesTheSettingsNegativeMarksOffAndStopsAtZero() {
        startApp();
        // 3 × 1.0 − 1 × 0.25 = 2.75.
        assertEquals("2.75", score(3, 1)); // the bundled 0.25 per wrong answer
        // 1 − 8 × 0.25 = −1, which is shown as 0.0 because the score stops at zero.
        assertEquals("0.0", score(1, 8));
        settings("{\"markPerQuestion\":2,\"negativeMarking\":0.333,\"negativeMarkEnabled\":true}");
        // 3 × 2 − 1 × 0.333 = 5.667, shown with two decimals as 5.67.
        assertEquals("5.67", score(3, 1));
        settings("{\"markPerQuestion\":2,\"negativeMarking\":0.333,\"negativeMarkEnabled\":false}");
        assertEquals("3.0", score(3, 1)); // without negative marking the score is the correct count
    }

    @Test
    public void onlyExactlyTheRightOptionsMakeAnAnswerCorrect() {
        // All 32 Physics questions are in the test, so the ids used below are present.
        Activity home = startApp();
        AppPreferences.getInstance(context()).put("_key_ques_per_exam_", 40);
        ModelTestActivity2 test = practice(home, "Physics");
        List<AnsQuestionEntity> questions = tuple(id(test)).modelTest.ansQuestionEntities;
        // Question ids select the cases, since their order in the test is not fixed.
        pick(test, at(questions, 1), 0); // single: right
        pick(test, at(questions, 2), 0); // single: wrong
        pick(test, at(questions, 11), 0, 2); // both right options
        pick(test, at(questions, 15), 0); // one of the two right options
        pick(test, at(questions, 18), 0, 1, 2); // the right options and a wrong one
        RecyclerView list = test.findViewById(R.id.listQuestions);
        // The last adapter position is the row that holds the list's own submit button.
        holder(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.btnSubmit).performClick();
        dialogWith(R.id.btnPositive).findViewById(R.id.btnPositive).performClick();
        TestResultActivity result = follow(test);
        // Only q1 and q11 are correct and the other three picks are wrong: 2 × 1.0 − 3 × 0.25 =
        // 1.25, with 27 skipped.
        assertEquals(Arrays.asList("1.25", "out of 32", "correct(2)", "wrong(3)", "skipped(27)"),
                texts(result.findViewById(R.id.resultView)).subList(0, 5));
    }

    // --- helpers

    static String score(int correct, int wrong) {
        Intent intent = new Intent().putExtra("primaryId", 1L)
                .putExtra("summary", new ResultSummaryEntity(correct, wrong, 1, "Physics", 0, 1));
        return ((TextView) start(TestResultActivity.class, intent).findViewById(R.id.labelGotScore)).getText().toString();
    }

    static void settings(String json) {
        // The JSON replaces the marking settings that the result screen reads when it computes the
        // score.
        AppPreferences.getInstance(context()).put("_key_settings_format_", json);
    }

    /**
     * Returns the position in the test of the question with the given id and fails with that id if
     * no question has it.
     */
    static int at(List<AnsQuestionEntity> questions, int id) {
        for (int i = 0; i < questions.size(); i++)
            if (questions.get(i).questionEntity.id == id) return i;
        throw new AssertionError(id);
    }

    static String title(Activity screen) {
        // `String.valueOf` turns a null title into "null", so a comparison fails instead of
        // throwing.
        return String.valueOf(((AppCompatActivity) screen).getSupportActionBar().getTitle());
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.labelMessage)).getText().toString();
    }

    static int color(int id) {
        return context().getColor(id);
    }

    static int background(View solution) {
        // Solution rows show right, wrong or skipped through the background colour of their
        // indicator view.
        return ((ColorDrawable) solution.findViewById(R.id.rightWrongIndicator).getBackground()).getColor();
    }

    static CategoryListActivity practiceList(Activity home) {
        home.findViewById(R.id.btnPractice).performClick();
        CategoryListActivity categories = follow(home);
        // The row lookup waits until the list has loaded, and its result is not needed.
        row(categories.findViewById(R.id.listCategory), "Physics");
        return categories;
    }

    /**
     * Taps the category's row and returns the exam dialog, which is recognised by its labelQ view.
     */
    static Dialog examDialog(Activity categories, String category) {
        row(categories.findViewById(R.id.listCategory), category).performClick();
        return dialogWith(R.id.labelQ);
    }

    static void confirmSubmit(Activity test) {
        test.findViewById(R.id.btnSubmit).performClick();
        dialogWith(R.id.btnPositive).findViewById(R.id.btnPositive).performClick();
    }

    static Dialog dialogWith(int id) {
        // The latest dialog can be an earlier one that is still open, so this waits until the
        // shown dialog contains the view that marks the wanted kind.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Starts a practice of the category from home and passes the two tour hints. */
    static ModelTestActivity2 practice(Activity home, String category) {
        CategoryListActivity categories = practiceList(home);
        examDialog(categories, category).findViewById(R.id.btnPositive).performClick();
        ModelTestActivity2 test = follow(categories);
        passTour(test);
        return test;
    }

    /** Taps each hint of the tour away as a user would; the timer starts with the second. */
    static void passTour(Activity test) {
        // Each round waits for a hint to be added, letting 100 ms of looper time pass between
        // checks, and taps it away; there are two hints.
        for (int i = 0; i < 2; i++) {
            waitUntil(() -> {
                idleFor(Duration.ofMillis(100));
                return hint(test) instanceof TourView;
            });
            hint(test).performClick();
        }
    }

    static View hint(Activity test) {
        // Tour hints are added as the last child of the content view, so that child is the current
        // hint when a tour is showing.
        ViewGroup content = test.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** The option rows of the question at the index, scrolled into view. */
    static ViewGroup options(Activity test, int question) {
        RecyclerView list = test.findViewById(R.id.listQuestions);
        // The question index is mapped to an adapter position because ad rows are mixed in.
        View row = holder(list, ((AdInterleavedAdapter) list.getAdapter()).toAdapterPosition(question));
        ViewGroup radio = row.findViewById(R.id.rgOptions);
        // Single-answer questions use rgOptions and multi-answer ones use holderCheckbox.
        return radio != null ? radio : row.findViewById(R.id.holderCheckbox);
    }

    /** The row at the adapter position, scrolled into view. */
    static View holder(RecyclerView list, int position) {
        // The holder only exists once its row is laid out, so the list scrolls to it and the
        // looper runs until it is bound.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void pick(Activity test, int question, int... options) {
        // The rows are looked up again for every tap, because a tap can scroll the list and rebind
        // the row.
        for (int option : options) options(test, question).getChildAt(option).performClick();
    }

    static List<Integer> right(AnsQuestionEntity question) {
        List<Integer> right = new ArrayList<>();
        for (int i = 0; i < question.questionEntity.answers.size(); i++)
            if (question.questionEntity.answers.get(i).isC()) right.add(i);
        return right;
    }

    static List<Boolean> selected(ViewGroup options) {
        List<Boolean> selected = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++)
            selected.add(options.getChildAt(i).findViewById(R.id.icon).isSelected());
        return selected;
    }

    static ModelTestTuple tuple(long id) {
        // Database reads go through `onWorker`, off the main thread.
        return onWorker(() -> AppDatabase.getInstance(context()).modelTestEntityDao().getModelTest(id));
    }

    static long id(Activity test) {
        return test.getIntent().getLongExtra("primaryId", -1);
    }

    static View row(RecyclerView list, String text) {
        // The array lets the lambda hand the matching row out; the assignment inside the return
        // always yields true once a row matches.
        View[] found = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++)
                if (texts(list.getChildAt(i)).contains(text)) return (found[0] = list.getChildAt(i)) != null;
            return false;
        });
        return found[0];
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    static void idleFor(Duration duration) {
        // Moves the main looper's clock forward and runs the tasks that fall due, which is how
        // timers are advanced.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
