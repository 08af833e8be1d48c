/*
 * Room access to favourites. The fav_question table holds only question ids, and each read joins
 * it to question so callers get full QuestionEntity rows in question-id order, optionally narrowed
 * to one tag or one category. Inserts and deletes work on the ids alone.
 */
package com.belrerix.mcq.model.room_db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.belrerix.mcq.model.room_db.entity.FavQuestionEntity;
import com.belrerix.mcq.model.room_db.entity.QuestionEntity;

import java.util.List;

/**
 * Favourite questions: the loads return the questions themselves.
 */
@Dao
public abstract class FavQuestionDAO {

    /**
     * The inner join drops any favourite id that has no matching question row.
     */
    @Query("SELECT question.* FROM question INNER JOIN fav_question ON question.id = fav_question.questionId ORDER BY question.id")
    public abstract List<QuestionEntity> getAllFavQuestions();

    @Query("SELECT question.* FROM question INNER JOIN fav_question ON question.id = fav_question.questionId"
            + " WHERE question.tagId = :tagId ORDER BY question.id")
    public abstract List<QuestionEntity> getFavQuestionsByTag(int tagId);

    @Query("SELECT question.* FROM question INNER JOIN fav_question ON question.id = fav_question.questionId"
            + " WHERE question.categoryId = :categoryId ORDER BY question.id")
    public abstract List<QuestionEntity> getFavQuestionsByCategory(int categoryId);

    /**
     * questionId is the primary key, so REPLACE makes marking an existing favourite again
     * overwrite the row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(FavQuestionEntity favQuestion);

    /**
     * Deleting an id that is not a favourite removes nothing and does not fail.
     */
    @Query("DELETE FROM fav_question WHERE questionId = :questionId")
    public abstract void delete(int questionId);

    @Query("DELETE FROM fav_question")
    public abstract void deleteAll();
}
