package com.ct.auth.login;

import android.util.Log;

/** Writes the one-key login's steps to the Android log when debugging is on. */
public class LogUtil {
    /**
     * Off by default: nothing is logged until setEnabled(true).
     */
    private static boolean enabled;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
