/*
 * Lets the user change their six-digit payment password through three fields: old, new and new
 * repeated. Each field has its own watcher. The watcher cuts the text down to maxLength characters
 * and then calls nextChange, which accepts submit taps only while all three fields have text. On
 * submit, every field must be exactly six characters before changePasswordTask posts the values.
 * The reply is handled in onSuccess: status 1 closes the screen with a success toast, status -1
 * sends the user to LoginActivity, and any other status shows the server's message. The three
 * watchers share the nowLength field, and each overwrites it with the trimmed length of the field
 * being edited.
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

public class ChangePayPasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private ImageView publicBackIv;
    private TextView    publicTitleTv;

    private EditText changeOldPswEt;
    private EditText changeNewPswEt;
    private EditText changeNewPswAgeEt;

    /**
     * Cap on characters per field. The watchers use it when cutting input, and it matches the
     * exact length of six that onClick requires.
     */
    private final int maxLength = 6;

    /**
     * Written by whichever watcher ran last and read only within that same call, so its value
     * between edits carries no meaning.
     */
    private int nowLength = 0;

    private TextView changeConmintBt;
    private TextView changeFoggetPswTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepaypassword);
        initView();
    }
    @SuppressLint("NewApi")
    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);

        changeOldPswEt = (EditText) findViewById(R.id.change_old_psw_et);
        // Each field gets its own anonymous watcher because cutting the text must call setText and
        // setSelection on that particular field.
        changeOldPswEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is measured after trimming, so leading and trailing spaces do not count
                // toward the cap.
                String textlenth = s.toString().trim();
                nowLength = textlenth.length();

                // If the field holds more than six characters, for example "1234567" after a
                // seventh key press or a paste, it is cut to its first six, "123456". The cursor
                // moves to the end and a toast is shown. setText runs this watcher again, but the
                // length is then 6, so it stops there.
                if(nowLength>maxLength){
                    String str= s.subSequence(0,maxLength).toString();
                    changeOldPswEt.setText(str);
                    changeOldPswEt.setSelection(str.length());
                    ToastUtil.show(getString(R.string.setting_safe_czzfmm_pss));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the submit button after every edit, including the one made by cutting
                // the text.
                nextChange();
            }
        });
        changeNewPswEt = (EditText) findViewById(R.id.change_new_psw_et);
        // Same capping and button refresh as the old-password watcher, applied to the new password
        // field.
        changeNewPswEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String textlenth = s.toString().trim();
                nowLength = textlenth.length();

                if(nowLength>maxLength){
                    String str= s.subSequence(0,maxLength).toString();
                    changeNewPswEt.setText(str);
                    changeNewPswEt.setSelection(str.length());
                    ToastUtil.show(getString(R.string.setting_safe_czzfmm_pss));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                nextChange();
            }
        });
        changeNewPswAgeEt = (EditText) findViewById(R.id.change_new_psw_age_et);
        // Same capping and button refresh again, for the repeated new password field.
        changeNewPswAgeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String textlenth = s.toString().trim();
                nowLength = textlenth.length();

                if(nowLength>maxLength){
                    String str= s.subSequence(0,maxLength).toString();
                    changeNewPswAgeEt.setText(str);
                    changeNewPswAgeEt.setSelection(str.length());
                    ToastUtil.show(getString(R.string.setting_safe_czzfmm_pss));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                nextChange();
            }
        });

        changeFoggetPswTv = (TextView) findViewById(R.id.change_fogget_psw_tv);
        changeFoggetPswTv.setOnClickListener(this);
        changeConmintBt = (TextView) findViewById(R.id.change_conmint_bt);

        // Submit starts inert with reduced alpha; nextChange attaches the listener once all three
        // fields have text.
        changeConmintBt.setOnClickListener(null);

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
            //判断密码长度是否为6位数
            if(changeOldPswEt.getText().toString().length()==6
                    && changeNewPswEt.getText().toString().length()==6
                    && changeNewPswAgeEt.getText().toString().length()==6){
                // Reached only when all three fields are exactly six characters. Since input is
                // capped at six, any shorter field shows the toast instead.
                changePasswordTask();
            }else {
                ToastUtil.show(getString(R.string.setting_safe_czzfmm_pss));
            }
        }else if(ViewId == R.id.change_fogget_psw_tv){
            //忘记密码
            Intent intent = new Intent(this, ForrgetPayPasswordActivity.class);
            // Opens the forgot-pay-password screen on top of this one.
            startActivity(intent);
        }
    }
    /**
     * 修改密码
     */
    public void changePasswordTask(){
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("old_paypwd", changeOldPswEt.getText().toString());
            jsonObject.put("new_paypwd", changeNewPswEt.getText().toString());
            jsonObject.put("new_paypwd_again",changeNewPswAgeEt.getText().toString());
            // role_type is sent as the fixed string "1" together with the three pay-password
            // fields.
            jsonObject.put("role_type", "1");
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<String, String>();
            // The JSON goes through PublicNetworkUtil.dataRes and travels as a single form field
            // named data, with the shared headers.
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            // Posts to the host joined with set_paypassword_url; the reply arrives in onSuccess.
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_paypassword_url), requestEntity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine", responseEntity.toString());
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine", responseEntity.getResponse());
            if (jsonObject.getInteger("status") == 1) {
                // On success the toast uses a local string resource, not the server's msg, and
                // then the screen closes.
                ToastUtil.show(getString(R.string.setting_safe_czzfmm_success));
                finish();
            } else if(jsonObject.getInteger("status") == -1){
                // Status -1 opens LoginActivity, closes this screen and finishes MainActivity if
                // it exists, leaving nothing behind on the back stack.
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
            // Any HTTP code other than 200 shows the generic network error and leaves the screen
            // open.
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
        // Activity-level watcher callback; it refreshes the submit button just as the per-field
        // watchers do.
        nextChange();
    }
}
