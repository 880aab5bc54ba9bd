package com.talrofen.cn.Ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Manager.UserManage;
import com.talrofen.cn.Util.LanguageUtils;

/**
 * Launcher. Applies the chosen language, then opens the main screen for a stored user or the
 * login screen otherwise.
 */
public class StartActivity extends BaseActivity {

    /**
     * Restarts the app from here, dropping every screen already open.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtils.changeAppLanguage(this);
        Intent intent = new Intent(this, UserManage.isLogin() ? MainActivity.class : LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
