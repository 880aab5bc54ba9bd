/*
 * Shows a wrap-content popup menu with scan, share and sign-up entries from one layout, sending
 * their clicks to a caller's listener. The deal type given to the constructor decides in initView
 * whether the sign-up entry gets that listener. The getters let callers change the entries after
 * construction.
 */
package com.talrofen.cn.Util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrofen.cn.R;

public class MoreMenuPopupWindow extends PopupWindow {

    private TextView tv_share;
    private TextView tv_scan;
    private View.OnClickListener onClickListener;
    private int type;
    public static final int PHOTO_DEAL = 0;//上传照片
    public static final int CODE_DEAL = 1;//扫码处理
    private TextView tv_baoming;
    public MoreMenuPopupWindow(Context context, View.OnClickListener itemsOnClick,
                               int deal_type) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // type is stored before initView runs because initView reads it.
        type = deal_type;
        View mMenuView = inflater.inflate(R.layout.more_menu_picture,
                null);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.onClickListener = itemsOnClick;
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // A background drawable is set so that outside touches, enabled just above, can dismiss
        // the popup, which older platform versions need.
        this.setBackgroundDrawable(new ColorDrawable());
        initView();
    }

    public TextView getTv_baoming() {
        return tv_baoming;
    }

    /**
     * Replaces only the field; the view inside the popup and its listener stay unchanged.
     */
    public void setTv_baoming(TextView tv_baoming) {
        this.tv_baoming = tv_baoming;
    }

    private void initView() {
        tv_scan = (TextView) this.getContentView().findViewById(R.id.tv_scan);
        tv_share =(TextView) this.getContentView().findViewById(R.id.tv_share);
        tv_baoming = (TextView) this.getContentView().findViewById(R.id.tv_baoming);

        // Only CODE_DEAL wires tv_baoming; with PHOTO_DEAL the entry is still inflated, but its
        // clicks reach no listener.
        if (type == CODE_DEAL)
            tv_baoming.setOnClickListener(onClickListener);
        tv_scan.setOnClickListener(onClickListener);
        tv_share.setOnClickListener(onClickListener);
    }

    public TextView getTv_share() {
        return tv_share;
    }

    public TextView getTv_scan() {
        return tv_scan;
    }
}
