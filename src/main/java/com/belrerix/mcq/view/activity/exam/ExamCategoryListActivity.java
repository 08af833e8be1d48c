/*
 * Drives a drill-down category browser that ends in an exam. Tapping a category asks the use case
 * for its children. Reaching a leaf asks ExamHandler whether an exam exists for it, and creates
 * one if none does. An exam that is found or created either opens its result screen, when already
 * submitted, or shows a dialog whose unlocked flag compares the user's stored points with the
 * per-exam requirement. Confirming that dialog goes through unlockExam and then opens the test
 * screen. The activity listens to the view, use case and handler only between onStart and onStop.
 */
package com.belrerix.mcq.view.activity.exam;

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
import androidx.recyclerview.widget.RecyclerView;

import com.belrerix.mcq.model.CategoryUseCase;
import com.belrerix.mcq.model.ExamCategoryEntityUseCase;
import com.belrerix.mcq.model.ExamHandler;
import com.belrerix.mcq.model.UserPointPref;
import com.belrerix.mcq.model.pojo.v_generalize.ExamInfo;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.view.activity.categorylist.CategoryListView;
import com.belrerix.mcq.view.activity.categorylist.CategoryListViewImpl;
import com.belrerix.mcq.view.activity.modeltest.ModelTestActivity2;
import com.belrerix.mcq.view.activity.modeltestresult.TestResultActivity;
import com.belrerix.mcq.view.customview.dialog.OpenExamDialogPresenter;
import com.astapp.ssc_science_mcq.R;
import com.libwork.libcommon.AdHelper;
import com.libwork.libcommon.AppPreferences;
import com.liilab.library.advert.view.PosterAdView;

import java.util.List;
import java.util.NoSuchElementException;

import core.app.arch.ui.base.BaseActivity;

public class ExamCategoryListActivity extends BaseActivity
        implements CategoryListView.CategoryListListener, CategoryUseCase.Listener, ExamHandler.Listener, OpenExamDialogPresenter.ExamActionListener {

    /**
     * Presenter for the exam dialog; this activity is its ExamActionListener, so confirming the
     * dialog arrives in onExamConfirmed.
     */
    OpenExamDialogPresenter unlockDialog;
    private CategoryListView view;
    private ExamHandler examHandler;
    private ProgressDialog progressDialog;
    private CategoryUseCase categoryUseCase;
    private String title;
    /**
     * Leaf most recently reached. It is reset to null in onCreate and set in onReachedLeaf before
     * the exam check starts.
     */
    private CategoryEntity selectedEntity;

    /**
     * Checks both null (no dialog created yet) and not-showing, so any finishing callback can call
     * this without tracking whether a dialog was opened.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Stores the localized exam label under "_ie_title_", the same key onCreate reads on a fresh
     * launch and onSaveInstanceState writes.
     */
    public static void start(Context context) {
        String title = context.getResources().getString(R.string.label_exam);
        Intent intent = new Intent(context, ExamCategoryListActivity.class);
        intent.putExtra("_ie_title_", title);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // When the use case returns true the activity closes; otherwise the use case steps back
        // one level instead of leaving the screen.
        if (categoryUseCase.onBackPressed()) {
            finish();
        } else {
            categoryUseCase.popDataAndNotify();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh launch takes the title from the launching intent; after recreation it comes from
        // the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            title = getIntent().getStringExtra("_ie_title_");
        } else {
            title = savedInstanceState.getString("_ie_title_");
        }

        // The use case and the handler each get their own Handler bound to the main looper, both
        // backed by the same AppDatabase instance.
        categoryUseCase = new ExamCategoryEntityUseCase(
                AppPreferences.getInstance(this),
                AppDatabase.getInstance(getContext()),
                new Handler(Looper.getMainLooper()));

        examHandler = new ExamHandler(getContext(), AppDatabase.getInstance(getContext()), new Handler(Looper.getMainLooper()));
        unlockDialog = new OpenExamDialogPresenter(getContext(), this);

        // The category list view is built with a null parent, and its root becomes the whole
        // content view.
        view = getCompositionRoot().getViewFactory().createCategoryListView(null);
        setContentView(view.getRootView());
        selectedEntity = null;
        setSupportActionBar(view.getToolbar());
        ActionBar ab = getSupportActionBar();
        ab.setTitle(title);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        PosterAdView posterAdView = findViewById(R.id.posterAdView);
        setupPosterAd(posterAdView);
        // 0 is the root category level, requested once; the result is posted, so it arrives after
        // onStart has registered the listeners.
        categoryUseCase.loadDataAndNotify("", 0);
    }

    @Override
    public void onCategorySelected(CategoryEntity entity, int position) {
        // An empty string plus the tapped category's id requests that category's children. The
        // progress bar replaces the list until onLoadedLevel shows the list again.
        categoryUseCase.loadDataAndNotify("", entity.getId());
        view.showProgressBar();
        view.hideRecyclerView();
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        dismissProgress();
        if (e instanceof NoSuchElementException) {
            ((CategoryListViewImpl) view).showComingSoon();
        } else {
            view.hideProgressBar();
            view.showRecyclerView();
            Toast.makeText(this, R.string.error_try_again, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onExamCreated(final ModelTestTuple tuple) {
        if (tuple.isSubmitted()) {
            examHandler.loadResultSummaryEntity(tuple.getPrimaryId());
        } else {
            dismissProgress();
            ExamInfo examInfo = ExamInfo.getInstance(tuple, AppPreferences.getInstance(getContext()));
            boolean isUnlocked = new UserPointPref(AppPreferences.getInstance(getContext()))
                    .getTotalPoint() >= getContext().getResources().getInteger(R.integer.need_points_per_exam);
            unlockDialog.showExamDialog(examInfo, isUnlocked);
        }
    }

    @Override
    public void onExamFailed(Exception e) {
        dismissProgress();
        Toast.makeText(this, getResources().getString(R.string.ques_generate_failed_toast),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onExamFound(final ModelTestTuple tuple) {
        if (tuple.isSubmitted()) {
            examHandler.loadResultSummaryEntity(tuple.getPrimaryId());
        } else {
            dismissProgress();
            ExamInfo examInfo = ExamInfo.getInstance(tuple, AppPreferences.getInstance(getContext()));
            boolean isUnlocked = new UserPointPref(AppPreferences.getInstance(getContext()))
                    .getTotalPoint() >= getContext().getResources().getInteger(R.integer.need_points_per_exam);
            unlockDialog.showExamDialog(examInfo, isUnlocked);
        }
    }

    @Override
    public void onExamNotFound(CategoryEntity entity) {
        examHandler.createExam(entity);
    }

    @Override
    public void onLoadedLevel(List<CategoryEntity> data, String subtitle) {
        view.showCategories(data, R.drawable.ic_querybuilder_colored);
        view.hideProgressBar();
        view.showRecyclerView();
        if (subtitle != null) {
            getSupportActionBar().setTitle(subtitle);
        } else {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow follows the same pop-or-finish rule as the back key.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    @Override
    public void onReachedLeaf(final CategoryEntity entity) {
        selectedEntity = entity;
        // The level stays on screen behind what the leaf opens.
        view.hideProgressBar();
        view.showRecyclerView();

        showProgress(getContext().getString(R.string.label_please_wait));
        examHandler.checkExam(selectedEntity);

    }

    @Override
    public void onResultSummaryLoaded(long primaryId, ResultSummaryEntity summary) {
        dismissProgress();
        Intent intent = new Intent(getContext(), TestResultActivity.class);
        intent.putExtra("primaryId", primaryId);
        intent.putExtra("summary", summary);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("_ie_title_", title);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        view.registerListener(this);
        categoryUseCase.registerListener(this);
        examHandler.registerListener(this);

        // The level shown before a stop stays; its rows are drawn again, as an exam may have been
        // made for one of them meanwhile.
        ((RecyclerView) findViewById(R.id.listCategory)).getAdapter().notifyDataSetChanged();
        // When ads are disabled, the ad container is emptied.
        if (!AdHelper.getInstance(this).isAdEnabled()) {
            LinearLayout linearLayout = findViewById(R.id.adView);
            linearLayout.removeAllViews();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        view.unregisterListener(this);
        categoryUseCase.unregisterListener(this);
        examHandler.unregisterListener(this);
    }

    private void showProgress(String message) {
        // Returns early if a dialog is already showing, so overlapping calls keep one
        // non-cancelable dialog with the first message.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onExamConfirmed(ExamInfo entity) {
        showProgress(getContext().getString(R.string.label_please_wait));
        examHandler.unlockExam(
                entity,
                new UserPointPref(AppPreferences.getInstance(getContext())),
                getContext().getResources().getInteger(R.integer.need_points_per_exam));
    }

    @Override
    public void onExamUnlocked(ExamInfo entity) {
        dismissProgress();
        Intent intent = new Intent(this, ModelTestActivity2.class);
        intent.putExtra("primaryId", entity.getPrimaryId());
        intent.putExtra("isPractice", false);
        startActivity(intent);
    }
}
