/*
 * Shows the model tests of one category in a grid and sends each tap either to the
 * unlock-and-start flow or to the result screen. The category comes from the launching intent or,
 * after recreation, from saved state. onCreate builds the three handlers and the unlock dialog.
 * onStart registers this activity with them and with the view, and then loads the category's
 * tuples until one load has succeeded. A tap on an unsubmitted tuple requests its exam info, which
 * feeds the points check and the dialog; a submitted tuple requests its result summary, which
 * opens TestResultActivity. selectedPosition remembers the tapped row so its state can be reloaded
 * and its label rewritten later.
 */
package com.belrerix.mcq.view.activity.modeltestlist.categorywise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.belrerix.mcq.model.DefaultModelTestTupleHandler;
import com.belrerix.mcq.model.ModelTestTupleHandler;
import com.belrerix.mcq.model.UserPointPref;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.ExamInfo;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.view.activity.modeltest.ModelTestActivity2;
import com.belrerix.mcq.view.activity.modeltestresult.TestResultActivity;
import com.belrerix.mcq.view.customview.dialog.OpenExamDialogPresenter;
import com.astapp.ssc_science_mcq.R;
import com.libwork.libcommon.AppPreferences;
import core.app.arch.ui.base.BaseActivity;

import java.util.List;

public class MoreTupleActivity
        extends BaseActivity
        implements ModelTestListView.ModelTestListListener
        , DefaultModelTestTupleHandler.Listener
        , ModelTestTupleHandler.Listener
        , OpenExamDialogPresenter.ExamActionListener
        , ModelTestStatePresenter.ModelTestStateListener {

    // view
    private ModelTestListView mainView;

    // properties
    private CategoryEntity category;
    /**
     * -1 means no row has been tapped yet. onTupleSelected sets it, and onStart and onTupleNamed
     * read it.
     */
    private int selectedPosition = -1;
    /**
     * Only onSucceed sets this to true, so onStart keeps requesting tuples until one load
     * succeeds. A recreated activity starts again at false.
     */
    private boolean loaded = false;

    private DefaultModelTestTupleHandler defaultTupleHandler;
    private ModelTestTupleHandler tupleHandler;

    private ModelTestStatePresenter statusHandler;
    private OpenExamDialogPresenter unlockDialog;


    @Override
    public void onExamConfirmed(ExamInfo exam) {
        // Passes the user's point store and the per-exam cost from resources along with the exam
        // to be unlocked.
        tupleHandler.unlockModelTest(exam, new UserPointPref(AppPreferences.getInstance(getContext())), getContext().getResources().getInteger(R.integer.need_points_per_exam));
    }

    @Override
    public void createTests(CategoryEntity category) {
        // Uses the activity's own category field.
        defaultTupleHandler.createModelTests(this.category);
    }


    // lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // bundle properties
        if (savedInstanceState == null)
            category = getIntent().getParcelableExtra("category");
        else
            category = savedInstanceState.getParcelable("category");

        // model properties
        loaded = false;
        defaultTupleHandler = new DefaultModelTestTupleHandler(getContext(), new Handler(Looper.getMainLooper()));
        tupleHandler = new ModelTestTupleHandler(getContext(), AppDatabase.getInstance(getContext()));
        statusHandler = new ModelTestStatePresenter(getContext(), AppDatabase.getInstance(getContext()), new Handler(Looper.getMainLooper()));


        unlockDialog = new OpenExamDialogPresenter(this, this);

        // view
        mainView = getCompositionRoot().getViewFactory().newModelTestListView(null);
        // The view has to exist before setContentView and before the toolbar lookup below, both of
        // which read mainView.
        setContentView(mainView.getRootView());
        onLoadBannerAd(mainView.getAdContainer());

        // toolbar
        setSupportActionBar(mainView.getToolbar());
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // above, so the order of these two calls matters.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(category.getName());
    }

    public void onLoadBannerAd(View adContainer) {

    }

    @Override
    public void onExamInfoLoaded(final ExamInfo exam) {
        // Example: with 30 points and a cost of 20, the dialog receives true; with 10 points it
        // receives false.
        int currentPoint = new UserPointPref(AppPreferences.getInstance(getContext())).getTotalPoint();
        int needPoint = getContext().getResources().getInteger(R.integer.need_points_per_exam);
        unlockDialog.showExamDialog(exam, currentPoint >= needPoint);
    }

    @Override
    public void onModelTestUnlocked(ExamInfo exam) {
        Intent startIntent = new Intent(this, ModelTestActivity2.class);

        // ModelTestActivity2 receives the exam's primary id, with isPractice set to false.
        startIntent.putExtra("primaryId", exam.getPrimaryId());

        startIntent.putExtra("isPractice", false);

        startActivity(startIntent);
    }

    @Override
    public void onModelTestsCreated(CategoryEntity category, List<ModelTestTuple> tuples) {
        mainView.onTuplesLoaded(tuples);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled here, and it behaves like the back button.
        if (item.getItemId() != android.R.id.home)
            return super.onOptionsItemSelected(item);

        onBackPressed();
        return true;
    }

    @Override
    public void onResultTestSummary(long testId, ResultSummaryEntity summary) {
        Intent summaryIntent = new Intent(getContext(), TestResultActivity.class);
        // The result screen binds the summary extra and later uses the summary's own test id to
        // open solutions.
        summaryIntent.putExtra("primaryId", testId);
        summaryIntent.putExtra("summary", summary);
        startActivity(summaryIntent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate reads this back from the bundle when the activity is recreated.
        outState.putParcelable("category", category);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each registration here is matched by an unregistration in onStop.
        mainView.registerListener(this);
        defaultTupleHandler.registerListener(this);
        tupleHandler.registerListener(this);
        statusHandler.registerListener(this);

        // Skipped once onSucceed has set loaded, so coming back from another screen does not load
        // the list a second time.
        if (!loaded)
            tupleHandler.loadModelTestTuples(category, -1);

        // On any later start after a tap, the tapped row is looked up again and its state is
        // reloaded under the DAILY exam category.
        if (selectedPosition != -1) {
            ModelTestTuple selectedTuple = mainView.getItem(selectedPosition);
            // getItem can return null, and in that case no reload is requested.
            if (selectedTuple != null)
                statusHandler.loadTuple(selectedTuple.getPrimaryId(), category.getId(), ExamCategory.DAILY);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        mainView.unregisterListener(this);
        defaultTupleHandler.unregisterListener(this);
        tupleHandler.unregisterListener(this);
        statusHandler.unregisterListener(this);
    }

    // listener
    @Override
    public void onFailed(Exception exception) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onSucceed(List<org.apache.commons.lang3.tuple.Pair<CategoryEntity, List<ModelTestTuple>>> result) {
        // Only the first entry of the result list reaches the view, and loaded is set after the
        // tuples are handed over.
        mainView.onTuplesLoaded(result.get(0).getValue());
        loaded = true;
    }

    @Override
    public void onTupleNamed(ModelTestTuple pojo) {
        // Example: selectedPosition 0 gives "Test #1" and 4 gives "Test #5". The renamed tuple
        // then replaces the row at that position.
        pojo.setName(String.format("Test #%d", selectedPosition + 1));
        mainView.setItem(selectedPosition, pojo);
    }

    @Override
    public void onTupleSelected(ModelTestTuple pojo, int position) {
        if (!pojo.isSubmitted())
            tupleHandler.loadExamInfo(pojo);
        else
            tupleHandler.loadResultSummaryEntity(pojo.getPrimaryId());

        // Recorded after the request is made; onTupleNamed and onStart both depend on it.
        selectedPosition = position;
    }

}
