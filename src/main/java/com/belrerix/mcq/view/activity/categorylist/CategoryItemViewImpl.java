/*
 * Inflates and fills one category row. The row shows the icon and name, shows a question count
 * only for the school_colored icon, and switches to a green highlight for the
 * ic_querybuilder_colored icon when AppPreferences holds the category id. Tapping the row notifies
 * every registered CategoryItemListener.
 */
package com.belrerix.mcq.view.activity.categorylist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import core.app.arch.ui.base.BaseView;

import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.astapp.ssc_science_mcq.R;
import com.libwork.libcommon.AppPreferences;

public class CategoryItemViewImpl
        extends BaseView<CategoryItemView.CategoryItemListener>
        implements CategoryItemView {
    CardView container;
    ImageButton icon;
    TextView titleLabel, totalLabel;

    public CategoryItemViewImpl(LayoutInflater inflater, ViewGroup root) {
        setRootView(inflater.inflate(R.layout.item_prev_preli, root, false));
        container = findViewById(R.id.container);
        icon = findViewById(R.id.icon);
        titleLabel = findViewById(R.id.labelTitle);
        totalLabel = findViewById(R.id.labelTotalQ);
    }

    /**
     * The click listener is set again on every bind, so a recycled row reports the entity and
     * position it currently shows.
     */
    @Override
    public void bindCategory(final CategoryEntity entity, final int position, int iconRes) {
        icon.setImageResource(iconRes);
        titleLabel.setText(entity.getName());

        getRootView()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        for (final CategoryItemListener listener : getListeners())
                            listener.onCategoryItemClick(entity, position);
                    }
                });
        // The preference key is the category id as a string, for example id 7 is checked as "7".
        // Both conditions must hold for the highlight.
        if (iconRes == R.drawable.ic_querybuilder_colored && AppPreferences.getInstance(getContext()).contains(String.valueOf(entity.getId()))) {
            container.setCardBackgroundColor(getContext().getResources().getColor(R.color.green));
            titleLabel.setTextColor(getContext().getResources().getColor(R.color.white));
            icon.setImageResource(R.drawable.ic_querybuilder_white);
            totalLabel.setVisibility(View.GONE);
        } else {
            // The else branch resets the colours, so a recycled row that was highlighted does not
            // stay green.
            container.setCardBackgroundColor(getContext().getResources().getColor(R.color.white));
            titleLabel.setTextColor(getContext().getResources().getColor(R.color.primaryTextColor));

            if (iconRes == R.drawable.school_colored) { //DISPLAY TOTAL Q
                // A total of -1 hides the count; a total of 25 shows "25 Questions".
                if (entity.getTotalQues() == -1) {
                    totalLabel.setVisibility(View.GONE);
                } else {
                    totalLabel.setVisibility(View.VISIBLE);
                    totalLabel.setText(String.format("%d Questions", entity.getTotalQues()));
                }
            } else {
                // Any icon other than school_colored hides the count, including the
                // square_edit_outline_colored icon used in exam mode.
                totalLabel.setVisibility(View.GONE);
            }
        }
    }
}
