/*
 * Screen that lists the root categories for daily model tests. onCreate builds the use case and a
 * category view with the list hidden and a spinner showing. onStart registers both listeners and
 * asks for the root level, and onLoadedLevel swaps the spinner for the list. The listeners are
 * removed again in onStop. A tap sends the tapped category to MoreTupleActivity as a Parcelable
 * extra.
 */
package com.belrerix.mcq.view.activity.modeltestlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.belrerix.mcq.model.CategoryEntityUseCase;
import com.belrerix.mcq.model.CategoryUseCase;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.view.activity.categorylist.CategoryListView;
import com.belrerix.mcq.view.activity.categorylist.CategoryListViewImpl;
import com.belrerix.mcq.view.activity.modeltestlist.categorywise.MoreTupleActivity;
import com.astapp.ssc_science_mcq.R;
import com.libwork.libcommon.AppPreferences;
import com.liilab.library.advert.view.PosterAdView;

import core.app.arch.ui.base.BaseActivity;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Lists the top-level categories, each of which has its daily model tests, and opens a tapped
 * category's tests in MoreTupleActivity.
 */
public class ModelTestListActivity extends BaseActivity
        implements CategoryListView.CategoryListListener, CategoryUseCase.Listener {

    private CategoryListView view;
    private CategoryUseCase categoryUseCase;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ModelTestListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The main-looper Handler is what the use case is given for delivering its results, so
        // they arrive on the UI thread.
        categoryUseCase = new CategoryEntityUseCase(AppPreferences.getInstance(this), AppDatabase.getInstance(this), new Handler(Looper.getMainLooper()));

        view = getCompositionRoot().getViewFactory().createCategoryListView(null);
        // The list stays hidden and the spinner up until the first level arrives in onLoadedLevel.
        view.hideRecyclerView();
        view.showProgressBar();
        setContentView(view.getRootView());
        setSupportActionBar(view.getToolbar());
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar is not null here because setSupportActionBar was just given the
        // toolbar.
        ab.setTitle(R.string.exam_label_daily_tests);
        ab.setDisplayHomeAsUpEnabled(true);
        setupPosterAd((PosterAdView) findViewById(R.id.posterAdView));
    }

    @Override
    protected void onStart() {
        super.onStart();
        view.registerListener(this);
        categoryUseCase.registerListener(this);
        // 0 is the root category level
        categoryUseCase.loadDataAndNotify("", 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view.unregisterListener(this);
        categoryUseCase.unregisterListener(this);
    }

    @Override
    public void onCategorySelected(CategoryEntity category, int position) {
        Intent intent = new Intent(this, MoreTupleActivity.class);
        // MoreTupleActivity reads the category back under the key "category"; the parcel carries
        // totalQues too.
        intent.putExtra("category", category);
        startActivity(intent);
    }

    @Override
    public void onLoadedLevel(List<CategoryEntity> categories, String subtitle) {
        view.showCategories(categories, R.drawable.square_edit_outline_colored);
        view.hideProgressBar();
        view.showRecyclerView();
    }

    @Override
    public void onReachedLeaf(CategoryEntity category) {
        // Only the root level is loaded, so no leaf is reached here.
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        // Only a NoSuchElementException changes the screen, switching it to the coming-soon state.
        // Other errors are only printed, and the spinner stays. The cast requires the view factory
        // to have returned a CategoryListViewImpl.
        if (e instanceof NoSuchElementException)
            ((CategoryListViewImpl) view).showComingSoon();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled, by finishing; other items go to the base class.
        if (item.getItemId() != android.R.id.home)
            return super.onOptionsItemSelected(item);

        finish();
        return true;
    }
}
