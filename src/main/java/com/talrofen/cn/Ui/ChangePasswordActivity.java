/*
 * Lets a signed-in user change their login password through three fields: old password, new
 * password and the new password repeated. The submit button accepts taps only while all three
 * fields have text. A tap checks that each field is 6 to 20 characters long, then
 * changePasswordTask posts the form to the server. The reply is handled in onSuccess, which closes
 * the screen on status 1, sends the user to LoginActivity on status -1 and otherwise shows the
 * server's message. The activity is itself the text watcher for all three fields and the click
 * listener for back, submit and forgot-password.
 */
package com.talrofen.cn.Ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private ImageView publicBackIv;
    private TextView    publicTitleTv;
    private EditText changeOldPswEt;
    private EditText changeNewPswEt;
    /**
     * Holds the repeated new password, sent as new_password_again; this screen checks only its
     * length.
     */
    private EditText changeNewPswAgeEt;


    private TextView changeConmintBt;
    private TextView changeFoggetPswTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        initView();
    }
    @SuppressLint("NewApi")
    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);

        changeOldPswEt = (EditText) findViewById(R.id.change_old_psw_et);
        changeOldPswEt.addTextChangedListener(this);
        changeNewPswEt = (EditText) findViewById(R.id.change_new_psw_et);
        changeNewPswEt.addTextChangedListener(this);
        changeNewPswAgeEt = (EditText) findViewById(R.id.change_new_psw_age_et);
        changeNewPswAgeEt.addTextChangedListener(this);

        changeFoggetPswTv = (TextView) findViewById(R.id.change_fogget_psw_tv);
        changeFoggetPswTv.setOnClickListener(this);
        changeConmintBt = (TextView) findViewById(R.id.change_conmint_bt);

        // The button starts with no click listener, so taps do nothing until nextChange attaches
        // this activity once every field has text.
        changeConmintBt.setOnClickListener(null);

        // Both button states use the same drawable; only the alpha tells them apart, 0.6 for
        // inactive and 1.0 for active.
        changeConmintBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        changeConmintBt.setAlpha(0.6f);
    }

    @SuppressLint("NewApi")
    public void nextChange(){
        if (!TextUtils.isEmpty(changeOldPswEt.getText().toString())
                && !TextUtils.isEmpty(changeNewPswAgeEt.getText().toString())
                && !TextUtils.isEmpty(changeNewPswEt.getText().toString())){
            changeConmintBt.setOnClickListener(this);
            changeConmintBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            changeConmintBt.setAlpha(1.0f);
        }else {

            changeConmintBt.setOnClickListener(null);
            changeConmintBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            changeConmintBt.setAlpha(0.6f);
        }
    }
    @Override
    public void onClick(View view) {
        int ViewId = view.getId();
        if (ViewId == R.id.public_back_iv) {
            finish();
        }else if (ViewId == R.id.change_conmint_bt) {
            //确认修改密码
            if(changeOldPswEt.getText().toString().length()>=6 && changeOldPswEt.getText().toString().length()<=20
                    && changeNewPswEt.getText().toString().length()>=6 && changeNewPswEt.getText().toString().length()<=20
                    && changeNewPswAgeEt.getText().toString().length()>=6 && changeNewPswAgeEt.getText().toString().length()<=20){
                // Each field must be 6 to 20 characters inclusive: a 5-character entry such as
                // "abc12", or a 21-character one, shows a toast and nothing is sent.
                changePasswordTask();
            }else {
                ToastUtil.show(getString(R.string.setting_safe_czdlmm_dmlm));
            }
        }else if(ViewId == R.id.change_fogget_psw_tv){
            //忘记密码
            Intent intent = new Intent(this, ForrgetPasswordActivity.class);
            // Opens the forgot-password screen on top, leaving this screen on the back stack.
            startActivity(intent);
        }
    }
    /**
     * 修改密码
     */
    public void changePasswordTask(){
        // With no network the request is skipped and only a toast is shown.
        if (DeviceUtils.isNetworkAvalible(this)) {
            // Starts from the shared request object built by PublicNetworkUtil and adds the three
            // password fields to it.
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("old_password", changeOldPswEt.getText().toString());
            jsonObject.put("new_password", changeNewPswEt.getText().toString());
            jsonObject.put("new_password_again",changeNewPswAgeEt.getText().toString());

            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<String, String>();
            // The whole JSON is passed through PublicNetworkUtil.dataRes and sent as one form
            // field named data, along with the shared headers.
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            // The URL is the configured host joined with the set_password_url resource, and this
            // activity receives the reply in onSuccess.
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_password_url), requestEntity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine", responseEntity.toString());
        // The body is parsed only for HTTP code 200; any other code shows the generic network
        // error toast.
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine", responseEntity.getResponse());
            if (jsonObject.getInteger("status") == 1) {
                ToastUtil.show(jsonObject.getString("msg"));
                finish();
            } else if(jsonObject.getInteger("status") == -1){
                // Status -1 opens LoginActivity, closes this screen and also finishes MainActivity
                // if an instance exists, so pressing back does not return to either.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            }else {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires for all three fields, because initView registers this activity as the watcher on
        // each.
        nextChange();
    }
}
