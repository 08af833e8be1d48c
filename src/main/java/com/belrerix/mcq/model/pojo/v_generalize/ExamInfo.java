package com.belrerix.mcq.model.pojo.v_generalize;

import com.libwork.libcommon.AppPreferences;

/**
 * What the exam dialogs show about a model test before it starts.
 */
public class ExamInfo {

    private long primaryId;
    private String title;
    private int totalQ;
    private float totalMark;
    private long totalTime;
    private boolean locked;

    /**
     * Marks and time follow the imported settings: totalQ x "key_mark_per_ques_" marks and totalQ x
     * "_key_time_per_ques_" seconds, given in milliseconds.
     */
    public static ExamInfo getInstance(ModelTestTuple tuple, AppPreferences preferences) {
        ExamInfo info = new ExamInfo();
        info.primaryId = tuple.primaryId;
        info.title = tuple.name;
        info.locked = tuple.locked;
        info.totalQ = tuple.modelTest.getAnsQuestionEntities().size();
        info.totalMark = info.totalQ * preferences.getFloatOrDefault("key_mark_per_ques_", 0.0f);
        info.totalTime = info.totalQ * preferences.getLong("_key_time_per_ques_", 0) * 1000;
        return info;
    }

    public long getPrimaryId() {
        return primaryId;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalQ() {
        return totalQ;
    }

    public float getTotalMark() {
        return totalMark;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public boolean isLocked() {
        return locked;
    }
}
