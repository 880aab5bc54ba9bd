package com.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts without a Context at the call site; init is called once by the application.
 */
public class ToastUtil {
    private static Context context;

    public static void init(Context context) {
        ToastUtil.context = context.getApplicationContext();
    }

    public static void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
