package com.talrofen.cn.Util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Stores the language settings: the chosen index and the system locale.
 */
public class SPUtil {
    private static final String FILE = "language_setting";
    private static final String KEY_SELECT = "select_language";
    private static final String KEY_SYSTEM_LANGUAGE = "system_language";
    private static final String KEY_SYSTEM_COUNTRY = "system_country";

    private final SharedPreferences preferences;

    private SPUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** A view of the application's language preferences (the preferences object is shared). */
    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }

    /** The chosen language index (0 system, 1 cn, 2 tw, 3 en, 4 vi, 5 ms), -1 when none is saved. */
    public int getSelectLanguage() {
        return preferences.getInt(KEY_SELECT, -1);
    }

    public void saveLanguage(int select) {
        preferences.edit().putInt(KEY_SELECT, select).apply();
    }

    /** The saved system locale, or the default locale when none is saved. */
    public Locale getSystemCurrentLocal() {
        String language = preferences.getString(KEY_SYSTEM_LANGUAGE, null);
        if (language == null) {
            return Locale.getDefault();
        }
        return new Locale(language, preferences.getString(KEY_SYSTEM_COUNTRY, ""));
    }

    public void setSystemCurrentLocal(Locale locale) {
        preferences.edit()
                .putString(KEY_SYSTEM_LANGUAGE, locale.getLanguage())
                .putString(KEY_SYSTEM_COUNTRY, locale.getCountry())
                .apply();
    }
}
