package com.belrerix.mcq.model.pojo.exam_category;

/**
 * Kind of a model test: a category's exam, one of a category's daily tests, or a practice test.
 */
public enum ExamCategory {
    EXAM, DAILY, PRACTICE
}
