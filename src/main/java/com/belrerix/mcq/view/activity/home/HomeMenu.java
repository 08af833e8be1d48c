/*
 * Contract between the home drawer menu and its owner: the menu can be shown or hidden, and each
 * pick reports one HomeMenuItem to the Listener.
 */
package com.belrerix.mcq.view.activity.home;

/**
 * The home drawer's menu.
 */
public interface HomeMenu {

    void setDrawerVisibility(int visibility);

    interface Listener {
        void onMenuItemSelected(HomeMenuItem homeMenuItem);
    }

    enum HomeMenuItem {
        PREVIOUS_EXAM_QUESTIONS,
        FAV_Q_LIST,
        JOIN_FB_GROUP,
        MORE_APPS,
        SHARE_APP,
        PRIVACY_POLICY
    }
}
