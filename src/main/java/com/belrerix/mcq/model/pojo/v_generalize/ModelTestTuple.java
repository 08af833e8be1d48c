package com.belrerix.mcq.model.pojo.v_generalize;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.room_db.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the model test table: a practice test, a daily test or an exam of a category. The
 * test's questions and the user's picks are kept in modelTest, the result in summary once the test
 * is submitted. A locked test costs points to open.
 */
@Entity(tableName = "model_test")
public class ModelTestTuple {

    @PrimaryKey(autoGenerate = true)
    public long primaryId;
    public String name;
    public int categoryId;
    public ExamCategory examCategory;
    public boolean submitted;
    public boolean locked;
    public long createdTime;
    public ModelTestEntity modelTest;
    public ResultSummaryEntity summary;

    /**
     * A new test, not yet stored, of the questions with nothing picked, made now and timed at
     * secondsPerQuestion seconds a question.
     */
    public static ModelTestTuple create(String name, int categoryId, ExamCategory examCategory, boolean locked,
                                        List<QuestionEntity> questions, long secondsPerQuestion) {
        List<AnsQuestionEntity> ansQuestions = new ArrayList<>();
        for (QuestionEntity question : questions)
            ansQuestions.add(new AnsQuestionEntity(question));
        ModelTestTuple tuple = new ModelTestTuple();
        tuple.name = name;
        tuple.categoryId = categoryId;
        tuple.examCategory = examCategory;
        tuple.locked = locked;
        tuple.createdTime = System.currentTimeMillis();
        tuple.modelTest = new ModelTestEntity(ansQuestions, ansQuestions.size() * secondsPerQuestion * 1000, tuple.createdTime);
        return tuple;
    }

    public long getPrimaryId() {
        return primaryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public boolean isLocked() {
        return locked;
    }
}
