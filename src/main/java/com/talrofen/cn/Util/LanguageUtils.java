/*
 * Keeps the app's display language in line with a choice stored through SPUtil. A saved selection
 * code (0 for system, 1 to 5 for fixed locales) is turned into a Locale by getSetLanguageLocale.
 * changeAppLanguage writes that Locale into the application Resources configuration, while
 * updateResources wraps it in a new configuration Context. The system locale used for code 0 is
 * the one stored by saveSystemCurrentLanguage or saveAppSystemLanguage. getSaveLanguage and
 * getCurSettingLanguage reduce a locale to a short country tag.
 */
package com.talrofen.cn.Util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

/**
 * @Describe:多语言切换工具类
 */

public class LanguageUtils {
    public static final String TAG = "LanguageUtils";

    /**
     * 手动修改语言配置,以此为依据
     *
     * @param activityOrApplication
     */
    public static void changeAppLanguage(Context activityOrApplication) {
        Log.i("yuyan", "" + activityOrApplication.getResources().getConfiguration().locale);
        Log.i("yuyan", "" + getSetLanguageLocale(activityOrApplication));

        if (!activityOrApplication.getResources().getConfiguration().locale.equals(getSetLanguageLocale(activityOrApplication))) {
            Resources resources = activityOrApplication.getApplicationContext().getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            //为了多语言的切换
            Locale locale = getSetLanguageLocale(activityOrApplication);
            Log.i("yuyan", "11" + getSetLanguageLocale(activityOrApplication));
            // Configuration.setLocale exists from API 17; older releases take the locale through
            // the public locale field instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {    //17
                configuration.setLocale(locale);
                Log.i("yuyan", "222" + locale);
            } else {
                Log.i("yuyan", "333" + locale);
                configuration.locale = locale;
            }
            Log.i("yuyan", "4444" + configuration.locale);
            resources.updateConfiguration(configuration, dm);
        }
    }

    @TargetApi(26)
    public static Context updateResources(Context context) {
        if (context!=null) {
            Resources resources = context.getResources();
            Locale locale = getSetLanguageLocale(context);

            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            configuration.setLocales(new LocaleList(locale));
            context = context.createConfigurationContext(configuration);

        }
            return context;
    }

    /**
     * 获取系统当前语言
     *
     * @param context
     * @return
     */
    public static Locale getSystemLocale(Context context) {
        return SPUtil.getInstance(context).getSystemCurrentLocal();
    }

    /**
     * Maps the stored code to a Locale. Code 0 and any unlisted value, such as -1, fall back to
     * the saved system locale, and codes 4 and 5 build vi_VN and ms_MY because Locale has no
     * constants for them.
     */
    public static Locale getSetLanguageLocale(Context context) {
        int select = SPUtil.getInstance(context).getSelectLanguage();
        switch (select) {
            case 0:
                return getSystemLocale(context);
            case 1:
                return Locale.CHINA;
            case 2:
                return Locale.TAIWAN;
            case 3:
                return Locale.US;
            case 4:
                return new Locale("vi", "VN");
            case 5:
                return new Locale("ms", "MY");
        }
        return getSystemLocale(context);
    }

    /**
     * 初始化当前语言信息
     *
     * @param context
     */
    public static void onConfigurationChanged(Context context) {
        // 保存系统选择语言
        saveSystemCurrentLanguage(context);
        // 设置APP语言
        setLocal(context);
        changeAppLanguage(context);
    }

    /**
     * 保存选择的语言
     *
     * @param select 0 系统 1 cn 2 tw 3 en 4 vi 5 ms
     * @param locale
     */
    public static void saveSelectLanguage(Context context, int select, Locale locale) {
        SPUtil.getInstance(context).saveLanguage(select);
    }

    /**
     * 保存当前系统的语言
     */
    public static void saveSystemCurrentLanguage(Context context) {
        int save_type = SPUtil.getInstance(context).getSelectLanguage();
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) { // 7.0及以上从系统语言列表中选取

            LocaleList localeList = LocaleList.getDefault();
            if (save_type != -1 && localeList.size() > 1) {
                locale = localeList.get(1);
            } else {
                locale = localeList.get(0);
            }
        } else {
            locale = Locale.getDefault();
        }

        SPUtil.getInstance(context).setSystemCurrentLocal(locale);
    }

    /**
     * 保存系统语言.使用Preferences保存
     *
     * @param context
     */
    public static void saveAppSystemLanguage(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = LocaleList.getDefault();
            Log.i("AppSystem", "ss=" + localeList.toString());
            locale = localeList.get(0);
        } else {
            locale = Locale.getDefault();
        }
        String country = locale.getCountry();
        String language = locale.getLanguage();
        if ("CN".equals(country)) {
            locale = Locale.CHINA;
        } else if ("HK".equals(country)) {
            locale = Locale.TAIWAN;
        } else if ("TW".equals(country)) {
            locale = Locale.TAIWAN;
        } else if ("VN".equals(country)) {
            locale = new Locale("vi", "VN");
        } else if ("TH".equals(country)) {
            locale = new Locale("th", "TH");
        } else if ("MY".equals(country)) {
            locale = new Locale("ms", "MY");
        } else {
            locale = Locale.US;
        }

        if ("en".equals(language)) {
            locale = Locale.US;
        }

        SPUtil.getInstance(context).setSystemCurrentLocal(locale);
    }

    public static Context setLocal(Context context) {
        changeAppLanguage(context);
        return context;
    }

    /**
     * 返回语言对应的保存代码
     *
     * @param locale
     * @return
     */

    public static String getSaveLanguage(Locale locale) {
        String country = locale.getCountry();
        String language = locale.getLanguage();
        String saveLanguage = "EN"; // 默认英文
        if ("CN".equals(country)) {
            saveLanguage = "CN";
        } else if ("HK".equals(country)) {
            saveLanguage = "TW";
        } else if ("TW".equals(country)) {
            saveLanguage = "TW";
        }

        if ("tw".equalsIgnoreCase(language)) {
            saveLanguage = "TW";
        }

        if ("en".equalsIgnoreCase(language)) {
            saveLanguage = "EN";
        }

        if ("VN".equalsIgnoreCase(country)) {
            saveLanguage = "VN";
        }

        if ("vi".equalsIgnoreCase(language)) {
            saveLanguage = "VN";
        }

        if ("TH".equalsIgnoreCase(country)) {
            saveLanguage = "TH";
        }

        if ("MY".equalsIgnoreCase(country)) {
            saveLanguage = "MY";
        }

        return saveLanguage;
    }

    /**
     * 获得 当前设置的语言
     *
     * @return
     */
    public static String getCurSettingLanguage(Context c) {
        // Resolves the stored selection to a Locale and then to its tag; for example, code 2 gives
        // zh_TW and so TW.
        Locale locale = getSetLanguageLocale(c);
        return getSaveLanguage(locale);
    }

}
