/*
 * Shows one multiple-choice question and its lettered options, and keeps the user's choice in a
 * set of option indexes. bind copies the entity's stored answers into the set, renders the
 * question text and one view per option, and tints the card when an answer exists. A click on a
 * clickable option replaces the set with that single index, writes it back to the entity and asks
 * listeners for the next question with onNextRequested. release writes the set back a final time
 * and drops the references.
 */
package com.belrerix.mcq.view.activity.modeltest;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.core.common.util.TextFormatter;

import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.pojo.v_generalize.AnswerEntity;
import com.astapp.ssc_science_mcq.R;
import com.libwork.libcommon.Logger;

import core.app.arch.ui.base.BaseView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class QuestionView extends BaseView<QuestionContract.Listener>
		implements QuestionContract {

	private final String optionLabels[] = new String[]{"A", "B", "C", "D", "E", "F"};

	private HtmlTextView questionText;
	private LinearLayout optionsLayout;
	private AnsQuestionEntity answer;
	private Set<Integer> selectedAnswers;


	public QuestionView(LayoutInflater inflater, ViewGroup parent) {
		setRootView(inflater.inflate(R.layout.layout_ansquestion, parent, false));

		TextView qNum = findViewById(R.id.labelQNum);
		questionText = findViewById(R.id.labelQuestion);
		optionsLayout = findViewById(R.id.rgOptions);
		selectedAnswers = new HashSet<>();
	}

	@Override
	public void release() {
		// The selection is written back before the entity is released. Calling this before
		// bind throws, because answer is still null.
		saveSelectedAnswers();
		answer = null;
		selectedAnswers = null;
	}

	private void saveSelectedAnswers() {
		answer.setAnswers(new ArrayList<>(selectedAnswers));
	}


	private void renderOptions(AnsQuestionEntity question, int questionIndex, boolean optionsAreClickable) {
		optionsLayout.removeAllViews();
		optionsLayout.setEnabled(optionsAreClickable);
		// Null options are skipped, but the loop index still counts them, so letters keep their
		// positions. For options [x, null, y], the views are labelled A and C, and selecting y
		// stores index 2.
		for (int i = 0; i < question.getQuestionEntity().getAnswers().size(); ++i) {
			AnswerEntity optionEntity = question.getQuestionEntity().getAnswers().get(i);
			if (optionEntity != null)
				optionsLayout.addView(createOptionView(optionEntity, i, questionIndex, optionsAreClickable));
		}
	}

	@Override
	public void bind(AnsQuestionEntity question, int questionIndex, boolean optionsAreClickable) {
		String questionString = question.getQuestionEntity().getQuestion();

		if (question.getQuestionEntity().isIs_html()) {
			if (questionString.contains("assets://apps/")) {
				questionString = questionString.replace("assets://apps/", "apps/");
				questionText.setHtml(questionString, new org.sufficientlysecure.htmltextview.HtmlAssetsImageGetter(questionText));
			} else {
				questionText.setHtml(questionString, new org.sufficientlysecure.htmltextview.HtmlHttpImageGetter(questionText));
			}
		}
		else{
			// Only plain-text questions get a number prefix: index 0 becomes "Q1. ".
			questionText.setText(String.format("Q%d. ", questionIndex+1) + TextFormatter.format(questionString));
		}
		// Works on a copy, so clicks change the entity only when saveSelectedAnswers runs.
		selectedAnswers = new HashSet<>(question.getAnswers());
		renderOptions(question, questionIndex, optionsAreClickable);

		// The background is first reset to white, so rebinding an answered view to an unanswered
		// question clears the tint. When the root is not a CardView, the cast fails and a tinted
		// rounded drawable is used instead.
		try {
			CardView cardView = (CardView) getRootView();
			cardView.setCardBackgroundColor(getContext().getResources().getColor(R.color.white));

		} catch (Exception ex) {
			getRootView().setBackground(createBackground(getContext(), getContext().
					getResources().getColor(R.color.white)));
		}

		if (selectedAnswers != null && selectedAnswers.size() != 0)
			try {
				CardView cardView = (CardView) getRootView();
				cardView.setCardBackgroundColor(getContext().getResources().getColor(R.color.color1));

			} catch (Exception ex) {
				getRootView().setBackground(createBackground(getContext(), getContext().
						getResources().getColor(R.color.color1)));
			}

		answer = question;
	}

	private View createOptionView(AnswerEntity option, int optionIndex,
								  int questionIndex, boolean optionsAreClickable) {
		View rbView = LayoutInflater.from(getContext()).inflate(R.layout.layout_radio_button, null);

		TextView optionLabel = rbView.findViewById(R.id.icon);
		TextView optionText = rbView.findViewById(R.id.rbOption);

		optionLabel.setText(optionIndex + 1 > optionLabels.length ? optionLabels[5] : optionLabels[optionIndex]);
		// The letter comes from the character code: index 0 gives 65, 'A', and index 2 gives 'C'.
		optionLabel.setText(String.valueOf((char)(optionIndex + 65)));
		optionText.setText(TextFormatter.format(option.getOption()));

		optionLabel.setSelected(selectedAnswers.contains(optionIndex));
		optionLabel.setEnabled(optionsAreClickable);

		rbView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener checks clickability itself; disabling optionsLayout does not stop
				// clicks on its children.
				saveSelectedAnswers();
				// For a locked question, the tap is undone by restoring the label to the stored
				// selection, and no event is sent.
				if (!optionsAreClickable) {
					optionLabel.setSelected(false);
					optionLabel.setSelected(selectedAnswers.contains(optionIndex));
					return;
				}
				clearSelection(optionsLayout);
				Logger.log("xyz", "check id: " + v.getId());

				// Only one index is ever kept, so a new choice replaces the previous one.
				selectedAnswers.clear();
				selectedAnswers.add(optionIndex);
				optionLabel.setSelected(true);

				try {
					CardView cardView = (CardView) getRootView();
					cardView.setCardBackgroundColor(getContext().getResources().getColor(R.color.color1));

				} catch (Exception ex) {
					getRootView().setBackground(
							createBackground(getContext(), getContext().getResources().getColor(R.color.color1)));
				}

				saveSelectedAnswers();
				for (Listener listener : getListeners())
					listener.onNextRequested(questionIndex);
			}
		});

		return rbView;
	}

	private void clearSelection(LinearLayout ll) {
		// Relies on every child being an inflated option view whose root is a RelativeLayout with
		// an icon child.
		int count = ll.getChildCount();
		for (int i = 0; i < count; i++) {
			RelativeLayout itemRl = (RelativeLayout) ll.getChildAt(i);
			TextView iconTv = itemRl.findViewById(R.id.icon);
			iconTv.setSelected(false);
		}
	}

	private Drawable createBackground(Context context, int color) {
		// Tints the bg_round_rect resource, which must be a GradientDrawable for the cast to
		// succeed.
		GradientDrawable drawable =
				(GradientDrawable) context.getResources().getDrawable(R.drawable.bg_round_rect);
		drawable.setColor(color);

		return drawable;
	}
}
