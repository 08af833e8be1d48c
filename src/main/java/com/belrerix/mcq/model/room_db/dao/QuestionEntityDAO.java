/*
 * Room access to the question table: bulk replace in one transaction, a per-category count,
 * per-tag lists and random picks. The recursive query starts from the given category id and keeps
 * adding each category whose parentId is already in the set. For root 1 with child 2 and
 * grandchild 5, questions filed under 1, 2 and 5 all qualify; UNION drops repeated ids. ORDER BY
 * RANDOM() with LIMIT gives fewer than count rows when the pool is smaller.
 */
package com.belrerix.mcq.model.room_db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.belrerix.mcq.model.room_db.entity.QuestionEntity;

import java.util.List;

@Dao
public abstract class QuestionEntityDAO {

    /**
     * REPLACE lets a reload overwrite questions that have the same id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<QuestionEntity> questions);

    @Query("DELETE FROM question")
    public abstract void deleteAll();

    /**
     * The delete and the insert commit together, so a failed insert leaves the old questions in
     * place.
     */
    @Transaction
    public void clearAndinsertAll(List<QuestionEntity> questions) {
        deleteAll();
        insertAll(questions);
    }

    /**
     * Counts only questions filed directly under this id; questions of child categories are not
     * included.
     */
    @Query("SELECT COUNT(*) FROM question WHERE categoryId = :categoryId")
    public abstract int getTotalQuestionUnderCategory(int categoryId);

    @Query("SELECT * FROM question WHERE tagId = :tagId ORDER BY id")
    public abstract List<QuestionEntity> getQuestionsUnderTag(int tagId);

    /**
     * Up to count questions picked at random from the category and all categories below it.
     */
    @Query("WITH RECURSIVE below(id) AS (SELECT :categoryId"
            + " UNION SELECT category.id FROM category JOIN below ON category.parentId = below.id)"
            + " SELECT * FROM question WHERE categoryId IN (SELECT id FROM below)"
            + " ORDER BY RANDOM() LIMIT :count")
    public abstract List<QuestionEntity> getRandomQuestions(int categoryId, int count);

    /**
     * Up to count questions picked at random from all categories.
     */
    @Query("SELECT * FROM question ORDER BY RANDOM() LIMIT :count")
    public abstract List<QuestionEntity> getRandomQuestions(int count);
}
