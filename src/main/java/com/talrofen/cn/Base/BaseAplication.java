/*
 * Sets up application-wide state at process start: shared preferences, the toast helper, the
 * network helper and the app language, then Bugly crash reporting. PublicNetworkUtil.init runs
 * before its `istrue` flag is read to choose which of two Bugly app ids to register. On
 * configuration changes LanguageUtils reapplies the language to the application context.
 */
package com.talrofen.cn.Base;

import android.app.Application;
import android.content.res.Configuration;

import com.common.storage.SharedPreferencesManager;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Util.LanguageUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class BaseAplication extends Application {

    public void onCreate() {
        super.onCreate();
        SharedPreferencesManager.init(this);
        ToastUtil.init(this);
        PublicNetworkUtil.init(this);
        LanguageUtils.changeAppLanguage(this);
        if (PublicNetworkUtil.istrue) {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID_A", false);
        } else {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID_B", false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs after super so the chosen language is applied on top of the new configuration.
        LanguageUtils.onConfigurationChanged(getApplicationContext());
    }

}
