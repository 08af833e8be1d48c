package com.belrerix.mcq.view.activity.solutionlist;

import android.view.View;

import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;

/**
 * A row that shows one answered question.
 */
public interface QuestionBindable {

    View getRootView();

    void bindQuestion(AnsQuestionEntity ansQuestionEntity, int position, boolean hideSolution);
}
