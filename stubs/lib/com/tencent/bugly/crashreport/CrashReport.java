/*
 * Stand-in for com.tencent.bugly:crashreport: the crash-report service is not rebuilt, so this
 * reports nowhere and only logs that crash reporting is off.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporting is off (app id " + appId + ")");
    }
}
