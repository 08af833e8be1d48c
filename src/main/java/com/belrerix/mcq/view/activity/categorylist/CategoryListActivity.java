/*
 * Shows one level of categories at a time and handles two modes set by the launching intent. In
 * study mode, choosing a category loads its child categories; when a leaf is reached, the activity
 * opens QuestionListActivity, first showing StudyInfoDialog if the category holds more questions
 * than a resource limit. In exam mode, choosing a category asks PracticeTestHandler to build a
 * test. When the test is ready, its first tuple is shown in an exam dialog, and picking it opens
 * ModelTestActivity2. Listeners are registered in onStart and removed in onStop, and the mode
 * flags and title survive recreation through the saved instance state.
 */
package com.belrerix.mcq.view.activity.categorylist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.belrerix.mcq.model.CategoryEntityUseCase;
import com.belrerix.mcq.model.CategoryUseCase;
import com.belrerix.mcq.model.PracticeTestHandler;
import com.belrerix.mcq.model.pojo.v_generalize.ExamInfo;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.view.activity.modeltest.ModelTestActivity2;
import com.belrerix.mcq.view.activity.questionlist.QuestionListActivity;
import com.belrerix.mcq.view.customview.dialog.SimpleOpenExamDialogPresenter;
import com.belrerix.mcq.view.customview.dialog.StudyInfoDialog;
import com.astapp.ssc_science_mcq.R;
import com.libwork.libcommon.AdHelper;
import com.libwork.libcommon.AppPreferences;

import core.app.arch.ui.base.BaseActivity;
import app.core.base.ui.controller.DialogController;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Acts as the listener for the view, both use-case handlers and both dialogs, so all of their
 * results come back through the overrides below.
 */
public class CategoryListActivity
        extends BaseActivity
        implements CategoryUseCase.Listener, CategoryListView.CategoryListListener, PracticeTestHandler.Listener, StudyInfoDialog.StudyInfoListener, SimpleOpenExamDialogPresenter.ExamSelectListener {

    /**
     * Each showProgressDialog call replaces it, and hideProgressDialog only dismisses the latest
     * one; onDestroy dismisses it too.
     */
    private ProgressDialog progressDialog;
    /**
     * Set by onCategorySelected and onReachedLeaf and read by onGotIt, which needs it to be
     * non-null.
     */
    CategoryEntity selectedCategory;
    private CategoryListView view;
    private CategoryUseCase categoryUseCase;
    private PracticeTestHandler practiceTestHandler;
    private boolean isExam, isPreviousExam;

    private DialogController questionCountView;
    private SimpleOpenExamDialogPresenter examInfoView;

    /**
     * Set in onCreate to "<package name>.json" and passed to every loadDataAndNotify call.
     */
    String jsonFileName = "";

    private String title;

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * The title is chosen by priority: practice if isExam, otherwise previous-exam if
     * isPreviousExam, otherwise study. For example, isExam=true with isPreviousExam=true still
     * gets the practice label.
     */
    public static void start(Context context, boolean isExam, boolean isPreviousExam) {
        Intent starter = new Intent(context, CategoryListActivity.class);
        String studyTitle = context.getResources().getString(R.string.label_study);
        final String title = isPreviousExam ? context.getResources().getString(R.string.label_previous_exam) : studyTitle;
        starter.putExtra("_ie_title_", isExam ? context.getResources().getString(R.string.label_practice) : title);
        starter.putExtra("_ie_eam_", isExam);
        starter.putExtra("_IE_PREVIOUS_EXAM_CATEGORY_", isPreviousExam);
        context.startActivity(starter);
    }

    /**
     * Reached directly from onReachedLeaf or through StudyInfoDialog, which was built with this
     * activity as its listener; the category id travels as "LAST_YEAR_EXAM_ID".
     */
    @Override
    public void onGotIt() {
        Intent starter = new Intent(this, QuestionListActivity.class);
        starter.putExtra("LAST_YEAR_EXAM_ID", selectedCategory.getId());
        starter.putExtra("_ie_title_", selectedCategory.getName());
        starter.putExtra("_IE_PREVIOUS_EXAM_CATEGORY_", isPreviousExam);
        startActivity(starter);
    }


    /**
     * When categoryUseCase.onBackPressed() returns false, the activity stays open and
     * categoryUseCase.popDataAndNotify() is called instead; the toolbar home button routes here too.
     */
    @Override
    public void onBackPressed() {
        if (categoryUseCase.onBackPressed())
            finish();
        else
            categoryUseCase.popDataAndNotify();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        jsonFileName = getApplicationContext().getPackageName() + ".json";
        // initialize variable
        if (savedInstanceState == null) {
            isExam = getIntent().getBooleanExtra("_ie_eam_", false);
            isPreviousExam = getIntent().getBooleanExtra("_IE_PREVIOUS_EXAM_CATEGORY_", false);
            title = getIntent().getStringExtra("_ie_title_");
        } else {
            isExam = savedInstanceState.getBoolean("_ie_eam_");
            isPreviousExam = savedInstanceState.getBoolean("_IE_PREVIOUS_EXAM_CATEGORY_");
            title = savedInstanceState.getString("_ie_title_");
        }
        examInfoView = new SimpleOpenExamDialogPresenter(getActivityContext(), this);
        questionCountView = new StudyInfoDialog(getActivityContext(), this);

        /// inflate view
        view = getCompositionRoot().getViewFactory().createCategoryListView(null);
        // Both handlers get a Handler on the main looper.
        categoryUseCase = new CategoryEntityUseCase(AppPreferences.getInstance(this), AppDatabase.getInstance(this), new Handler(Looper.getMainLooper()));
        practiceTestHandler = new PracticeTestHandler(this, AppDatabase.getInstance(this), new Handler(Looper.getMainLooper()));
        // The list stays hidden behind the spinner until onLoadedLevel or showComingSoon changes
        // it.
        view.hideRecyclerView();
        view.showProgressBar();
        setContentView(view.getRootView());
        selectedCategory = null;
        setSupportActionBar(view.getToolbar());
        final ActionBar ab = getSupportActionBar();
        ab.setTitle(title);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        setupPosterAd(findViewById(R.id.posterAdView));
        // Requests the root level once; the result is posted, so it arrives after onStart has
        // registered the listeners. A later start keeps the level the user was on.
        categoryUseCase.loadDataAndNotify(jsonFileName, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
        view.onDestroyView();
    }

    /**
     * NoSuchElementException shows the coming-soon label; any other error hides the spinner,
     * shows the list as it was and says so. The cast needs view to be a CategoryListViewImpl.
     */
    @Override
    public void onError(Exception exception) {
        exception.printStackTrace();
        if (exception instanceof NoSuchElementException) {
            ((CategoryListViewImpl) view).showComingSoon();
        } else {
            view.hideProgressBar();
            view.showRecyclerView();
            Toast.makeText(this, R.string.error_try_again, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoadedLevel(List<CategoryEntity> categories, String title) {
        // The icon chosen here also controls how CategoryItemViewImpl shows question totals, which
        // it does only for school_colored, so totals show only in study mode.
        view.showCategories(categories, isExam ? R.drawable.square_edit_outline_colored : R.drawable.school_colored);
        view.hideProgressBar();
        view.showRecyclerView();
        // A null level title falls back to the title the activity was started with.
        if (title != null) {
            getSupportActionBar()
                    .setTitle(title);
        } else
            getSupportActionBar().setTitle(this.title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        view.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("_ie_eam_", isExam);
        outState.putString("_ie_title_", title);
        outState.putBoolean("_IE_PREVIOUS_EXAM_CATEGORY_", isPreviousExam);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        view.registerListener(this);
        categoryUseCase.registerListener(this);
        practiceTestHandler.registerListener(this);

        // When ads are disabled, the ad container is emptied each time the activity starts.
        if (!AdHelper.getInstance(this).isAdEnabled()) {
            LinearLayout adView = findViewById(R.id.adView);
            adView.removeAllViews();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onStart, so no callbacks arrive while the activity is stopped.
        view.unregisterListener(this);
        categoryUseCase.unregisterListener(this);
        practiceTestHandler.unregisterListener(this);
    }

    /**
     * Not cancelable, so it stays up until onPractceTestCreateFailed or onPracticeTestCreated
     * calls hideProgressDialog.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void onPracticeTestHistoryLoaded(List<ModelTestTuple> modelTestTuples) {
    }

    @Override
    public void onCategorySelected(CategoryEntity category, int position) {
        selectedCategory = category;
        // Exam mode builds a test from the category with argument 1. Study mode asks for that
        // category id's data and shows the spinner until onLoadedLevel or onError.
        if (isExam) {
            showProgressDialog(getActivityContext().getString(R.string.label_please_wait));
            practiceTestHandler.createTest(category, 1);
        } else {
            categoryUseCase.loadDataAndNotify(jsonFileName, category.getId());
            view.showProgressBar();
            view.hideRecyclerView();
        }
    }

    @Override
    public void onPractceTestCreateFailed() {
        hideProgressDialog();
        Toast.makeText(this, getResources().getString(R.string.ques_generate_failed_toast), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPracticeTestCreated(List<ModelTestTuple> modelTestTuples) {
        hideProgressDialog();
        // Only the first tuple is used, so an empty list throws here.
        final ExamInfo examInfo = ExamInfo.getInstance(modelTestTuples.get(0), AppPreferences.getInstance(getActivityContext()));
        examInfoView.showExamDialog(examInfo);
    }

    @Override
    public void onExamSelected(ExamInfo exam) {
        Intent intent = new Intent(this, ModelTestActivity2.class);
        // ModelTestActivity2 gets the exam's primaryId, with isPractice always true from this
        // screen.
        intent.putExtra("primaryId", exam.getPrimaryId());
        intent.putExtra("isPractice", true);
        startActivity(intent);
    }

    /**
     * Only acts in study mode. If the resource limit were 40, a category with 120 questions would
     * show StudyInfoDialog first, while one with 30 would go straight to onGotIt.
     */
    @Override
    public void onReachedLeaf(CategoryEntity category) {
        selectedCategory = category;
        // The level stays on screen behind what the leaf opens.
        view.hideProgressBar();
        view.showRecyclerView();
        final int numberOfQ = getResources().getInteger(R.integer.number_of_picked_Q_for_study);
        if (!isExam) {
            if (category.getTotalQues() > numberOfQ) {
                ((StudyInfoDialog) questionCountView).showStudyInfo(isPreviousExam, numberOfQ);
            } else {
                onGotIt();
            }
        }
    }

}
