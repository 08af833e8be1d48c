/*
 * Binds a list of CategoryEntity rows into RecyclerView rows built by a ViewFactory,
 * giving every row the same icon resource. Each created item view reports clicks back to the
 * adapter, which passes them to a single OnCategoryClickListener.
 */
package com.belrerix.mcq.view.activity.categorylist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import core.app.arch.ui.base.ViewFactory;

import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.astapp.ssc_science_mcq.R;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder>
        implements CategoryItemView.CategoryItemListener {

    /**
     * Defaults to square_edit_outline_colored until setCategories supplies another icon.
     */
    private int iconRes;
    private OnCategoryClickListener listener;
    private List<CategoryEntity> categories;
    private ViewFactory itemFactory;


    public CategoryListAdapter(OnCategoryClickListener listener, ViewFactory itemFactory) {
        this.listener = listener;
        this.itemFactory = itemFactory;
        iconRes = R.drawable.square_edit_outline_colored;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.item.bindCategory(categories.get(position), position, iconRes);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter is valid before the first setCategories
        // call.
        return categories == null ? 0 : categories.size();
    }

    /**
     * Keeps the caller's list reference and does not refresh the rows itself;
     * CategoryListViewImpl.showCategories follows it with adapter.notifyDataSetChanged().
     */
    public void setCategories(List<CategoryEntity> categories, int iconRes) {
        this.categories = categories;
        this.iconRes = iconRes;
    }

    @Override
    public CategoryListAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter registers once per created item view, so recycled holders keep reporting to
        // it.
        CategoryItemView item = itemFactory.newCategoryItemView(parent);
        item.registerListener(this);
        return new CategoryViewHolder(item);
    }

    @Override
    public void onCategoryItemClick(CategoryEntity category, int position) {
        // With a null listener, clicks are silently dropped.
        if (listener != null)
            listener.onCategoryClick(category, position);
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(CategoryEntity category, int position);
    }

    protected class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final CategoryItemView item;

        public CategoryViewHolder(CategoryItemView item) {
            super(item.getRootView());
            this.item = item;
        }
    }
}
