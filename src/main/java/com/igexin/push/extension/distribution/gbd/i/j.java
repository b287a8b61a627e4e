package com.igexin.push.extension.distribution.gbd.i;

import android.util.Log;

/** Debug log of the push library. */
public class j {
    /**
     * Logs always; unlike LogUtil, no flag switches it off.
     */
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
