/*
 * Builds the two pipe-separated texts of a failure report: first the device maker, model, Android
 * release and package name, then the network state from NetworkUtil and the operator name, which
 * is empty when there is no telephony service.
 */
package com.ct.auth.login;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/** What a failure report says of the device and its network. */
public class ReportInfo {
    public static String getPrimaryInfo(Context context) {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|Android " + Build.VERSION.RELEASE + "|" + context.getPackageName();
    }

    public static String getSecondaryInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return NetworkUtil.getNetworkState(context) + "|" + (tm == null ? "" : tm.getNetworkOperatorName());
    }
}
