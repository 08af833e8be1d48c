package com.belrerix.mcq.view.activity.favquestionlist;

import com.belrerix.mcq.view.activity.questionlist.QuestionListContract;

/**
 * The favourites screen: the question list plus a count in the toolbar subtitle.
 */
public interface FavQListViewContract extends QuestionListContract {

    void clearItems();

    void updateSubtitle();
}
