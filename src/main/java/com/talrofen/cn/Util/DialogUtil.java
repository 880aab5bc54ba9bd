/*
 * Builds Android Dialog objects for three uses: a bare transparent dialog around any layout, an
 * update prompt and a photo source chooser. Each method sets a layout into a new Dialog, wires the
 * caller's listeners to buttons found by id, and returns the dialog without calling show(). The
 * caller therefore decides when to display and dismiss it, and no state is kept between calls.
 */
package com.talrofen.cn.Util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrofen.cn.R;

public class DialogUtil {

    /**
     * 创建一个使用指定布局的透明背景Dialog
     */
    public static Dialog createCusdomDialog(Context context, int resourcesId) {

        Dialog dialog = new Dialog(context, R.style.CusTomDialog);

        // Making the window background transparent leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setContentView(resourcesId);

        return dialog;
    }

    /**
     * 更新版本提示框
     * */
    public static Dialog showUpdateDialog(Context context, String content, View.OnClickListener listener, boolean mandatory) {
        Dialog dialog = new Dialog(context, R.style.DialogStyleMiddle);
        dialog.setContentView(R.layout.dialog_update);
        TextView updateContent = (TextView) dialog.findViewById(R.id.update_content);
        updateContent.setText(content);

        // When mandatory is set, cancel and ccsum are hidden, and neither
        // back nor an outside touch dismisses, so tv_sure is the only way out.
        if (mandatory) {
            dialog.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
            dialog.findViewById(R.id.ccsum).setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        } else {
            dialog.findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.ccsum).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        }
        dialog.findViewById(R.id.tv_sure).setOnClickListener(listener);

        return dialog;
    }

    // 图片选择后dialog
    public static Dialog SelectPicDialog(Context context,
                                         View.OnClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.DialogStyleMiddle);
        dialog.setContentView(R.layout.chat_selectpic);
        Button btn1 = (Button) dialog.findViewById(R.id.btn_take_photo);
        Button btn2 = (Button) dialog.findViewById(R.id.btn_pick_photo);
        Button btn3 = (Button) dialog.findViewById(R.id.btn_cancel);
        btn1.setOnClickListener(listener);
        btn2.setOnClickListener(listener);
        btn3.setOnClickListener(listener);
        return dialog;
    }


}
