package com.belrerix.mcq.model;

import android.os.Handler;

import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.libwork.libcommon.AppPreferences;

import java.util.List;

/**
 * Categories for study, practice and previous-year questions. Each category gets the question count
 * JsonParserHandler stored for it under "<id>_<parentId>", or -1 when none is stored (categories
 * with children).
 */
public class CategoryEntityUseCase extends CategoryUseCase {

    private final AppPreferences preferences;
    private final AppDatabase database;

    public CategoryEntityUseCase(AppPreferences preferences, AppDatabase database, Handler handler) {
        super(handler);
        this.preferences = preferences;
        this.database = database;
    }

    @Override
    protected List<CategoryEntity> loadCategories(int parentId) {
        List<CategoryEntity> categories = database.categoryEntityDAO().getSubCategories(parentId);
        for (CategoryEntity category : categories) {
            category.setTotalQues(preferences.getInt(category.getId() + "_" + category.getParentId(), -1));
        }
        return categories;
    }
}
