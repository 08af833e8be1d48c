/*
 * Room access to the category tree stored in the category table. Callers can replace the whole set
 * in one transaction, read all of it, count a node's children, or list the children of one parent
 * in id order. Children are found by parentId, so the tree is walked one level at a time.
 */
package com.belrerix.mcq.model.room_db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.belrerix.mcq.model.room_db.entity.CategoryEntity;

import java.util.List;

@Dao
public abstract class CategoryEntityDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<CategoryEntity> categories);

    @Query("DELETE FROM category")
    public abstract void deleteAll();

    /**
     * Running the delete and the insert in one transaction means readers never see an empty table
     * between the two steps, and a failed insert rolls the delete back.
     */
    @Transaction
    public void clearAndinsertAll(List<CategoryEntity> categories) {
        deleteAll();
        insertAll(categories);
    }

    @Query("SELECT * FROM category")
    public abstract List<CategoryEntity> getAllCategories();

    /**
     * A count of 0 means no row names this id as its parent.
     */
    @Query("SELECT COUNT(*) FROM category WHERE parentId = :id")
    public abstract int getTotalSubCategory(int id);

    /**
     * Parent 0 gives the roots.
     */
    @Query("SELECT * FROM category WHERE parentId = :parentId ORDER BY id")
    public abstract List<CategoryEntity> getSubCategories(int parentId);
}
