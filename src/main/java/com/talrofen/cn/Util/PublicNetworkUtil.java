package com.talrofen.cn.Util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.talrofen.cn.Manager.UserManage;
import com.talrofen.cn.R;

import java.util.HashMap;

/**
 * Server address and the common parts of every request.
 */
public class PublicNetworkUtil {
    /** True for the release settings; BaseAplication picks the crash-report app id with it. */
    public static boolean istrue = true;

    private static Context appContext;

    /**
     * Keeps the application context for getPublicJsonObject; called from BaseAplication.onCreate.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Base address of the server, without a trailing slash. */
    public static String getNetWorkHead(Context context) {
        return context.getString(R.string.server_head);
    }

    /** Address that relative picture paths are joined to. */
    public static String getPicHead(Context context) {
        return context.getString(R.string.pic_head);
    }

    /** Prepares the JSON text for the form field "data"; it is sent unchanged. */
    public static String dataRes(String json) {
        return json;
    }

    /**
     * Fields every request carries: the chosen language, and the session token when withToken.
     */
    public static JSONObject getPublicJsonObject(boolean withToken) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("lang", LanguageUtils.getCurSettingLanguage(appContext));
        if (withToken) {
            jsonObject.put("token", UserManage.getToken());
        }
        return jsonObject;
    }

    /** Request headers: the chosen language and the app version. */
    public static HashMap<String, String> getHeaders(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("lang", LanguageUtils.getCurSettingLanguage(context));
        headers.put("version", DeviceUtils.getVerName(context));
        return headers;
    }
}
