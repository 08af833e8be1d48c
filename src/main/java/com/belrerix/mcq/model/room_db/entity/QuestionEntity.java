package com.belrerix.mcq.model.room_db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.belrerix.mcq.model.pojo.v_generalize.AnswerEntity;

import java.util.List;

/**
 * A question of the bundled file. It belongs to one leaf category and, when it was asked in a
 * previous-year exam, to that exam's tag (tagId 0: none). is_html questions are shown as HTML.
 * Two entities are equal when their ids are.
 */
@Entity(tableName = "question")
public class QuestionEntity {

    @PrimaryKey
    public int id;
    public String question;
    public boolean is_html;
    public List<AnswerEntity> answers;
    public int categoryId;
    public int tagId;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public boolean isIs_html() {
        return is_html;
    }

    public List<AnswerEntity> getAnswers() {
        return answers;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QuestionEntity && ((QuestionEntity) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
