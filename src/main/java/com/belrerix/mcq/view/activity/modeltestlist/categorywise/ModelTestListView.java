package com.belrerix.mcq.view.activity.modeltestlist.categorywise;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;

import java.util.List;

/**
 * The grid of one category's model tests, as MoreTupleActivity drives it.
 */
public interface ModelTestListView {

    View getRootView();

    Toolbar getToolbar();

    LinearLayout getAdContainer();

    ModelTestTuple getItem(int position);

    void setItem(int position, ModelTestTuple pojo);

    void onTuplesLoaded(List<ModelTestTuple> tuples);

    void registerListener(ModelTestListListener listener);

    void unregisterListener(ModelTestListListener listener);

    interface ModelTestListListener {
        /**
         * Sent when the grid scrolls to its end and wants more tests.
         */
        void createTests(CategoryEntity category);

        void onTupleSelected(ModelTestTuple pojo, int position);
    }
}
