/*
 * Runs each read or change of the favourite questions as a task on one single-thread executor, so
 * tasks run one at a time in the order they were called; an insert followed by loadAllData sees
 * the new row. Each task calls every currently registered listener directly from the worker
 * thread, so a screen must move to its own thread before touching views. loadDataByTag and
 * loadDataByCategory both answer through dataLoadedFromDb, so a listener can tell them apart only
 * by the order of its calls.
 */
package com.belrerix.mcq.model.room_db;

import com.belrerix.mcq.model.common.ObservableBaseModelHandler;
import com.belrerix.mcq.model.room_db.entity.FavQuestionEntity;
import com.belrerix.mcq.model.room_db.entity.QuestionEntity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads and changes the favourite questions. The work runs in order on one worker thread, and the
 * listeners are called from that thread.
 */
public class AppDatabaseUseCase extends ObservableBaseModelHandler<AppDatabaseUseCase.Listener> {

    private final AppDatabase database;
    /**
     * The single thread is what keeps the call order; several threads would let tasks overlap and
     * finish out of order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AppDatabaseUseCase(AppDatabase database) {
        this.database = database;
    }

    /**
     * The favourites asked in the previous-year exam with this tag.
     */
    public void loadDataByTag(final int tagId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<QuestionEntity> questions = database.favQuestionDAO().getFavQuestionsByTag(tagId);
                // Listeners are read when the task runs, not when it was queued, so a listener
                // registered in between is also told.
                for (Listener listener : getListeners()) {
                    listener.dataLoadedFromDb(questions);
                }
            }
        });
    }

    /**
     * The favourites of this category.
     */
    public void loadDataByCategory(final int categoryId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<QuestionEntity> questions = database.favQuestionDAO().getFavQuestionsByCategory(categoryId);
                for (Listener listener : getListeners()) {
                    listener.dataLoadedFromDb(questions);
                }
            }
        });
    }

    public void loadAllData() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<QuestionEntity> questions = database.favQuestionDAO().getAllFavQuestions();
                for (Listener listener : getListeners()) {
                    listener.dataAllLoadedFromDb(questions);
                }
            }
        });
    }

    /**
     * The position is the question's row; it is passed back unchanged.
     */
    public void insertData(final QuestionEntity question, final int position) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Only the question id is stored as a favourite.
                database.favQuestionDAO().insert(new FavQuestionEntity(question.getId()));
                for (Listener listener : getListeners()) {
                    // position is handed back untouched so the caller can update the matching row
                    // of its list.
                    listener.dataInsertedIntoDb(question, position);
                }
            }
        });
    }

    public void deleteData(final QuestionEntity question, final int position) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Removal is by question id, the same key that insertData stores.
                database.favQuestionDAO().delete(question.getId());
                for (Listener listener : getListeners()) {
                    listener.dataDeletedFromDb(question, position);
                }
            }
        });
    }

    public void deleteAllData() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database.favQuestionDAO().deleteAll();
                for (Listener listener : getListeners()) {
                    listener.dataAllDeletedFromDb();
                }
            }
        });
    }

    public void onDestroy() {
        // shutdown lets queued tasks finish but rejects new ones, so any load, insert or delete
        // call after this throws RejectedExecutionException.
        executor.shutdown();
    }

    public interface Listener {
        void dataLoadedFromDb(List<QuestionEntity> questions);

        void dataAllLoadedFromDb(List<QuestionEntity> questions);

        void dataInsertedIntoDb(QuestionEntity question, int position);

        void dataDeletedFromDb(QuestionEntity question, int position);

        void dataAllDeletedFromDb();
    }
}
