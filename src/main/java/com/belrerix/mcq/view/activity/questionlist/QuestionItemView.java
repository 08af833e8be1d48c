/*
 * Binds one question to a list item: the question text, one row per answer with a letter label, a
 * favourite icon and a share icon. The host calls setQuestion with the item position and whether
 * the question is currently favourited. A tap anywhere on the item sends onFavoriteClicked with
 * that question and position to every listener. A tap on the share icon sends onShareClicked with
 * the item container, so the listener can render the whole item. The click listeners capture the
 * question, position and flag, so every rebind replaces them.
 */
package com.belrerix.mcq.view.activity.questionlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.common.util.TextFormatter;
import lib.app.base.ui.anim.BounceEffectInterpolator;
import core.app.arch.ui.base.BaseView;

import com.belrerix.mcq.model.pojo.v_generalize.AnswerEntity;
import com.belrerix.mcq.model.room_db.entity.QuestionEntity;
import com.belrerix.mcq.view.activity.favquestionlist.FavQListActivity;
import com.astapp.ssc_science_mcq.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class QuestionItemView extends BaseView<QuestionItemContractView.QuestionItemViewListener> implements QuestionItemContractView {

    private int[] optionColors;
    FrameLayout container;
    ImageView favIcon;
    HtmlTextView questionText;
    LinearLayout optionsContainer;
    LinearLayout noteHolder;
    ImageView shareIcon;


    public QuestionItemView(LayoutInflater inflater, ViewGroup container) {
        // The views are bound before optionColors is built, and the colours are read from
        // resources once per item view.
        setRootView(inflater.inflate(R.layout.item_single_answer_text_question, container, false));

        bindViews();
        optionColors = new int[]{
                getContext().getResources().getColor(R.color.color1),
                getContext().getResources().getColor(R.color.color2),
        };
    }


    void bindViews() {
        container = findViewById(R.id.mainContainer);
        TextView examNameView = findViewById(R.id.labelExamName);
        favIcon = findViewById(R.id.ivFav);
        questionText = findViewById(R.id.labelQuestion);
        optionsContainer = findViewById(R.id.rgOptions);
        noteHolder = findViewById(R.id.holderNote);
        TextView noteLabel = findViewById(R.id.labelNote);
        shareIcon = findViewById(R.id.ivShare);
    }

    @Override
    public void setQuestion(QuestionEntity question, int position, boolean checked) {
        renderQuestion(question, position, checked);
    }

    void renderQuestion(final QuestionEntity question, final int position, final boolean checked) {
        boolean isFavListActivity = getContext() instanceof FavQListActivity;

        // The icon shows the favourite state given at bind time.
        if (checked) {
            favIcon.setImageResource(R.drawable.ic_favorite);
        } else {
            favIcon.setImageResource(R.drawable.ic_favorite_border);
        }

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are told first. Inside FavQListActivity the click ends there, with no
                // icon change and no animation.
                for (QuestionItemContractView.QuestionItemViewListener listener : getListeners()) {
                    listener.onFavoriteClicked(question, position);
                }

                if (getContext() instanceof FavQListActivity) {
                    return;
                }

                // The icon is set from the checked value captured at bind time, not flipped. It
                // only shows a new state when the host binds again with a new flag.
                if (checked) {
                    favIcon.setImageResource(R.drawable.ic_favorite);
                } else {
                    favIcon.setImageResource(R.drawable.ic_favorite_border);
                }

                // A new animation is loaded and started on every click.
                final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
                BounceEffectInterpolator interpolator = new BounceEffectInterpolator(0.2, 20);
                animation.setInterpolator(interpolator);
                favIcon.startAnimation(animation);
            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (QuestionItemContractView.QuestionItemViewListener listener : getListeners()) {
                    // The container is passed rather than the icon, so the shared image covers the
                    // whole item.
                    listener.onShareClicked(container);
                }
            }
        });

        String qString = question.getQuestion();

        if (question.isIs_html()) {
            if (qString.contains("assets://apps/")) {
                questionText.setHtml(qString.replace("assets://apps/", "apps/"), new org.sufficientlysecure.htmltextview.HtmlAssetsImageGetter(questionText));
            } else {
                questionText.setHtml(qString, new org.sufficientlysecure.htmltextview.HtmlHttpImageGetter(questionText));
            }
        }

        else {
            // Plain text questions get a 1-based number. For example position 0 gives "Q1. "
            // followed by the formatted text. HTML questions get no number.
            questionText.setText(String.format("Q%d. ", position + 1) + TextFormatter.format(qString));
        }

        // The old options are cleared first so that binding the same item view again does not add
        // to the previous question's options.
        optionsContainer.removeAllViews();
        for (int i = 0; i < question.getAnswers().size(); i++) {
            View rbView = createOptionView(i, question.getAnswers().get(i));
            optionsContainer.addView(rbView);
        }

        // The note area is hidden on every bind.
        noteHolder.setVisibility(View.GONE);
    }


    private View createOptionView(int key, AnswerEntity answer) {
        // It is inflated with a null parent, so layout parameters from the XML root are not
        // applied before addView.
        View answerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_radio_button, null);

        TextView optionLabel = answerView.findViewById(R.id.icon);
        // The key becomes a letter by adding 65, the code of 'A': key 0 gives "A", key 2 gives
        // "C". The label's selected state follows answer.isC().
        optionLabel.setText(String.valueOf((char) (key + 65)));
        optionLabel.setSelected(answer.isC());

        TextView optionText = answerView.findViewById(R.id.rbOption);
        optionText.setText(TextFormatter.format(answer.getOption()));
        return answerView;
    }
}
