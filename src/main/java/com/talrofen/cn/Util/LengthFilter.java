/*
 * Caps an input field's content at a fixed number of chars. Each insertion that would pass the cap
 * is trimmed or rejected, with a Toast shown when nothing more fits.
 */
package com.talrofen.cn.Util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

public class LengthFilter implements InputFilter {
    private int mMax;
 private  Context context;
    public LengthFilter(Context context,int max) {
        mMax = max;
        this.context = context;
    }

    /*
     * 执行这个方法的时候就意味着输入框中的值有变化
     */
    @Override
    public CharSequence filter(CharSequence source,//这个是要添加的文本（键盘输入和粘贴输入都会执行该类）
                               int start, int end,//start起始位置，end结束位置（不管是粘贴还是键盘输入，都执行）
                               Spanned dest,//文本框中的内容
                               int dstart, int dend) {//光标插入位置的起始位置与结束位置
        // Room left is the cap minus what stays after the replaced range is removed. For example,
        // with cap 10, 8 chars present, nothing selected and 5 typed, keep is 2 and only the first
        // 2 are accepted.
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            Toast.makeText(context,"已经超过最大限制数",Toast.LENGTH_SHORT).show();
            return "";
        } else if (keep >= end - start) {
            return null;// 不限制时返回null，保留原输入
        } else {
            keep += start;
            Toast.makeText(context,"你还可以输入xxxge字符",Toast.LENGTH_SHORT);
            // Drops a trailing high surrogate so a surrogate pair is never split; if that leaves
            // nothing, the insertion is rejected.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }

}
