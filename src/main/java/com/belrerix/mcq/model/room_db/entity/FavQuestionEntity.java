package com.belrerix.mcq.model.room_db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Marks the question with this id as a favourite.
 */
@Entity(tableName = "fav_question")
public class FavQuestionEntity {

    @PrimaryKey
    public int questionId;

    public FavQuestionEntity(int questionId) {
        this.questionId = questionId;
    }
}
