/*
 * Base screen that tints the status bar on Android 6.0 and later and applies the app's chosen
 * language. That language is applied both when the base context is attached and on configuration
 * changes. It implements the network library's request callback so that each success, background
 * success or failure closes the shared progress dialog that showLoading or showLoadingText opened.
 * Subclasses that override these callbacks need to call super, or the dialog stays up.
 */
package com.talrofen.cn.Base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.LanguageUtils;
import com.talrofen.cn.Util.ProgressDialogUtil;
import com.githang.statusbar.StatusBarCompat;

public class BaseActivity extends Activity implements IRequestCallback {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.marketTitleBg), true);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The locale is reapplied to the base context before super handles the new configuration,
        // so the configuration change does not leave the previous locale in place.
        LanguageUtils.setLocal(this.getBaseContext());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // On Android 8.0 and later the activity is attached to a context whose resources
        // LanguageUtils has already updated. Older versions get the context unchanged and rely on
        // the configuration-change path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.attachBaseContext(LanguageUtils.updateResources(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    public void showLoading() {
        ProgressDialogUtil.show(this, "");
    }

    public void showLoadingText(String content) {
        ProgressDialogUtil.show(this, content);
    }

    /**
     * Private, so subclasses can close the dialog only by letting these callbacks run.
     */
    private void hideLoading() {
        ProgressDialogUtil.hide();
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        hideLoading();
    }

    @Override
    public void onFailure(Throwable throwable) {
        hideLoading();
    }

    @Override
    public void onSuccessInBackground(ResponseEntity responseEntity) {
        hideLoading();
    }
}
