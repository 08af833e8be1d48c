/*
 * Shows one question that may have several correct options, as a list of lettered options the user
 * toggles. bind fills in the question text, copies the saved answer indices into selectedOptions,
 * rebuilds the option rows and colours the card. Each tap flips one index, writes the set back to
 * the question as a list and asks listeners for the next question. release writes the set back
 * once more and drops both the question and the set, so bind must run again before the view is
 * used.
 */
package com.belrerix.mcq.view.activity.modeltest;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.core.common.util.TextFormatter;

import core.app.arch.ui.base.BaseView;

import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.pojo.v_generalize.AnswerEntity;
import com.astapp.ssc_science_mcq.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.sufficientlysecure.htmltextview.HtmlAssetsImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class MultiChoiceQuestionView extends BaseView<QuestionContract.Listener> implements QuestionContract {

    private HtmlTextView questionText;
    private LinearLayout optionsHolder;
    /**
     * Indices of the selected options, 0 being A; saveSelectedAnswers writes them back to
     * question.
     */
    private Set<Integer> selectedOptions;

    /**
     * The question being edited; saveSelectedAnswers writes its answers into it.
     */
    private AnsQuestionEntity question;

    public MultiChoiceQuestionView(LayoutInflater inflater, ViewGroup container) {
        setRootView(inflater.inflate(R.layout.layout_multi_ansquestion, container, false));
        TextView questionNumber = findViewById(R.id.labelQNum);
        questionText = findViewById(R.id.labelQuestion);
        optionsHolder = findViewById(R.id.holderCheckbox);

        selectedOptions = new HashSet<>();
    }

    private void saveSelectedAnswers() {
        // Stores a new list built from the set, in no fixed order, so later toggles do not alter
        // the stored list.
        question.setAnswers(new ArrayList<>(selectedOptions));
    }

    @Override
    public void bind(AnsQuestionEntity question, final int index, final boolean enabled) {
        String htmlQuestion = question.getQuestionEntity().getQuestion();

        if (question.getQuestionEntity().isIs_html()) {
            if (!htmlQuestion.contains("assets://apps/")) {
                questionText.setHtml(htmlQuestion, new org.sufficientlysecure.htmltextview.HtmlHttpImageGetter(questionText));
            } else {
                htmlQuestion = htmlQuestion.replace("assets://apps/", "apps/");
                questionText.setHtml(htmlQuestion, new HtmlAssetsImageGetter(questionText));
            }
        } else {
            // Plain-text questions get a 1-based prefix, e.g. index 0 shows Q1.
            questionText.setText(String.format("Q%d. ", index + 1) + TextFormatter.format(htmlQuestion));
        }

        // Works on a copy of the saved answers, so toggling does not touch the question's own list
        // until it is saved.
        selectedOptions = new HashSet<>(question.getAnswers());

        // Must run after selectedOptions is set, because each row reads it for its selected state.
        renderOptions(question, index, enabled);

        // The card shows whether the question holds a selection, as a tap leaves it.
        showSelectionColour();

        if (selectedOptions != null) {
            this.question = question;
        }
    }

    /**
     * Highlights the card while at least one option is selected.
     */
    private void showSelectionColour() {
        if (selectedOptions == null || selectedOptions.size() == 0) {
            // If the root is not a CardView, the cast throws and a rounded drawable of the same
            // colour is set instead.
            try {

                ((CardView) getRootView()).setCardBackgroundColor(getContext().getResources().getColor(R.color.white));
            } catch (Exception e) {

                getRootView().setBackground(createRoundBackground(getContext(), getContext().getResources().getColor(R.color.white)));
            }
        } else {
            try {
                ((CardView) getRootView()).setCardBackgroundColor(getContext().getResources().getColor(R.color.color1));
            } catch (Exception e) {

                getRootView().setBackground(createRoundBackground(getContext(), getContext().getResources().getColor(R.color.color1)));
            }
        }
    }

    private void renderOptions(AnsQuestionEntity question, final int index, boolean enabled) {
        // Clears the rows from the previous bind, since a recycled view keeps them.
        optionsHolder.removeAllViews();

        for (int i = 0; i < question.getQuestionEntity().getAnswers().size(); i++) {
            View optionView = createOptionView(question.getQuestionEntity().getAnswers().get(i), i, index, enabled);
            optionsHolder.addView(optionView);
        }
    }

    private View createOptionView(final AnswerEntity option, final int value, final int qIndex, boolean enabled) {
        // Inflated without a parent, so the row takes default layout params from optionsHolder
        // when it is added.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_checkbox, null);
        TextView icon = view.findViewById(R.id.icon);
        TextView optionView = view.findViewById(R.id.rbOption);

        // Letter from index, e.g. value 2 gives 65 + 2 = 67, which is C.
        char ch = (char) (65 + value);
        icon.setText(String.valueOf(ch));
        icon.setSelected(selectedOptions.contains(value));
        icon.setEnabled(enabled);
        optionView.setText(TextFormatter.format(option.getOption()));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelectedAnswers();


                if (!enabled) {
                    return;
                }

                // The icon's selected state mirrors the set, so it decides whether this tap adds
                // or removes the index.
                if (!icon.isSelected()) {
                    icon.setSelected(true);

                    selectedOptions.add(value);
                } else {
                    icon.setSelected(false);

                    selectedOptions.remove(value);
                }

                saveSelectedAnswers();

                showSelectionColour();


                // qIndex is the data index; the adapter turns the next one into an adapter
                // position.
                for (QuestionContract.Listener listener : getListeners()) {
                    listener.onNextRequested(qIndex);
                }
            }
        });

        return view;
    }


    @Override
    public void release() {
        // Saves before clearing, since question is null afterwards.
        saveSelectedAnswers();
        question = null;
        selectedOptions = null;
    }

    private Drawable createRoundBackground(Context context, int color) {
        // The cast requires bg_round_rect to be a shape drawable.
        GradientDrawable shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_round_rect);
        shape.setColor(color);
        return shape;
    }
}
