package com.belrerix.mcq.model.pojo.v_generalize;

/**
 * One option of a question; c is true when the option is a correct answer.
 */
public class AnswerEntity {

    public String option;
    public boolean c;

    public String getOption() {
        return option;
    }

    public boolean isC() {
        return c;
    }
}
