/*
 * Renders one answered question in the solution list. bindQuestion writes the question text and
 * then applyAnswerStyles rebuilds the option rows for the bound question. Each row from
 * createOptionView first shows options flagged by isC() as right. The user's picked indexes from
 * getAnswers() then recolour their rows red with a cross or green, and a side strip and card style
 * mark the question as correct, wrong or unanswered. Rows are found again by child index, so
 * picked indexes must follow the order of the question's options.
 */
package com.belrerix.mcq.view.activity.solutionlist;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.pojo.v_generalize.AnswerEntity;
import com.astapp.ssc_science_mcq.R;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import core.app.arch.ui.base.BaseView;

public class SolutionQuestionViewHolder extends BaseView<Object> implements QuestionBindable {
    MaterialCardView cardContainer;
    FrameLayout rightWrongIndicator;

    TextView examNameLabel;
    ImageView favIcon;
    HtmlTextView questionLabel;
    LinearLayout optionsHolder;
    LinearLayout noteHolder;

    /**
     * The exam name, note and favourite views are hidden for every item in this list.
     */
    public SolutionQuestionViewHolder(LayoutInflater inflater, ViewGroup container) {
        setRootView(inflater.inflate(R.layout.item_single_answer_text_question_solution, container, false));
        cardContainer = findViewById(R.id.mainContainer);
        rightWrongIndicator = findViewById(R.id.rightWrongIndicator);

        examNameLabel = findViewById(R.id.labelExamName);
        favIcon = findViewById(R.id.ivFav);
        questionLabel = findViewById(R.id.labelQuestion);
        optionsHolder = findViewById(R.id.rgOptions);

        noteHolder = findViewById(R.id.holderNote);
        TextView noteLabel = findViewById(R.id.labelNote);

        examNameLabel.setVisibility(View.GONE);
        noteHolder.setVisibility(View.GONE);
        favIcon.setVisibility(View.GONE);
    }

    /**
     * Counts the options whose isC() is true; null or empty lists give 0, and options flagged
     * false, true, true give 2.
     */
    private int countCorrect(List<AnswerEntity> answer) {
        if (answer == null || answer.size() == 0) return 0;
        int count = 0;
        for (AnswerEntity option : answer) {
            if (option.isC()) count++;
        }
        return count;
    }

    @Override
    public void bindQuestion(AnsQuestionEntity ansQuestionEntity, int position, boolean hideSolution) {
        String question = ansQuestionEntity.getQuestionEntity().getQuestion();
        if (ansQuestionEntity.getQuestionEntity().isIs_html()) {
            if (question.contains("assets://apps/")) {
                question = question.replace("assets://apps/", "apps/");
                questionLabel.setHtml(question, new org.sufficientlysecure.htmltextview.HtmlAssetsImageGetter(questionLabel));
            } else {
                questionLabel.setHtml(question, new org.sufficientlysecure.htmltextview.HtmlHttpImageGetter(questionLabel));
            }
        } else {
            // Plain questions are still run through Html.fromHtml to drop markup, then numbered
            // from one, so position 0 shows "Q1. " before the text; HTML questions get no number.
            question = Html.fromHtml(question).toString();
            questionLabel.setText(String.format("Q%d. ", position + 1) + question);
        }
        applyAnswerStyles(ansQuestionEntity, position);
    }

    private void applyAnswerStyles(AnsQuestionEntity ansQuestionEntity, int position) {
        // Clears the rows of a previously bound question before adding this one's.
        optionsHolder.removeAllViews();
        optionsHolder.setEnabled(false);
        for (int i = 0; i < ansQuestionEntity.getQuestionEntity().getAnswers().size(); i++) {
            boolean isPicked = ansQuestionEntity.getAnswers() != null && ansQuestionEntity.getAnswers().contains(i);
                optionsHolder.addView(createOptionView(ansQuestionEntity.getQuestionEntity().getAnswers().get(i), i, isPicked));
        }

        int totalMarkedCorrect;

        boolean isCorrect;

        List<Integer> answer = ansQuestionEntity.getAnswers();
        // A question counts as answered only when at least one option was picked.
        boolean marked = answer != null && ansQuestionEntity.getAnswers().size() > 0;

        if (marked) {
            totalMarkedCorrect = ansQuestionEntity.getAnswers().size();
            // Correct only when every right option was picked and no wrong one was
            isCorrect = countCorrect(ansQuestionEntity.getQuestionEntity().getAnswers()) == totalMarkedCorrect;
            // Example with options 0 and 2 right and 1 wrong: picks 0 and 2 give 2 == 2 and stay
            // correct, picks 0 and 1 match the count but fail here on option 1, and pick 0 alone
            // already failed because 1 != 2.
            for (int i = 0; i < totalMarkedCorrect; i++) {
                int selectedAns = ansQuestionEntity.getAnswers().get(i);
                if (!ansQuestionEntity.getQuestionEntity().getAnswers().get(selectedAns).isC()) {
                    isCorrect = false;
                }
            }

            for (int i = 0; i < totalMarkedCorrect; i++) {
                int selectedAns = ansQuestionEntity.getAnswers().get(i);
                boolean isCorrectAns = ansQuestionEntity.getQuestionEntity().getAnswers().get(selectedAns).isC();
                // The row at child index selectedAns is the one added for that option in the loop
                // at the top.
                RelativeLayout option = (RelativeLayout) optionsHolder.getChildAt(selectedAns);

                TextView rbOption = option.findViewById(R.id.rbOption);
                TextView icon = option.findViewById(R.id.icon);
                icon.setTextColor(Color.WHITE);
                // A wrong pick gets red text, an error background and a cross in place of its
                // letter.
                if (!isCorrectAns) {
                    rbOption.setTextColor(getContext().getResources().getColor(R.color.red));
                    icon.setBackgroundResource(R.drawable.bg_option_point_error);
                    icon.setText(getContext().getResources().getString(R.string.crossmark));
                } else {
                    // A right pick always gets green text; when the whole answer is correct its
                    // icon is reset to the checkmark with the right background.
                    if (isCorrect) {
                        icon.setText(getContext().getResources().getString(R.string.checkmark_a));
                        icon.setBackgroundResource(R.drawable.bg_option_point_right);
                    }
                    rbOption.setTextColor(getContext().getResources().getColor(R.color.green));
                }
            }
            // Correct and wrong answers get the same raised white card and differ only in the
            // strip colour.
            if (isCorrect) {
                rightWrongIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.green500));
                cardContainer.setCardBackgroundColor(getContext().getResources().getColor(R.color.white));
                cardContainer.setCardElevation(getContext().getResources().getDimensionPixelSize(R.dimen._1sdp));
            } else {
                rightWrongIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.red500));
                cardContainer.setCardBackgroundColor(getContext().getResources().getColor(R.color.white));
                cardContainer.setCardElevation(getContext().getResources().getDimensionPixelSize(R.dimen._1sdp));

            }
        } else {
            // Unanswered questions get a dark strip, no elevation and a tinted card background.
            rightWrongIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.press_black));
            cardContainer.setCardElevation(0);
            cardContainer.setCardBackgroundColor(getContext().getResources().getColor(R.color.overlay_dark_10));
        }
    }

    /**
     * Builds one row with a letter badge and the option text; the row is inflated without a parent
     * and attached by addView in applyAnswerStyles.
     */
    private View createOptionView(AnswerEntity answerEntity, int position, boolean checked) {
        View optionView = LayoutInflater.from(getContext()).inflate(R.layout.layout_solution_item, null);
        TextView rbOption = optionView.findViewById(R.id.rbOption);
        // Option text may contain markup, so it is always parsed as HTML.
        rbOption.setText(Html.fromHtml(answerEntity.getOption()));
        TextView icon = optionView.findViewById(R.id.icon);
        // 65 + position gives the option letter: 0 shows "A", 2 shows "C".
        icon.setText(String.valueOf((char) (65 + position)));
        icon.setSelected(false);
        icon.setTextColor(Color.WHITE);
        // Right options show the checkmark and green text whether or not the user picked them, so
        // the key is always visible.
        if (answerEntity.isC()) {
            rbOption.setTextColor(getContext().getResources().getColor(R.color.green));
            icon.setSelected(true);
            icon.setText(getContext().getResources().getString(R.string.checkmark_a));
            icon.setBackgroundResource(R.drawable.bg_option_point_right);
        }
        return optionView;
    }
}
