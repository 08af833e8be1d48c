package com.belrerix.mcq.model;

import android.content.Context;

import com.belrerix.mcq.model.common.ObservableBaseModelHandler;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.QuestionEntity;

import java.util.List;

/**
 * Loads the questions of the question list on a worker thread and reports them from that thread.
 * For previous-year questions the id is a tag and every question of it is loaded; for study it is a
 * category and up to studyCount of its questions are picked at random.
 */
public class QuestionEntityUseCase extends ObservableBaseModelHandler<QuestionEntityUseCase.Listener> {

    private final boolean previousExam;
    private final AppDatabase database;
    private final int studyCount;

    public QuestionEntityUseCase(boolean previousExam, AppDatabase database, int studyCount) {
        this.previousExam = previousExam;
        this.database = database;
        this.studyCount = studyCount;
    }

    /**
     * The favourites are tracked by the screen itself; they take no part in the pick.
     */
    public void loadDataAndNotify(Context context, final int id, List<QuestionEntity> favourites) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<QuestionEntity> questions = previousExam
                            ? database.questionEntityDAO().getQuestionsUnderTag(id)
                            : database.questionEntityDAO().getRandomQuestions(id, studyCount);
                    for (Listener listener : getListeners()) {
                        listener.onSuccess(questions);
                    }
                } catch (Exception e) {
                    for (Listener listener : getListeners()) {
                        listener.onFailed(e);
                    }
                }
            }
        }).start();
    }

    public interface Listener {
        void onSuccess(List<QuestionEntity> questions);

        void onFailed(Exception e);
    }
}
