/*
 * Writes an info-level log line; a null message is logged as "null".
 */
package com.talrofen.cn.Util;

import android.util.Log;

/**
 * Debug logging.
 */
public class LogCatUtil {

    public static void LogCat(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
