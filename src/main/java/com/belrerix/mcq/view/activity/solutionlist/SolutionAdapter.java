/*
 * Answers the base ad-interleaving adapter's content calls (count, view type, holder, binding)
 * from the stored list of answered questions. Until setSolutions is called, or after it is given
 * null, the count is 0 and nothing is bound.
 */
package com.belrerix.mcq.view.activity.solutionlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.recycler.AdInterleavedAdapter;

import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.turingtechnologies.materialscrollbar.ICustomAdapter;

import java.util.List;

import core.app.arch.ui.base.ItemListener;

/**
 * Solution rows (SolutionQuestionViewHolder), interleaved by the base class with ad rows. The rows
 * are read-only, so the item listener is never called.
 */
public class SolutionAdapter extends AdInterleavedAdapter implements ICustomAdapter {

    private final Context context;
    /**
     * Holds the caller's list itself, not a copy; may be null.
     */
    private List<AnsQuestionEntity> solutions;

    /**
     * The boolean goes unchanged to the base class as its second argument.
     */
    public SolutionAdapter(Context context, boolean fullSpan, ItemListener listener) {
        super(context, fullSpan);
        this.context = context;
    }

    public void setSolutions(List<AnsQuestionEntity> solutions) {
        this.solutions = solutions;
        notifyDataSetChanged();
    }

    /**
     * Label for the drag scrollbar indicator: the 1-based question number.
     */
    @Override
    public String getCustomStringForElement(int i) {
        // The position is first mapped through the base class's toDataPosition, so data index 4
        // reads "5".
        return String.valueOf(toDataPosition(i) + 1);
    }

    @Override
    protected int getContentCount() {
        return solutions == null ? 0 : solutions.size();
    }

    @Override
    protected int getContentViewType(int position) {
        // One view type for every solution row, so any recycled holder can bind any solution.
        return 1;
    }

    @Override
    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return new SolutionHolder(new SolutionQuestionViewHolder(LayoutInflater.from(context), parent));
    }

    /**
     * Passes false for hideSolution, so each row shows its solution.
     */
    @Override
    protected void bindContentViewHolder(RecyclerView.ViewHolder holder, int dataPosition) {
        ((SolutionHolder) holder).row.bindQuestion(solutions.get(dataPosition), dataPosition, false);
    }

    private static class SolutionHolder extends RecyclerView.ViewHolder {

        private final QuestionBindable row;

        SolutionHolder(QuestionBindable row) {
            super(row.getRootView());
            this.row = row;
        }
    }
}
