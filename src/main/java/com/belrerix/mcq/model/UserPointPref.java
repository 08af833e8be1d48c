package com.belrerix.mcq.model;

import com.libwork.libcommon.AppPreferences;

/**
 * The user's point balance, kept in preferences under the key JsonParserHandler and HomeScreenView
 * read.
 */
public class UserPointPref {

    private static final String KEY_TOTAL_POINTS = "_key_total_points_earned_";

    private AppPreferences preferences;

    public UserPointPref(AppPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Stores the default balance only on a first run; points earned later are kept.
     */
    public void init(int defaultPoints) {
        if (!preferences.contains(KEY_TOTAL_POINTS))
            preferences.put(KEY_TOTAL_POINTS, defaultPoints);
    }

    /**
     * A negative value takes points away.
     */
    public void addPoint(int points) {
        preferences.put(KEY_TOTAL_POINTS, getTotalPoint() + points);
    }

    public int getTotalPoint() {
        return preferences.readInt(KEY_TOTAL_POINTS);
    }
}
