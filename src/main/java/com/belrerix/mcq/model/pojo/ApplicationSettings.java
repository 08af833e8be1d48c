package com.belrerix.mcq.model.pojo;

import com.google.gson.annotations.Expose;

/**
 * Marking and timing settings of the bundled question file. Stored as JSON under
 * "_key_settings_format_"; TestResultView reads it back with only @Expose fields.
 */
public class ApplicationSettings {

    @Expose
    public float markPerQuestion;
    @Expose
    public float negativeMarking;
    @Expose
    public boolean negativeMarkEnabled;
    @Expose
    public int questionPerExam;
    /**
     * Minutes for a test of questionPerExam questions.
     */
    @Expose
    public int examTimeDuration;

    public float getMarkPerQuestion() {
        return markPerQuestion;
    }

    public float getNegativeMarking() {
        return negativeMarking;
    }

    public boolean getNegativeMarkEnabled() {
        return negativeMarkEnabled;
    }

    public int getQuestionPerExam() {
        return questionPerExam;
    }

    public int getExamTimeDuration() {
        return examTimeDuration;
    }
}
