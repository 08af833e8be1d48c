package com.belrerix.mcq.model;

import android.os.Handler;

import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.libwork.libcommon.AppPreferences;

import java.util.List;

/**
 * Categories for the exam screen. The screen shows no counts, so the categories are passed on as
 * they are stored; the row reads the preferences itself to mark a category whose exam exists.
 */
public class ExamCategoryEntityUseCase extends CategoryUseCase {

    private final AppDatabase database;

    public ExamCategoryEntityUseCase(AppPreferences preferences, AppDatabase database, Handler handler) {
        super(handler);
        this.database = database;
    }

    @Override
    protected List<CategoryEntity> loadCategories(int parentId) {
        return database.categoryEntityDAO().getSubCategories(parentId);
    }
}
