package com.belrerix.mcq.view.activity.questionlist;

import android.view.View;

import com.belrerix.mcq.model.room_db.entity.QuestionEntity;

/**
 * One question row: the question, its lettered options, a favourite icon and a share icon.
 */
public interface QuestionItemContractView {

    void setQuestion(QuestionEntity question, int position, boolean checked);

    interface QuestionItemViewListener {
        void onFavoriteClicked(QuestionEntity question, int position);

        void onShareClicked(View view);
    }
}
