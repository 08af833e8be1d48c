/*
 * Stands in for the privacy-policy screen of the libcommon helper library: a plain dialog.
 */
package com.libwork.libcommon;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

public class PrivacyPolicy {

    public static void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacy Policy")
                .setMessage("This app asks for no personal information. Your progress, points and "
                        + "favourite questions are kept on this device only.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
