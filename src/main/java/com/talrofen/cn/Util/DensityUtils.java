package com.talrofen.cn.Util;

import android.content.Context;

/**
 * Screen measures.
 */
public class DensityUtils {

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
