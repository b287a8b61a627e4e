/*
 * Tells whether the SIM is ready and the mobile-data switch is on, reading both from system
 * services. It also turns the two checks into one of three state texts for failure reports.
 */
package com.ct.auth.login;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** The SIM and mobile-data state that a login over the cellular network needs. */
public class NetworkUtil {
    public static boolean isDataNetworkReady(Context context) {
        return isSimReady(context) && isMobileDataOn(context);
    }

    public static String getNetworkState(Context context) {
        if (!isSimReady(context)) {
            return "未插卡";
        }
        return isMobileDataOn(context) ? "插卡且开启数据开关" : "插卡未开启数据开关";
    }

    private static boolean isSimReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    private static boolean isMobileDataOn(Context context) {
        // Reads the global mobile_data setting; a missing setting counts as 0, so data is taken as
        // off.
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }
}
