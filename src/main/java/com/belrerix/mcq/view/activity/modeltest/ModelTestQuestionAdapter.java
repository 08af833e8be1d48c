/*
 * Feeds the model test's questions into a RecyclerView whose base class mixes ad rows among
 * content rows, so data indices and adapter positions differ and are converted with toDataPosition
 * and toAdapterPosition. getContentViewType picks a layout for each item, either a single-answer
 * question, a multi-answer question or the submit row, and createContentViewHolder builds it. The
 * question and button views report back to this adapter, which passes next-question and submit
 * requests on to its AdapterListener. No rows appear until setQuestions runs, since
 * getContentCount is zero while the list is null.
 */
package com.belrerix.mcq.view.activity.modeltest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.recycler.AdInterleavedAdapter;

import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.pojo.v_generalize.AnswerEntity;
import com.astapp.ssc_science_mcq.R;
import com.turingtechnologies.materialscrollbar.ICustomAdapter;

import java.util.List;

public class ModelTestQuestionAdapter extends AdInterleavedAdapter implements ICustomAdapter, QuestionContract.Listener, SubmitContract.Listener {

    /**
     * The data list, indexed by data position rather than adapter position; it stays null until
     * setQuestions runs.
     */
    private List<AnsQuestionEntity> questions;
    private Context context;
    private AdapterListener listener;

    public ModelTestQuestionAdapter(final Context context,
                                    final boolean fullSpan,
                                    AdapterListener listener) {
        super(context, fullSpan);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public String getCustomStringForElement(int i) {
        // Label for the drag scrollbar's indicator, shown as a 1-based question number; if
        // toDataPosition maps adapter position 5 to data index 4, the label is 5.
        return String.valueOf(toDataPosition(i) + 1);
    }

    @Override
    public void onNextRequested(int i) {
        // Takes a data index and turns the following index into its adapter position, so an ad
        // row between the two is passed over.
        i = toAdapterPosition(i + 1);

        // Stops when the computed position lies past the list's last row, so nothing opens beyond
        // the end.
        if (i >= getItemCount()) {
            return;
        }

        if (listener != null) {
            // The listener gets an adapter position, which the screen uses directly to scroll the
            // list.
            listener.openQuestion(i);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // Type 3 is the submit row; registering the adapter on it routes a tap to onSubmit.
        if (viewType == 3) {
            SubmitButtonView btn = new SubmitButtonView(
                    LayoutInflater.from(context),
                    parent
            );

            btn.registerListener(this);

            return new SubmitHolder(btn);
        }

        QuestionContract screen;
        if (viewType == 2) {
            screen = new MultiChoiceQuestionView(
                    LayoutInflater.from(context),
                    parent
            );
        } else {
            screen = new QuestionView(
                    LayoutInflater.from(context),
                    parent
            );
        }

        // Registering the adapter lets each question view call onNextRequested after a tap.
        screen.registerListener(this);

        return new QuestionHolder(screen);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only question rows are released before reuse, since the submit row holds no question.
        if (holder instanceof QuestionHolder) {
            ((QuestionHolder) holder).questionView.release();
        }
    }

    @Override
    public void onSubmit() {
        if (listener != null) {
            listener.submitTest();
        }
    }

    @Override
    protected int getContentViewType(int i) {
        // 3: submit button, 2: question with several correct answers, 1: single answer question
        if (((Object) questions.get(i)) instanceof String) {
            return 3;
        }

        // Counts options flagged by isC; more than one selects the multi-choice layout, e.g. flags
        // true, false, true give a count of 2 and type 2.
        if (hasMultipleCorrectAnswers(questions.get(i).getQuestionEntity().getAnswers())) {
            return 2;
        }

        return 1;
    }

    public void setQuestions(List<AnsQuestionEntity> questions) {
        this.questions = questions;
        // Redraws every row, because the whole list is replaced by reference and its length may
        // differ.
        notifyDataSetChanged();
    }

    @Override
    protected int getContentCount() {
        return questions == null ? 0 : questions.size();
    }

    /**
     * Null entries are skipped, so a list holding only nulls counts zero and gets type 1.
     */
    private boolean hasMultipleCorrectAnswers(List<AnswerEntity> answers) {
        int correctAnswerCount = 0;

        for (AnswerEntity answer : answers) {
            if (answer == null) {
                continue;
            }

            if (answer.isC()) {
                correctAnswerCount++;
            }
        }

        return correctAnswerCount > 1;
    }

    @Override
    protected void bindContentViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Question rows get the data item and its index, and are enabled only when isTestActive
        // returns false; any other holder is the submit row.
        if (holder instanceof QuestionHolder) {
            ((QuestionHolder) holder).questionView.bind(
                    questions.get(i),
                    i,
                    !listener.isTestActive()
            );
        } else {
            ((SubmitHolder) holder).submitButton.setButtonText(
                    context.getResources().getString(R.string.label_submit)
            );
        }
    }

    /**
     * Keeps the submit view with its row so binding can set the label.
     */
    protected static class SubmitHolder extends RecyclerView.ViewHolder {

        private final SubmitContract submitButton;

        public SubmitHolder(SubmitContract screen) {
            super(screen.getRootView());
            this.submitButton = screen;
        }
    }

    /**
     * Keeps the question view with its row so binding and recycling can reach it.
     */
    protected static class QuestionHolder extends RecyclerView.ViewHolder {

        private final QuestionContract questionView;

        public QuestionHolder(QuestionContract screen) {
            super(screen.getRootView());
            this.questionView = screen;
        }
    }

    /**
     * Implemented by the screen: submitTest and openQuestion carry user actions out, and
     * isTestActive sets whether rows are enabled when bound.
     */
    public interface AdapterListener {

        void submitTest();

        void openQuestion(int realPosition);

        boolean isTestActive();
    }

}
