package com.belrerix.mcq.view.activity.solutionlist;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;

import java.util.List;

/**
 * Read-only list of a finished test's questions with their solutions.
 */
public interface SolutionListMvcView {

    View getRootView();

    Toolbar getToolbar();

    void bindSolutions(List<AnsQuestionEntity> solutionList);

    void onPause();

    void onDestroy();

    void onResume();
}
