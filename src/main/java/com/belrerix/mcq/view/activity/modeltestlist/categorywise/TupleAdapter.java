/*
 * Holds the tuple list for the grid and renders each tuple in a TupleItemView row. Ad rows are
 * left to AdInterleavedAdapter through the content hooks overridden here. A row click travels from
 * TupleItemView to this adapter and then on to a single TupleClickListener, which MoreTupleView
 * supplies.
 */
package com.belrerix.mcq.view.activity.modeltestlist.categorywise;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.recycler.AdInterleavedAdapter;
import core.app.arch.ui.base.ViewFactory;

import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.view.activity.modeltestlist.TupleItemView;
import com.astapp.ssc_science_mcq.R;
import com.libwork.libcommon.Logger;

import java.util.ArrayList;
import java.util.List;

public class TupleAdapter
        extends AdInterleavedAdapter
        implements TupleItemView.TupleItemListener{

    // listener
    private TupleClickListener tupleListener;

    // properties
    private List<ModelTestTuple> tuples;
    private ViewFactory host;
    /**
     * Height of the ad rows in dp, set by setAdHeight.
     */
    private int adHeight;

    public TupleAdapter(Context context, ViewFactory host, TupleClickListener tupleListener) {
        super(context, true);
        this.host = host;
        this.tupleListener = tupleListener;
        // Starts empty and is never null here; addTuples appends to this same list.
        this.tuples = new ArrayList<>();
    }


    @Override
    public void onTupleClick(ModelTestTuple pojo, int position) {
        // The click is dropped when no listener was given.
        if(this.tupleListener != null)
            this.tupleListener.onTupleClick(pojo, position);
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    @Override
    public RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        RecyclerView.ViewHolder holder = super.createAdViewHolder(parent);
        holder.itemView.getLayoutParams().height = (int) (adHeight * parent.getResources().getDisplayMetrics().density);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        TupleItemView row = TupleItemView.create(parent, R.layout.item_modeltest_more_tuple);
        // The adapter listens to every row it creates, so each click reaches onTupleClick with the
        // row's bound position.
        row.registerListener(this);
        return new TupleViewHolder(row);
    }

    @Override
    protected int getContentCount() {
        return tuples == null ? 0 : tuples.size();
    }

    @Override
    protected int getContentViewType(int position) {
        // All tuple rows share one content view type.
        return 0;
    }

    public ModelTestTuple getTuple(int position) {
        if(getItemCount() < position)
            return null;

        return tuples.get(position);
    }

    public void setTuple(int position, ModelTestTuple pojo){
        if(getItemCount() < position)
            return;

        // Replaces the tuple in place, so the list size does not change.
        tuples.set(position, pojo);
        notifyItemChanged(toAdapterPosition(position));
    }

    public void addTuples(List<ModelTestTuple> tuples) {
        // Null or empty batches are ignored and cause no refresh.
        if(tuples == null || tuples.size() == 0)
            return;

        Logger.log("xyz", "tuple added");

        // Example: with 4 tuples held and 6 added, the list grows to 10 and the whole data set is
        // reported as changed.
        int currentStart = this.tuples.size();
        this.tuples.addAll(tuples);

        if(currentStart == 0)
            notifyDataSetChanged();
        else
            notifyDataSetChanged();
    }

    @Override
    protected void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // tuples is indexed directly, so position here must be a content index and not an adapter
        // position that counts ad rows.
        ModelTestTuple pojo = tuples.get(position);
        ((TupleViewHolder)holder).row.bind(pojo, position);
    }

    protected static class TupleViewHolder extends RecyclerView.ViewHolder {
        final TupleItemView row;

        public TupleViewHolder(TupleItemView row) {
            super(row.getRootView());
            this.row = row;
        }
    }

    public interface TupleClickListener{
        void onTupleClick(ModelTestTuple pojo, int position);
    }
}
