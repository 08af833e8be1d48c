package com.belrerix.mcq.view.activity.questionlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.recycler.AdInterleavedAdapter;

import com.belrerix.mcq.model.room_db.entity.QuestionEntity;
import com.libwork.libcommon.AdHelper;
import com.turingtechnologies.materialscrollbar.ICustomAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows questions in QuestionItemView rows, each bound with whether the listener tracks it as a
 * favourite. Row taps and share taps go on to the single QuestionAdapterListener. Ad rows are
 * interleaved only when asked for and the ad switch is on.
 */
public class QuestionListAdapter extends AdInterleavedAdapter
        implements QuestionItemContractView.QuestionItemViewListener, ICustomAdapter {

    private final LayoutInflater inflater;
    private final QuestionAdapterListener listener;
    private List<QuestionEntity> questions = new ArrayList<>();

    public QuestionListAdapter(Context context, LayoutInflater inflater, QuestionAdapterListener listener, boolean ads) {
        super(context, ads && AdHelper.getInstance(context).isAdEnabled());
        this.inflater = inflater;
        this.listener = listener;
    }

    /**
     * Keeps its own copy, so removing a row does not change the caller's list.
     */
    public void setQuestions(List<QuestionEntity> questions) {
        this.questions = questions == null ? new ArrayList<QuestionEntity>() : new ArrayList<>(questions);
        notifyDataSetChanged();
    }

    /**
     * Removes the row without notifying; the caller refreshes the list.
     */
    public void removeItem(QuestionEntity question) {
        questions.remove(question);
    }

    public boolean isEmpty() {
        return questions.isEmpty();
    }

    @Override
    protected int getContentCount() {
        return questions.size();
    }

    @Override
    protected int getContentViewType(int position) {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        QuestionItemView row = new QuestionItemView(inflater, parent);
        row.registerListener(this);
        return new QuestionViewHolder(row);
    }

    @Override
    protected void bindContentViewHolder(RecyclerView.ViewHolder holder, int dataPosition) {
        QuestionEntity question = questions.get(dataPosition);
        ((QuestionViewHolder) holder).row.setQuestion(question, dataPosition, listener.containsQuestion(question));
    }

    @Override
    public void onFavoriteClicked(QuestionEntity question, int position) {
        listener.toggleQuestion(question, position);
    }

    @Override
    public void onShareClicked(View view) {
        listener.shareQuestionItemView(view);
    }

    /**
     * The drag scrollbar's label: the 1-based question number.
     */
    @Override
    public String getCustomStringForElement(int position) {
        return String.valueOf(toDataPosition(position) + 1);
    }

    public interface QuestionAdapterListener {
        void toggleQuestion(QuestionEntity question, int position);

        void shareQuestionItemView(View view);

        boolean containsQuestion(QuestionEntity question);
    }

    private static class QuestionViewHolder extends RecyclerView.ViewHolder {
        final QuestionItemView row;

        QuestionViewHolder(QuestionItemView row) {
            super(row.getRootView());
            this.row = row;
        }
    }
}
