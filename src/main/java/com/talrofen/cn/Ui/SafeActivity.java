/*
 * Shows the account's security settings: the logged-in email, a row for changing the login
 * password and a row for the pay password. On creation and on every resume it asks the server
 * whether a pay password has been set. The reply, handled in onSuccess, stores the answer in
 * is_password and shows or hides a hint view. onClick then uses is_password to choose between the
 * change screen and the set screen for the pay password.
 */
package com.talrofen.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

public class SafeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView publicBackIv;
    private TextView safeEmailTv;
    private RelativeLayout safeLoginPasswordRl;
    private RelativeLayout safePayPasswordRl;
    private TextView safe_ispassword_tv;

    /**
     * 1 when the server reports a pay password as set, otherwise 0; it stays 0 until a reply
     * arrives, so a tap before then opens SetPayPasswordActivity.
     */
    private int is_password = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        initView();
        isSetPasswordTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a first launch posts this request twice;
        // later resumes, such as returning from a password screen started here, refresh
        // is_password and the hint.
        isSetPasswordTask();
    }

    private void initView(){
        publicBackIv = (ImageView)findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        safeEmailTv = (TextView)findViewById(R.id.safe_email_tv);
        // The email text is filled only for a logged-in user; otherwise the view keeps its layout
        // text.
        if(UserManage.isLogin()){
            safeEmailTv.setText(UserManage.getLoginUserName());
        }
        safeLoginPasswordRl = (RelativeLayout)findViewById(R.id.safe_login_password_rl);
        safeLoginPasswordRl.setOnClickListener(this);

        safePayPasswordRl = (RelativeLayout)findViewById(R.id.safe_pay_password_rl);
        safePayPasswordRl.setOnClickListener(this);
        safe_ispassword_tv = (TextView)findViewById(R.id.safe_ispassword_tv);
        // The hint stays hidden until a reply reports that no pay password is set.
        safe_ispassword_tv.setVisibility(View.GONE);



    }

    /**
     * Posts the pay-password check with role_type "1". Unlike the registration requests it passes
     * true to getPublicJsonObject and starts no loading indicator; with no network it only shows a
     * toast.
     */
    public void isSetPasswordTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("role_type","1");
            RequestEntity requestEntity = new RequestEntity();
            HashMap mape = new HashMap();
            Log.i("shineask",jsonObject.toJSONString());

            mape.put("data",PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask",mape.toString());
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_is_set_password_url), requestEntity, this);
        }
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine", responseEntity.toString());
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine", responseEntity.getResponse());
            if (jsonObject.getInteger("status") == 1) {
                // The "data" field is a JSON string parsed a second time; a value of exactly 1
                // means a pay password is set, and any other value shows the hint and resets
                // is_password to 0.
                int is_set_paypwd = JSON.parseObject(jsonObject.getString("data")).getInteger("is_set_paypwd");
                if(is_set_paypwd==1){
                    safe_ispassword_tv.setVisibility(View.GONE);
                    is_password = 1;
                }else {
                    safe_ispassword_tv.setVisibility(View.VISIBLE);
                    is_password = 0;
                }
            } else {
                // Status -1 opens LoginActivity and closes both this screen and a MainActivity
                // instance if one exists; other statuses show the server's msg.
                if (jsonObject.getInteger("status") == -1 ) {

                    Intent intent = new Intent(this, LoginActivity.class);
                    this.startActivity(intent);
                    finish();
                    if (MainActivity.instance() != null)
                        MainActivity.instance().finish();

                } else {
                    ToastUtil.show(jsonObject.getString("msg"));
                }

            }

        } else {
            // A non-200 HTTP code shows the network error toast and leaves is_password unchanged.
            ToastUtil.show(getString(R.string.networkError));
        }
    }



    @Override
    public void onClick(View view) {
        int ViewId = view.getId();
        if(ViewId==R.id.public_back_iv){
            finish();
        }else if(ViewId==R.id.safe_login_password_rl){
            Intent intent = new Intent(this,ChangePasswordActivity.class);
            startActivity(intent);
        }else if(ViewId==R.id.safe_pay_password_rl){
            // The pay-password row opens the change screen when a password is set and the set
            // screen otherwise, based on the last reply received.
            if(is_password==1){
                Intent intent = new Intent(this,ChangePayPasswordActivity.class);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this,SetPayPasswordActivity.class);
                startActivity(intent);
            }
        }
    }
}
