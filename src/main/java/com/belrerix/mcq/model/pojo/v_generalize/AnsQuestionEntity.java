package com.belrerix.mcq.model.pojo.v_generalize;

import com.belrerix.mcq.model.room_db.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A question inside a model test with the indexes of the options the user picked.
 */
public class AnsQuestionEntity {

    public QuestionEntity questionEntity;
    public List<Integer> answers = new ArrayList<>();

    public AnsQuestionEntity(QuestionEntity questionEntity) {
        this.questionEntity = questionEntity;
    }

    public QuestionEntity getQuestionEntity() {
        return questionEntity;
    }

    public List<Integer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Integer> answers) {
        this.answers = answers;
    }
}
