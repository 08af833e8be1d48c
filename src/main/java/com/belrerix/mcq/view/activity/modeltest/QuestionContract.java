package com.belrerix.mcq.view.activity.modeltest;

import android.view.View;

import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;

/**
 * One question row of the model test list. The row writes the picked options back into the bound
 * AnsQuestionEntity and asks its listener to move on to the next row.
 */
public interface QuestionContract {

    View getRootView();

    void registerListener(Listener listener);

    void bind(AnsQuestionEntity question, int index, boolean enabled);

    /**
     * Saves the picked options into the bound question and drops it.
     */
    void release();

    interface Listener {
        void onNextRequested(int index);
    }
}
