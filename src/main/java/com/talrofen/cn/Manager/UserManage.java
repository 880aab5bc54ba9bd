/*
 * Keeps the logged-in user's session in shared preferences, with one key per field, and rebuilds a
 * UserModel from those keys on each getUser call. setUser writes the same six keys that getUser
 * reads and cleanUser removes. Missing keys read as 0 or "", so after cleanUser or on a fresh
 * install isLogin returns false. The login name and head image also have their own accessors. The
 * login name is kept under a key that cleanUser does not remove, so it survives logout.
 */
package com.talrofen.cn.Manager;

import com.common.storage.SharedPreferencesManager;
import com.talrofen.cn.Model.UserModel;
import com.talrofen.cn.Util.PublicStatus;

public class UserManage {
    //-----用户相关
    public static UserModel getUser() {
        // A new model is built on each call, so changing the returned object does not update the
        // stored values until setUser is called.
        UserModel userInfoModel = new UserModel();
        userInfoModel.setIs_open(SharedPreferencesManager.getInstance().get(PublicStatus.USER_ISOPEN, 0));
        userInfoModel.setHead_img(SharedPreferencesManager.getInstance().get(PublicStatus.USER_LOGO, ""));
        // The `MERCHANT_ID` key holds the value put into `emall_id`, and the `NAME` key below
        // holds the email.
        userInfoModel.setEmall_id(SharedPreferencesManager.getInstance().get(PublicStatus.MERCHANT_ID, 0));
        userInfoModel.setEmail(SharedPreferencesManager.getInstance().get(PublicStatus.NAME, ""));
        userInfoModel.setToken(SharedPreferencesManager.getInstance().get(PublicStatus.USER_TOKEN, ""));
        userInfoModel.setName(SharedPreferencesManager.getInstance().get(PublicStatus.USER_NAME, ""));
        return userInfoModel;
    }
    /**
     * Stored under the `EMAIL` key, which is separate from the `NAME` key used for the model's
     * email, so setUser and cleanUser never touch it.
     */
    public static  void setLoginUserName(String name){
        SharedPreferencesManager.getInstance().put(PublicStatus.EMAIL, name);
    }
    public static  String getLoginUserName( ){
        return SharedPreferencesManager.getInstance().get(PublicStatus.EMAIL,"");
    }
    /**
     * Writes the same key as the model's head image, so getUser picks up the new value.
     */
    public static  void setHead_img(String headImg){
        SharedPreferencesManager.getInstance().put(PublicStatus.USER_LOGO, headImg);
    }
    public static  String getHead_img( ){
        return SharedPreferencesManager.getInstance().get(PublicStatus.USER_LOGO,"");
    }

    public static void setUser(UserModel userInfoModel) {
        SharedPreferencesManager.getInstance().put(PublicStatus.USER_ISOPEN, userInfoModel.getIs_open());
        SharedPreferencesManager.getInstance().put(PublicStatus.USER_LOGO, userInfoModel.getHead_img());
        SharedPreferencesManager.getInstance().put(PublicStatus.MERCHANT_ID, userInfoModel.getEmall_id());
        SharedPreferencesManager.getInstance().put(PublicStatus.NAME, userInfoModel.getEmail());
        SharedPreferencesManager.getInstance().put(PublicStatus.USER_TOKEN, userInfoModel.getToken());
        SharedPreferencesManager.getInstance().put(PublicStatus.USER_NAME, userInfoModel.getName());
    }

    /**
     * Removes all six keys written by setUser, but not `EMAIL`, so getLoginUserName still returns
     * the last saved name.
     */
    public static void cleanUser() {
        SharedPreferencesManager.getInstance().remove(PublicStatus.USER_ISOPEN);
        SharedPreferencesManager.getInstance().remove(PublicStatus.USER_LOGO);
        SharedPreferencesManager.getInstance().remove(PublicStatus.MERCHANT_ID);
        SharedPreferencesManager.getInstance().remove(PublicStatus.NAME);
        SharedPreferencesManager.getInstance().remove(PublicStatus.USER_TOKEN);
        SharedPreferencesManager.getInstance().remove(PublicStatus.USER_NAME);
    }

    public static int getUserId() {
        return SharedPreferencesManager.getInstance().get(PublicStatus.MERCHANT_ID, 0);
    }

    public static String getToken() {
        return SharedPreferencesManager.getInstance().get(PublicStatus.USER_TOKEN, "");
    }

    public static boolean isLogin() {
        // The login check relies only on the stored merchant id. For example, after cleanUser the
        // id reads as the default 0, so isLogin returns false even if other keys were written
        // separately.
        return getUserId() != 0;
    }


}
