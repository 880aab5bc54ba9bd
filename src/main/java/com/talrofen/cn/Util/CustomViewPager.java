package com.talrofen.cn.Util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the goods detail tabs. ShoppingDetailActivity uses only the ViewPager members
 * (setAdapter, and TabLayout.setupWithViewPager on it).
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
