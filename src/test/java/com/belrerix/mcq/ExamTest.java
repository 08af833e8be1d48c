/*
 * Follows the exam path from home: a category tree in ExamCategoryListActivity, a dialog at each
 * leaf that makes or finds its exam, a points check that decides whether the exam is unlocked, and
 * the screen a stored exam opens. Helpers borrowed from DailyTestTest handle the rows, dialogs,
 * started intents and points, while exam reads back the exam stored for a category. The two tests
 * hinge on the point total: the first starts from the default and can pay, and the second sets 19
 * points and cannot.
 */
package com.belrerix.mcq;

import static com.belrerix.mcq.DailyTestTest.comeBack;
import static com.belrerix.mcq.DailyTestTest.db;
import static com.belrerix.mcq.DailyTestTest.examDialog;
import static com.belrerix.mcq.DailyTestTest.next;
import static com.belrerix.mcq.DailyTestTest.points;
import static com.belrerix.mcq.DailyTestTest.row;
import static com.belrerix.mcq.DailyTestTest.setPoints;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.astapp.ssc_science_mcq.R;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.view.activity.exam.ExamCategoryListActivity;
import com.belrerix.mcq.view.activity.modeltest.ModelTestActivity2;
import com.belrerix.mcq.view.activity.modeltestresult.TestResultActivity;

import org.junit.Test;

import java.util.List;

public class ExamTest extends AppTest {

    @Test
    public void examFromHomeIsMadeAtALeafUnlockedForPointsAndShownGreen() {
        ExamCategoryListActivity exams = openExams();
        assertEquals("Exam", exams.getSupportActionBar().getTitle());
        RecyclerView list = exams.findViewById(R.id.listCategory);
        row(list, "Physics").performClick();
        row(list, "Mechanics").performClick();

        // At a leaf, the dialog names the leaf and shows a question count of 10.
        Dialog dialog = examDialog();
        assertEquals("Mechanics", ((TextView) dialog.findViewById(R.id.labelTitle)).getText().toString());
        assertEquals("10", ((TextView) dialog.findViewById(R.id.labelQ)).getText().toString());
        ((TextView) dialog.findViewById(R.id.btnPositive)).performClick();
        Intent test = next(exams);
        assertEquals(ModelTestActivity2.class.getName(), test.getComponent().getClassName());
        // The exam made for Mechanics is the one stored under category 11, and its row id is what
        // the test intent carries.
        ModelTestTuple exam = exam(11);
        assertEquals(exam.primaryId, test.getLongExtra("primaryId", -1));
        assertFalse(test.getBooleanExtra("isPractice", true));
        assertFalse(exam.locked);
        // The default 50 points less this unlock leaves 30, so unlocking cost 20.
        assertEquals(30, points());

        // back from the test, the level is still shown: the category with an exam shows green,
        // the others do not, and back goes up one level
        comeBack(exams);
        StudyTest.settle();
        assertEquals("Physics", exams.getSupportActionBar().getTitle());
        assertTrue(list.isShown());
        assertEquals(color(R.color.green), card(row(list, "Mechanics")));
        assertEquals(color(R.color.white), card(row(list, "Heat, Light and Sound")));
        // Back at the Physics level moves up to the top list, where the Physics row is found
        // again, instead of finishing the screen.
        exams.onBackPressed();
        row(list, "Physics");
        assertFalse(exams.isFinishing());
    }

    @Test
    public void aLeafFindsItsExamOnceMadeAndASubmittedExamOpensItsResult() {
        // 19 points is below the 20 the first test's unlock took, so the exam made here stays
        // locked.
        setPoints(19);
        ExamCategoryListActivity exams = openExams();
        RecyclerView list = exams.findViewById(R.id.listCategory);
        row(list, "Physics").performClick();
        row(list, "Mechanics").performClick();
        Dialog made = examDialog();
        assertEquals(View.VISIBLE, made.findViewById(R.id.labelNotEnoughPoint).getVisibility());
        ((TextView) made.findViewById(R.id.btnPositive)).performClick();
        // The positive button still makes the exam; the dialog closing signals that it is stored,
        // so its id can be read.
        waitUntil(() -> !made.isShowing());
        long id = exam(11).primaryId;

        // found: the same exam again, still locked, no second one
        row(list, "Mechanics").performClick();
        Dialog found = examDialog();
        assertEquals(View.VISIBLE, found.findViewById(R.id.labelNotEnoughPoint).getVisibility());
        ((TextView) found.findViewById(R.id.btnPositive)).performClick();
        // A locked exam starts nothing, and finding it again neither adds a second exam nor spends
        // points.
        assertNull(shadowOf(exams).getNextStartedActivity());
        List<ModelTestTuple> all = onWorker(() -> db().modelTestEntityDao().getModelTests(11, ExamCategory.EXAM));
        assertEquals(1, all.size());
        assertEquals(id, all.get(0).primaryId);
        assertTrue(all.get(0).locked);
        assertEquals(19, points());

        // Marking the exam submitted with a summary makes the leaf open the result screen instead
        // of the dialog; that screen gets the same id and the summary whose first value, 6, reads
        // back from getCa().
        onWorker(() -> {
            ModelTestTuple t = db().modelTestEntityDao().getModelTest(id);
            t.submitted = true;
            t.summary = new ResultSummaryEntity(6, 3, 1, "Mechanics", 5, id);
            db().modelTestEntityDao().update(t);
            return null;
        });
        row(list, "Mechanics").performClick();
        Intent result = next(exams);
        assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(id, result.getLongExtra("primaryId", -1));
        assertEquals(6, ((ResultSummaryEntity) result.getParcelableExtra("summary")).getCa());
    }

    /**
     * Starts the app, taps home's exam card and returns the screen that tap started.
     */
    static ExamCategoryListActivity openExams() {
        Activity home = startApp();
        home.findViewById(R.id.btnExam).performClick();
        return follow(home);
    }

    static ModelTestTuple exam(int category) {
        return onWorker(() -> db().modelTestEntityDao().getModelTests(category, ExamCategory.EXAM).get(0));
    }

    /**
     * Background colour the row's CardView draws, compared against the values color resolves.
     */
    static int card(View row) {
        return ((CardView) row.findViewById(R.id.container)).getCardBackgroundColor().getDefaultColor();
    }

    /**
     * Resolves a colour resource to the same int form that card returns, so the two compare
     * directly.
     */
    static int color(int id) {
        return context().getResources().getColor(id);
    }
}
