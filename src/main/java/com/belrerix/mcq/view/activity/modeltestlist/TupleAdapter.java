package com.belrerix.mcq.view.activity.modeltestlist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;

import core.app.arch.ui.base.ViewFactory;

import java.util.List;

/**
 * A plain strip of model-test rows (home's practice history), each a TupleItemView inflated from
 * the given layout. A tap goes to the single TupleClickListener.
 */
public class TupleAdapter
        extends RecyclerView.Adapter<TupleAdapter.TupleViewHolder>
        implements TupleItemView.TupleItemListener {

    private final TupleClickListener listener;
    private final ViewFactory viewFactory;
    private final int layoutRes;
    private List<ModelTestTuple> tuples;

    public TupleAdapter(TupleClickListener listener, ViewFactory viewFactory, int layoutRes) {
        this.listener = listener;
        this.viewFactory = viewFactory;
        this.layoutRes = layoutRes;
    }

    /**
     * category is the tuples' category, null when they come from several (home); rows do not show
     * it. A null list empties the strip.
     */
    public void setTuples(CategoryEntity category, List<ModelTestTuple> tuples) {
        this.tuples = tuples;
        notifyDataSetChanged();
    }

    @Override
    public TupleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TupleItemView row = new TupleItemView(viewFactory.getInflater(), parent, layoutRes);
        row.registerListener(this);
        return new TupleViewHolder(row);
    }

    @Override
    public void onBindViewHolder(TupleViewHolder holder, int position) {
        holder.row.bind(tuples.get(position), position);
    }

    @Override
    public int getItemCount() {
        return tuples == null ? 0 : tuples.size();
    }

    @Override
    public void onTupleClick(ModelTestTuple pojo, int position) {
        listener.onTupleClicked(pojo);
    }

    static class TupleViewHolder extends RecyclerView.ViewHolder {
        final TupleItemView row;

        TupleViewHolder(TupleItemView row) {
            super(row.getRootView());
            this.row = row;
        }
    }

    public interface TupleClickListener {
        void onTupleClicked(ModelTestTuple tuple);
    }
}
