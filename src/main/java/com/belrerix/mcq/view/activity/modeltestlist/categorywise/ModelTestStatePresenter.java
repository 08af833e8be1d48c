package com.belrerix.mcq.view.activity.modeltestlist.categorywise;

import android.content.Context;
import android.os.Handler;

import com.belrerix.mcq.model.common.ObservableBaseModelHandler;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.room_db.AppDatabase;

/**
 * Reads one test's row again after the user comes back from it, so its grid row shows the new
 * state. The row is read on a worker thread; the result comes through the given handler.
 */
public class ModelTestStatePresenter extends ObservableBaseModelHandler<ModelTestStatePresenter.ModelTestStateListener> {

    private final AppDatabase appDatabase;
    private final Handler handler;

    public ModelTestStatePresenter(Context context, AppDatabase appDatabase, Handler handler) {
        this.appDatabase = appDatabase;
        this.handler = handler;
    }

    /**
     * The primary id alone finds the row; the category and kind tell which list it belongs to.
     */
    public void loadTuple(final long primaryId, int categoryId, ExamCategory examCategory) {
        new Thread(() -> {
            final ModelTestTuple tuple = appDatabase.modelTestEntityDao().getModelTest(primaryId);
            notifyListeners(handler, listener -> listener.onTupleNamed(tuple));
        }).start();
    }

    public interface ModelTestStateListener {
        /**
         * The listener gives the tuple the name of its place in the list.
         */
        void onTupleNamed(ModelTestTuple tuple);
    }
}
