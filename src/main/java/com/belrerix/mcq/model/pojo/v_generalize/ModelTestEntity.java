package com.belrerix.mcq.model.pojo.v_generalize;

import java.util.List;

/**
 * The questions of one model test with the user's picks, the time left in milliseconds and the
 * creation time in milliseconds since the epoch.
 */
public class ModelTestEntity {

    public List<AnsQuestionEntity> ansQuestionEntities;
    public long timeLeft;
    public long createdTime;

    public ModelTestEntity(List<AnsQuestionEntity> ansQuestionEntities, long timeLeft, long createdTime) {
        this.ansQuestionEntities = ansQuestionEntities;
        this.timeLeft = timeLeft;
        this.createdTime = createdTime;
    }

    public List<AnsQuestionEntity> getAnsQuestionEntities() {
        return ansQuestionEntities;
    }

    public long getTimeLeft() {
        return timeLeft;
    }

    public long getCreatedTime() {
        return createdTime;
    }
}
