package com.belrerix.mcq.view.activity.categorylist;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.belrerix.mcq.model.room_db.entity.CategoryEntity;

import java.util.List;

/**
 * The category screen as the activities see it: one level of categories at a time, with a
 * spinner shown while the next level loads.
 */
public interface CategoryListView {

    View getRootView();

    void registerListener(CategoryListListener listener);

    void unregisterListener(CategoryListListener listener);

    void showCategories(List<CategoryEntity> categories, int iconRes);

    Toolbar getToolbar();

    void hideRecyclerView();

    void showRecyclerView();

    void showProgressBar();

    void hideProgressBar();

    void onResume();

    void onPause();

    void onDestroyView();

    interface CategoryListListener {
        void onCategorySelected(CategoryEntity category, int position);
    }
}
