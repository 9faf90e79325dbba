/*
 * Writes error logs to Logcat only when the static enabled flag is set; it is off by default.
 */
package com.miterix.periodtracker.util2;

import android.util.Log;

public class Logger {
    public static boolean enabled = false;

    public static void logError(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }
}
