/*
 * Inflates the category screen with a toolbar, a vertical RecyclerView, a progress bar and a
 * coming-soon label, and places a CategoryListAdapter between the data and the rows. The activity
 * drives which of the list, spinner or label is visible. Row clicks come in from the adapter
 * through onCategoryClick and are passed to every registered CategoryListListener as
 * onCategorySelected.
 */
package com.belrerix.mcq.view.activity.categorylist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.app.arch.ui.base.BaseView;
import core.app.arch.ui.base.ViewFactory;
import core.app.arch.ui.list.SpacingItemDecoration;

import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.astapp.ssc_science_mcq.R;
import com.libwork.libcommon.AdHelper;

import java.util.List;

public class CategoryListViewImpl
        extends BaseView<CategoryListView.CategoryListListener>
        implements CategoryListView, CategoryListAdapter.OnCategoryClickListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private CategoryListAdapter adapter;
    private Toolbar toolbar;

    public CategoryListViewImpl(LayoutInflater inflater,
                                ViewGroup root, ViewFactory itemFactory) {
        setRootView(inflater.inflate(R.layout.activity_list_category, root, false));
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.listCategory);
        progressBar = findViewById(R.id.progress_bar);
        // The view registers itself as the adapter's single click listener.
        adapter = new CategoryListAdapter(this, itemFactory);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacingItemDecoration(11, 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showCategories(List<CategoryEntity> categories, int iconRes) {
        adapter.setCategories(categories, iconRes);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void hideRecyclerView() {
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Refreshes AdHelper each time the activity resumes.
        AdHelper.getInstance(getContext()).refreshAds();
        AdHelper.getInstance(getContext()).isAdEnabled();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        findViewById(R.id.labelComingSoon).setVisibility(View.GONE);
    }

    /**
     * Hides both the spinner and the list; showRecyclerView hides the label again.
     */
    public void showComingSoon() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        findViewById(R.id.labelComingSoon)
                .setVisibility(View.VISIBLE);
    }

    @Override
    public void onCategoryClick(CategoryEntity category, int position) {
        // Every registered listener gets the same category and adapter position.
        for (CategoryListView.CategoryListListener listener : getListeners()) {
            listener.onCategorySelected(category, position);
        }
    }
}
