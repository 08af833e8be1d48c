/*
 * Stands in for the ad switch of the libcommon helper library. Ads are off: no ad is ever loaded
 * or shown.
 */
package com.libwork.libcommon;

import android.content.Context;

public class AdHelper {

    public static AdHelper getInstance(Context context) {
        return new AdHelper();
    }

    public boolean isAdEnabled() {
        return false;
    }

    /** Nothing to refresh while ads are off. */
    public void refreshAds() {
    }

    /** Nothing to show while ads are off. */
    public void showAd() {
    }
}
