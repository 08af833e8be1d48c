package com.belrerix.mcq.view.activity.home;

import android.view.View;
import android.widget.LinearLayout;

import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;

import java.util.List;

/**
 * The home screen: the point total and ways to earn points, the cards that open the other
 * screens, today's test and the practice history strip, inside the home drawer.
 */
public interface HomeView {

    View getRootView();

    void registerListener(Listener listener);

    void unregisterListener(Listener listener);

    /**
     * Shows or hides the drawer's previous-year questions item.
     */
    void setPreviousYearQVisibility(int visibility);

    LinearLayout getAdView();

    /**
     * Reads the stored point total again and shows it.
     */
    void updatePoints();

    void onPointsEarned(int point);

    void setProgress(int solvedQ, int totalQ);

    void setJoinNowVisibility(int visibility);

    /**
     * Shows or hides the loading indicator inside the join-now card.
     */
    void setLoadingVisibility(int visibility);

    void showProgressDialog();

    void hideProgressDialog();

    /**
     * A null or empty list shows the no-practice label and hides the list and the clear button.
     */
    void bindPracticeHistory(List<ModelTestTuple> tuples);

    void showSurvey(int packageId, int selection);

    void onStoragePermissionGranted();

    void refresh();

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onDestroy();

    interface Listener {
        void onHomeAction(HomeAction action);

        void onPracticeTupleClicked(ModelTestTuple tuple);

        void onClearHistoryClicked();

        void showRewardedAd();

        void onInviteClicked();
    }

    enum HomeAction {
        QUES_BANK,
        PRACTICE,
        DAILY_EXAM,
        EXAM,
        FAV_Q_LIST,
        LAST_YEAR_Q,
        JOIN_NOW_TEST,
        RATE_US,
        SHARE_APP_LINK,
        SHAREAPP,
        JOIN_FB,
        MOREAPPS,
        OTHER_APPS,
        PRIVACY
    }
}
