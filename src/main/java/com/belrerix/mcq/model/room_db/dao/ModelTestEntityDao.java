/*
 * Room access to the model_test table of ModelTestTuple rows, keyed by primaryId. Tests are looked
 * up per category and exam kind in primaryId order, singly by primaryId, or across categories by
 * submitted state, newest first. Deletes clear either the unsubmitted tests of one kind or every
 * test of that kind.
 */
package com.belrerix.mcq.model.room_db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;

import java.util.List;

@Dao
public abstract class ModelTestEntityDao {

    /**
     * Returns the new primary id.
     */
    @Insert
    public abstract long insert(ModelTestTuple tuple);

    /**
     * The returned ids are in the same order as the given tuples.
     */
    @Insert
    public abstract List<Long> insertAll(List<ModelTestTuple> tuples);

    /**
     * Update finds the row by its primary key, so the tuple must carry the primaryId it got from
     * an insert or a load.
     */
    @Update
    public abstract void update(ModelTestTuple tuple);

    /**
     * Gives null when no row has this primaryId.
     */
    @Query("SELECT * FROM model_test WHERE primaryId = :primaryId")
    public abstract ModelTestTuple getModelTest(long primaryId);

    @Query("SELECT * FROM model_test WHERE categoryId = :categoryId AND examCategory = :examCategory ORDER BY primaryId")
    public abstract List<ModelTestTuple> getModelTests(int categoryId, ExamCategory examCategory);

    /**
     * At most limit rows; -1 gives them all.
     */
    @Query("SELECT * FROM model_test WHERE categoryId = :categoryId AND examCategory = :examCategory ORDER BY primaryId LIMIT :limit")
    public abstract List<ModelTestTuple> getModelTests(int categoryId, ExamCategory examCategory, int limit);

    /**
     * Gives the first test, by primaryId, of this category and kind whose createdTime is at or
     * after since, or null when there is none.
     */
    @Query("SELECT * FROM model_test WHERE categoryId = :categoryId AND examCategory = :examCategory AND createdTime >= :since ORDER BY primaryId LIMIT 1")
    public abstract ModelTestTuple getModelTestSince(int categoryId, ExamCategory examCategory, long since);

    /**
     * Newest first.
     */
    @Query("SELECT * FROM model_test WHERE examCategory = :examCategory AND submitted = 1 ORDER BY createdTime DESC")
    public abstract List<ModelTestTuple> getSubmittedModelTests(ExamCategory examCategory);

    /**
     * Only rows with submitted = 0 go, so submitted tests and the history built from them stay.
     */
    @Query("DELETE FROM model_test WHERE examCategory = :examCategory AND submitted = 0")
    public abstract void deleteIncompleteModelTest(ExamCategory examCategory);

    /**
     * Clears every test of that kind, submitted or not.
     */
    @Query("DELETE FROM model_test WHERE examCategory = :examCategory")
    public abstract void deleteModelTests(ExamCategory examCategory);
}
