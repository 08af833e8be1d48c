package com.belrerix.mcq.view.activity.modeltest;

/**
 * The model test screen as the timer sees it: ModelTestHandler gives every listener that is also a
 * ModelTestView a warning shortly before the time runs out.
 */
public interface ModelTestView {

    void showTimeWarning();
}
