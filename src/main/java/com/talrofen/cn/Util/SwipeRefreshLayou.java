package com.talrofen.cn.Util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The pull to refresh container of the workbench and wallet tabs. Callers use only the support
 * library's SwipeRefreshLayout members (listener, refreshing state, enabled while scrolled to top).
 */
public class SwipeRefreshLayou extends SwipeRefreshLayout {

    public SwipeRefreshLayou(Context context) {
        super(context);
    }

    public SwipeRefreshLayou(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
