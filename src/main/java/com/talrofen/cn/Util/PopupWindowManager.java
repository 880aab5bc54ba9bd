/*
 * Builds full-screen, focusable PopupWindows from layouts, mostly confirmation prompts with an ok
 * view and a cancel view. Every factory goes through createCustomPopupWindow and returns the
 * window unshown, so the caller positions and shows it. The ok view goes to the caller's listener,
 * and cancel dismisses directly except in the login menu, where both go to the caller. Three
 * factories reuse the add-card layout and change only its texts.
 */
package com.talrofen.cn.Util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrofen.cn.R;
import com.talrofen.cn.Ui.LoginActivity;

public class PopupWindowManager {
    /**
     * Inflates without a parent and makes the window match the parent on both axes. Being
     * focusable lets its fields take keyboard input, and ADJUST_RESIZE shrinks the window while
     * the soft keyboard is open.
     */
    public static PopupWindow createCustomPopupWindow(Context context
            , int resId) {

        View view = View.inflate(context, resId, null);
        PopupWindow popupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return popupWindow;
    }

    public static PopupWindow createReceivableWindow(Context context, String currname, String amout, View.OnClickListener onClickListener) {

        // popupWindow is final so the cancel listener below can dismiss this same window.
        final PopupWindow popupWindow = createCustomPopupWindow(context
                , R.layout.dilogreceivable);
        popupWindow.getContentView().findViewById(R.id.ok)
                .setOnClickListener(onClickListener);
        TextView tv = (TextView) popupWindow.getContentView().findViewById(R.id.tv_save);
        // The prompt is the resource string followed directly by the amount, the currency name and
        // a question mark, with no spaces added. For example, amount 100 and name ABC append
        // "100ABC?".
        tv.setText(context.getString(R.string.woke_qdsq) + amout + currname + "?");
        popupWindow.getContentView().findViewById(R.id.tv_cance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    public static PopupWindow createAddBlankCardWindow(Context context, View.OnClickListener onClickListener) {

        final PopupWindow popupWindow = createCustomPopupWindow(context
                , R.layout.dilog_add_blankcard);
        // The caller's listener handles ok and has to dismiss the window itself if it should
        // close.
        popupWindow.getContentView().findViewById(R.id.ok).setOnClickListener(onClickListener);
        popupWindow.getContentView().findViewById(R.id.tv_cance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    /**
     * Reuses the add-card layout, replacing the prompt and ok texts with string resources.
     */
    public static PopupWindow createOderWindow(Context context, View.OnClickListener onClickListener) {

        final PopupWindow popupWindow = createCustomPopupWindow(context
                , R.layout.dilog_add_blankcard);
        TextView tv = (TextView) popupWindow.getContentView().findViewById(R.id.tv_save);
        tv.setText(context.getString(R.string.new_fh));
        popupWindow.getContentView().findViewById(R.id.ok).setOnClickListener(onClickListener);
        TextView tvok = (TextView) popupWindow.getContentView().findViewById(R.id.ok);
        tvok.setText(context.getString(R.string.new_qd));
        popupWindow.getContentView().findViewById(R.id.tv_cance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    /**
     * Uses the same layout again, with a caller-given title in the prompt view and the layout's
     * own ok text.
     */
    public static PopupWindow createSetPasswordWindow(Context context, String title, View.OnClickListener onClickListener) {

        final PopupWindow popupWindow = createCustomPopupWindow(context
                , R.layout.dilog_add_blankcard);
        TextView tv = (TextView) popupWindow.getContentView().findViewById(R.id.tv_save);
        tv.setText(title);
        popupWindow.getContentView().findViewById(R.id.ok).setOnClickListener(onClickListener);
        popupWindow.getContentView().findViewById(R.id.tv_cance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    /**
     * Both ok1 and tv_cancel2 go to the caller's listener, so cancelling requires the caller to
     * dismiss the window.
     */
    public static PopupWindow createLoginrMenuWindow(Context context, View.OnClickListener onClickListener) {
        final PopupWindow popupWindow = createCustomPopupWindow(context
                , R.layout.login_item);
        popupWindow.getContentView().findViewById(R.id.ok1).setOnClickListener(onClickListener);
        popupWindow.getContentView().findViewById(R.id.tv_cancel2).setOnClickListener(onClickListener);
        return popupWindow;
    }

    public static PopupWindow createGotoLoginMenuWindow(final Context context) {
        final PopupWindow popupWindow = createCustomPopupWindow(context
                , R.layout.goto_login_item);
        // One tap starts LoginActivity, using the context passed to the factory, and then closes
        // the popup.
        popupWindow.getContentView().findViewById(R.id.ok1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                popupWindow.dismiss();
            }
        });
        popupWindow.getContentView().findViewById(R.id.tv_cancel2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

}
