package com.belrerix.mcq.view.activity.categorylist;

import android.view.View;

import com.belrerix.mcq.model.room_db.entity.CategoryEntity;

/**
 * One category row; a tap reports the bound category and its position.
 */
public interface CategoryItemView {

    View getRootView();

    void registerListener(CategoryItemListener listener);

    void bindCategory(CategoryEntity entity, int position, int iconRes);

    interface CategoryItemListener {
        void onCategoryItemClick(CategoryEntity category, int position);
    }
}
