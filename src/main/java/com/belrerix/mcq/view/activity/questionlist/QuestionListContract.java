package com.belrerix.mcq.view.activity.questionlist;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.belrerix.mcq.model.room_db.entity.QuestionEntity;

import java.util.List;

/**
 * The question list screen. It shows one list of questions and tracks a second list, the
 * favourites, to decide whether a tapped question is to be stored or removed.
 */
public interface QuestionListContract {

    View getRootView();

    void registerListener(Listener listener);

    void unregisterListener(Listener listener);

    Toolbar getToolbar();

    void showQuestions(List<QuestionEntity> questions);

    void storeQuestions(List<QuestionEntity> questions);

    void addQuestion(QuestionEntity question);

    void removeQuestion(QuestionEntity question);

    /**
     * Binds the row at this content position again, so its favourite icon follows the tracked list.
     */
    void removeItemAt(int position);

    void onPause();

    void onResume();

    void onDestroy();

    interface Listener {
        void requestInsert(QuestionEntity question, int position);

        void requestDelete(QuestionEntity question, int position);

        void shareQuestionItemView(View view);
    }
}
