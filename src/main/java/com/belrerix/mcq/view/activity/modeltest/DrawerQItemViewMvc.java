package com.belrerix.mcq.view.activity.modeltest;

/**
 * Question index entry of a model test: only its tag, whether the question has an answer, is used.
 */
public interface DrawerQItemViewMvc {

    enum TAG {
        ANSWERED,
        NOT_ANSWERED
    }
}
