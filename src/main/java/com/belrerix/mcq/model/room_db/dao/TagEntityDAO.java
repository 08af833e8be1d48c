/*
 * Room access to the tag table, used to swap the whole tag set. clearAndinsertAll empties the
 * table and inserts the new tags in one transaction, so a failure leaves the old tags in place.
 */
package com.belrerix.mcq.model.room_db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.belrerix.mcq.model.room_db.entity.TagEntity;

import java.util.List;

@Dao
public abstract class TagEntityDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<TagEntity> tags);

    @Query("DELETE FROM tag")
    public abstract void deleteAll();

    @Transaction
    public void clearAndinsertAll(List<TagEntity> tags) {
        deleteAll();
        insertAll(tags);
    }
}
