package com.talrofen.cn.Util;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * One shared loading dialog for all screens.
 */
public class ProgressDialogUtil {
    private static ProgressDialog dialog;

    /** Shows the spinner, with content as its text unless content is empty. */
    public static void show(Context context, String content) {
        hide();
        dialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(content)) {
            dialog.setMessage(content);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** Closes the dialog if one is showing. */
    public static void hide() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
