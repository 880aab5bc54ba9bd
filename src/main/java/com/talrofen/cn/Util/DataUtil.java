package com.talrofen.cn.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DataUtil {

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public static String getStringDate2() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
