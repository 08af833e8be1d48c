/*
 * Stands in for the debug logger of the libcommon helper library: writes to Android's log.
 */
package com.libwork.libcommon;

import android.util.Log;

public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
