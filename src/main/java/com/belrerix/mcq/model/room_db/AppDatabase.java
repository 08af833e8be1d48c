package com.belrerix.mcq.model.room_db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.room_db.dao.CategoryEntityDAO;
import com.belrerix.mcq.model.room_db.dao.FavQuestionDAO;
import com.belrerix.mcq.model.room_db.dao.ModelTestEntityDao;
import com.belrerix.mcq.model.room_db.dao.QuestionEntityDAO;
import com.belrerix.mcq.model.room_db.dao.TagEntityDAO;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.model.room_db.entity.FavQuestionEntity;
import com.belrerix.mcq.model.room_db.entity.QuestionEntity;
import com.belrerix.mcq.model.room_db.entity.TagEntity;

/**
 * The app's database. Queries run on the caller's thread, which must not be the main thread.
 */
@Database(entities = {CategoryEntity.class, QuestionEntity.class, TagEntity.class,
        ModelTestTuple.class, FavQuestionEntity.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null)
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "mcq.db").build();
        return instance;
    }

    /**
     * Drops the shared instance; the next getInstance builds a new one. Handlers still holding the
     * old instance keep working with it.
     */
    public static synchronized void destroyInstance() {
        instance = null;
    }

    public abstract CategoryEntityDAO categoryEntityDAO();

    public abstract QuestionEntityDAO questionEntityDAO();

    public abstract TagEntityDAO tagEntityDAO();

    public abstract ModelTestEntityDao modelTestEntityDao();

    public abstract FavQuestionDAO favQuestionDAO();
}
