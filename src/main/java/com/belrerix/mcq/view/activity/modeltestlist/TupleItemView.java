package com.belrerix.mcq.view.activity.modeltestlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.astapp.ssc_science_mcq.R;

import core.app.arch.ui.base.BaseView;

/**
 * One model-test row: the test's name and whether it is submitted, locked or open. The layout is
 * the caller's (the grid's tile or home's practice-history card); both hold labelTitle and
 * labelState. A tap reports the bound tuple and position.
 */
public class TupleItemView extends BaseView<TupleItemView.TupleItemListener> {

    private final TextView titleLabel;
    private final TextView stateLabel;

    public TupleItemView(LayoutInflater inflater, ViewGroup parent, int layoutRes) {
        setRootView(inflater.inflate(layoutRes, parent, false));
        titleLabel = findViewById(R.id.labelTitle);
        stateLabel = findViewById(R.id.labelState);
    }

    public static TupleItemView create(ViewGroup parent, int layoutRes) {
        return new TupleItemView(LayoutInflater.from(parent.getContext()), parent, layoutRes);
    }

    public void bind(final ModelTestTuple tuple, final int position) {
        titleLabel.setText(tuple.getName());
        if (tuple.isSubmitted())
            stateLabel.setText(R.string.exam_tuple_submitted);
        else if (tuple.isLocked())
            stateLabel.setText(R.string.exam_tuple_locked);
        else
            stateLabel.setText(R.string.exam_tuple_open);

        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TupleItemListener listener : getListeners())
                    listener.onTupleClick(tuple, position);
            }
        });
    }

    public interface TupleItemListener {
        void onTupleClick(ModelTestTuple pojo, int position);
    }
}
