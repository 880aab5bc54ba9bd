/*
 * Signs the user in with email and password. onCreate records the static instance, binds the form
 * and asks for camera, phone-state and storage permissions; a refusal shows a toast and closes the
 * screen a second later. A text watcher on both fields attaches the login click listener only
 * while both fields hold non-blank text. LoginTask posts the credentials with the activity as the
 * callback. onSuccess then stores the returned user, remembers the email and opens MainActivity.
 */
package com.talrofen.cn.Ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Manager.UserManage;
import com.talrofen.cn.Model.UserModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher ,EasyPermissions.PermissionCallbacks{

    private EditText loginEmailTv;
    private EditText loginPasswordTv;
    private TextView registerTv;
    private TextView loginBt;
    private TextView foggetPasswordTv;
    /**
     * Delay in milliseconds before the screen closes after a permission refusal.
     */
    public static final int DELAY_MILLIS = 1000;

    /**
     * Points at the most recently created LoginActivity, until that one is destroyed.
     */
    private static LoginActivity instance;

    public final static LoginActivity instance() {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        instance=this;
        initView();

        String[] perms = {Manifest.permission.CAMERA,Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(LoginActivity.this, perms)) {
            EasyPermissions.requestPermissions(LoginActivity.this, getString(R.string.login_sqqx), 0, perms);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another LoginActivity may have been created since this one, so the field is cleared only
        // when it still points at this object, and a newer screen is not unset by an older one
        // being destroyed.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 初始化View
     */
    @SuppressLint("NewApi")
    private void initView() {
        loginEmailTv = (EditText) findViewById(R.id.login_email_tv);
        loginEmailTv.addTextChangedListener(this);
        loginPasswordTv = (EditText) findViewById(R.id.login_password_tv);
        loginPasswordTv.addTextChangedListener(this);
        loginBt = (TextView) findViewById(R.id.login_bt);
        // The button starts with no click listener and is dimmed to 0.6 alpha. afterTextChanged
        // attaches the listener once both fields have text.
        loginBt.setOnClickListener(null);
        loginBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        loginBt.setAlpha((float) 0.6);
        foggetPasswordTv = (TextView) findViewById(R.id.fogget_password_tv);
        foggetPasswordTv.setOnClickListener(this);
        registerTv = (TextView) findViewById(R.id.register_tv);
        registerTv.setOnClickListener(this);
        // A user name saved by an earlier successful login is filled in, so only the password
        // needs typing.
        if(!TextUtils.isEmpty(UserManage.getLoginUserName())){
            loginEmailTv.setText(UserManage.getLoginUserName());
        }

    }

    @Override
    public void onClick(View v) {
        int ViewId = v.getId();
        if (ViewId == R.id.login_bt) {
            LoginTask();

        } else if (ViewId == R.id.fogget_password_tv) {
            Intent intent = new Intent(LoginActivity.this, ForrgetPasswordActivity.class);
            // Marks the launch with the "form" extra set to "login".
            intent.putExtra("form", "login");
            startActivity(intent);

        } else if (ViewId == R.id.register_tv) {
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            startActivity(intent);

        }
    }

    /**
     * 登陆接口
     */
    public void LoginTask() {
        if (DeviceUtils.isNetworkAvalible(this)) {
            final JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
            // Fields are sent as typed, without trimming, even though the enable check in
            // afterTextChanged trims them. They are serialized and sent as the "data" form field,
            // like the other requests.
            jsonObject.put("email", loginEmailTv.getText().toString());
            jsonObject.put("password", loginPasswordTv.getText().toString());
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap();
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(LoginActivity.this));
            showLoadingText(getString(R.string.registe_lodding));
            Log.i("shineurl",PublicNetworkUtil.getNetWorkHead(this)+ getString(R.string.set_login_url));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+ getString(R.string.set_login_url), requestEntity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }

    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        // The response goes to BaseActivity's onSuccess before the status checks here.
        super.onSuccess(responseEntity);
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine",responseEntity.getResponse());
            if(jsonObject.getInteger("status")==1){
                UserModel userInfoModel=JSON.parseObject(jsonObject.getString("data"),UserModel.class);
                // The previous user is cleared before the new one is stored. The email from the
                // field is kept for prefilling the next login.
                UserManage.cleanUser();
                UserManage.setUser(userInfoModel);
                UserManage.setLoginUserName(loginEmailTv.getText().toString());
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the login screen, so back from MainActivity does not return to
                // it.
                finish();
            }else{
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @SuppressLint("NewApi")
    @Override
    public void afterTextChanged(Editable editable) {
        // Trimmed text decides the state, so fields holding only spaces keep the button disabled.
        // For example, email "a@b" with password "  " leaves the listener removed and the alpha at
        // 0.6.
        if (!TextUtils.isEmpty(loginEmailTv.getText().toString().trim()) && !TextUtils.isEmpty(loginPasswordTv.getText().toString().trim())){
            loginBt.setOnClickListener(this);
            loginBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            loginBt.setAlpha((float) 1);
        }else{
            loginBt.setOnClickListener(null);
            loginBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            loginBt.setAlpha((float) 0.6);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions route the result to onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, LoginActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
            // On a denial the toast shows, and after DELAY_MILLIS (1000 ms) the screen finishes.
            ToastUtil.show(getString(R.string.login_jjue));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginActivity.this.finish();
                }
            }, DELAY_MILLIS);
    }
}
