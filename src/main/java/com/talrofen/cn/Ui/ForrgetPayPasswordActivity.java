/*
 * Runs a two-step reset of the pay password. First the user proves they own the email by
 * requesting a code and submitting it. Then they enter a six-digit pay password twice. Text
 * watchers turn the send-code, next and submit buttons on or off by attaching or removing this
 * activity as their click listener. Each request posts a single form field "data" and gets its
 * reply in the shared onSuccess, which tells the replies apart by comparing the full response URL.
 * A successful code check stores verify_token, which the password request then sends, so step two
 * depends on step one.
 */
package com.talrofen.cn.Ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.Manager.UserManage;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

/**
 * @描述 支付密码
 */
public class ForrgetPayPasswordActivity extends BaseActivity implements View.OnClickListener{
    private ImageView public_back_iv;
    private TextView mPublicTitleTv;
    private EditText mRegistEmailTv;
    private EditText mRegisterCodeTv;
    private TextView register_send_code_tv;
    private TextView mRegisterNextBt;
    private LinearLayout mShowEmailLy;

    private EditText mPayPasswordEt;
    private EditText mPayPasswordAgainEt;
    private EditText mRegisterTuijianEmailTv;
    private TextView mRegisterRegisterBt;

    private LinearLayout mShowOtherLy;
    /**
     * Set only in onSuccess when the code check succeeds, and null before that. SetPayPasswordTask
     * sends whatever value it holds at that moment.
     */
    private String verify_token;
    protected static final int DEFAULT_INTERVAL = 60; //默认验证码时间间隔
    /**
     * Used as the Message.what code for countdown ticks, not as a time value.
     */
    protected static final int UPDATE_VERIFICATIONCODE_INTERVAL = 1; //用来刷新验证码
    /**
     * Seconds left on the send-code countdown. onSuccess resets it to DEFAULT_INTERVAL and
     * mHandler lowers it by one per tick.
     */
    protected int verificationCodeInterval;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forrgetpaypassword);
        initView();
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initView(){
        public_back_iv=(ImageView)findViewById(R.id.public_back_iv);
        public_back_iv.setOnClickListener(this);
        mPublicTitleTv = (TextView) findViewById(R.id.public_title_tv);
        mRegistEmailTv = (EditText) findViewById(R.id.regist_email_tv);
        // The email field cannot take focus, so the user cannot type in it; its text comes only
        // from the logged-in user name set at the end of initView.
        mRegistEmailTv.setFocusable(false);
        mRegistEmailTv.setFocusableInTouchMode(false);
        // Reacts to every change, including the setText at the end of initView. That change is
        // what turns the send-code and next buttons on for a prefilled email.
        mRegistEmailTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nextchange();
                checkCodeEdt();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRegisterCodeTv = (EditText) findViewById(R.id.register_code_tv);
        mRegisterCodeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                nextchange();
            }
        });
        mRegisterNextBt = (TextView) findViewById(R.id.register_next_bt);
        // Next starts with no listener and at 60% alpha. Both states use the same drawable, so
        // alpha and the listener are the only differences, and nextchange switches them.
        mRegisterNextBt.setOnClickListener(null);
        mRegisterNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        mRegisterNextBt.setAlpha(0.6f);
        mShowEmailLy = (LinearLayout) findViewById(R.id.show_email_ly);
        mPayPasswordEt = (EditText) findViewById(R.id.regist_username_tv);
        mPayPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkOther();
            }
        });
        mPayPasswordAgainEt = (EditText) findViewById(R.id.register_password_tv);
        mPayPasswordAgainEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkOther();
            }
        });
        mRegisterTuijianEmailTv = (EditText) findViewById(R.id.register_tuijian_email_tv);
        mRegisterTuijianEmailTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Submit starts dimmed with no listener until checkOther sees both password fields filled.
        mRegisterRegisterBt = (TextView) findViewById(R.id.register_register_bt);
        mRegisterRegisterBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        mRegisterRegisterBt.setAlpha(0.6f);
        mShowOtherLy = (LinearLayout) findViewById(R.id.show_other_ly);
        register_send_code_tv=(TextView)findViewById(R.id.register_send_code_tv);
        // The send-code button starts inactive and shows the disabled colour until checkCodeEdt
        // sees a non-empty email.
        register_send_code_tv.setOnClickListener(null);
        register_send_code_tv.setTextColor(getResources().getColor(R.color.bg_pay_bt));

        // This must come after the watchers are attached, because the text change it causes is
        // what calls checkCodeEdt and nextchange for the prefilled email.
        if (!TextUtils.isEmpty(UserManage.getLoginUserName())) {
            mRegistEmailTv.setText(UserManage.getLoginUserName());
        }
    }

    /**
     * 校验非空
     */
    @SuppressLint("NewApi")
    public void checkOther() {
        // Checks only that both fields are non-empty. onClick enforces the length and
        // SetPayPasswordTask enforces equality. Removing the listener, not setEnabled, is what
        // makes a dimmed button do nothing.
        if (!TextUtils.isEmpty(mPayPasswordEt.getText().toString()) && !TextUtils.isEmpty(mPayPasswordAgainEt.getText().toString())) {
            mRegisterRegisterBt.setOnClickListener(this);
            mRegisterRegisterBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            mRegisterRegisterBt.setAlpha(1f);
        } else {
            mRegisterRegisterBt.setOnClickListener(null);
            mRegisterRegisterBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            mRegisterRegisterBt.setAlpha(0.6f);
        }
    }

    /**
     * Next works only when both the email and the code are non-empty. For example, clearing the
     * code detaches the listener and sets alpha back to 0.6.
     */
    @SuppressLint("NewApi")
    public void nextchange() {
        if (!TextUtils.isEmpty(mRegisterCodeTv.getText().toString()) && !TextUtils.isEmpty(mRegistEmailTv.getText().toString())) {
            mRegisterNextBt.setOnClickListener(this);
            mRegisterNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            mRegisterNextBt.setAlpha(1f);
        } else {
            mRegisterNextBt.setOnClickListener(null);
            mRegisterNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            mRegisterNextBt.setAlpha(0.6f);
        }
    }

    /**
     * Only the listener and the text colour change here. The countdown in mHandler uses setEnabled
     * separately, so a disabled label ignores clicks even while a listener is attached.
     */
    public void checkCodeEdt() {
        if (!TextUtils.isEmpty(mRegistEmailTv.getText().toString())) {
            register_send_code_tv.setOnClickListener(this);
            register_send_code_tv.setTextColor(getResources().getColor(R.color.text_color));

        } else {
            register_send_code_tv.setOnClickListener(null);
            register_send_code_tv.setTextColor(getResources().getColor(R.color.bg_pay_bt));

        }
    }
    @Override
    public void onClick(View view) {
        // A single handler serves every clickable view, and it dispatches on the view id.
        int ViewId = view.getId();
        if (ViewId == R.id.public_back_iv) {
            finish();
        } else if (ViewId == R.id.register_next_bt) {
            chectEmailTask();

        } else if (ViewId == R.id.register_register_bt) {
            // Both entries must be exactly 6 characters long before any request is made. For
            // example, "12345" shows the toast, and "123456" in both fields goes on to
            // SetPayPasswordTask.
            if(mPayPasswordEt.getText().toString().length()==6&&mPayPasswordAgainEt.getText().toString().length()==6){
                SetPayPasswordTask();
            }else {
                ToastUtil.show("支付密码由6位数字组成");
            }


        }else if (ViewId == R.id.register_send_code_tv) {
            getRegisterCodeTask();
        }
    }

    /**
     * Requests a code for the shown email with type "3". The URL built here must match the one
     * onSuccess compares against, or the countdown will never start.
     */
    public void getRegisterCodeTask() {
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("email", mRegistEmailTv.getText().toString());
            jsonObject.put("type", "3");
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            // showLoading runs only once the network check passes, so the offline branch shows
            // only a toast.
            showLoading();
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(ForrgetPayPasswordActivity.this) + getString(R.string.get_verifycode_url), requestEntity, ForrgetPayPasswordActivity.this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    public void SetPayPasswordTask() {
        if (DeviceUtils.isNetworkAvalible(this)) {
            // Equality is checked on trimmed text, but the value sent below is the untrimmed first
            // entry. The length check in onClick was also done on untrimmed text.
            if (mPayPasswordEt.getText().toString().trim().equals(mPayPasswordAgainEt.getText().toString().trim())) {
                JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
                jsonObject.put("email", mRegistEmailTv.getText().toString());
                // verify_token comes from the code-check reply handled in onSuccess.
                jsonObject.put("verify_token", verify_token);
                // The pay password is taken from mPayPasswordEt; mPayPasswordAgainEt only
                // serves as the repeat compared above.
                jsonObject.put("paypwd", mPayPasswordEt.getText().toString());
                RequestEntity requestEntity = new RequestEntity();
                HashMap<String, String> mape = new HashMap<>();
                mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
                requestEntity.setFormRequestBody(mape);
                requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
                showLoading();
                RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(ForrgetPayPasswordActivity.this) + getString(R.string.set_paypassword_password_url), requestEntity, ForrgetPayPasswordActivity.this);
            } else {
                ToastUtil.show("二次输入密码不一致");
            }
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }
    /**
     * Submits the email and the typed code with type "3". When the reply succeeds, onSuccess swaps
     * the email layout for the password layout and keeps verify_token.
     */
    public void chectEmailTask() {
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("email", mRegistEmailTv.getText().toString());
            jsonObject.put("verify_code", mRegisterCodeTv.getText().toString());
            jsonObject.put("type","3");
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            showLoading();
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(ForrgetPayPasswordActivity.this) + getString(R.string.set_check_code_url), requestEntity, ForrgetPayPasswordActivity.this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }
    /**
     * Handles the reply at two levels. It first checks the HTTP code 200, then the JSON status: 1
     * is success, -1 opens LoginActivity and closes this screen, and any other value toasts the
     * server's msg. Success is then routed by matching the response URL against the prefix plus
     * each endpoint string.
     */
    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        super.onSuccess(responseEntity);
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            if (jsonObject.getInteger("status") == 1) {
                if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_verifycode_url))) {
                    // Restarts the countdown at 60. The first message runs at once, so the label
                    // shows "60s" right away, then changes once per second.
                    verificationCodeInterval = DEFAULT_INTERVAL;
                    mHandler.sendEmptyMessage(UPDATE_VERIFICATIONCODE_INTERVAL);
                    Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
                } else if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_check_code_url))) {
                    mShowEmailLy.setVisibility(View.GONE);
                    mShowOtherLy.setVisibility(View.VISIBLE);
                    // The "data" value is itself a JSON string, so it is parsed a second time to
                    // reach verify_token.
                    verify_token = JSON.parseObject(jsonObject.getString("data")).getString("verify_token");
                } else if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_paypassword_password_url))) {
                    ToastUtil.show(jsonObject.getString("msg"));
                    // The screen closes only after the password request succeeds. Error statuses
                    // leave it open with a toast.
                    finish();
                }

            } else if (jsonObject.getInteger("status") == -1) {
                Intent intent = new Intent(ForrgetPayPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }
    /**
     * On each tick with seconds left, it schedules the next tick in 1000 ms, disables the label,
     * shows the count and then decrements. Starting from 60, the labels run "60s" down to "1s".
     * The 61st tick sees 0, re-enables the label and restores its text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_VERIFICATIONCODE_INTERVAL) {
                if (verificationCodeInterval > 0) {
                    mHandler.sendEmptyMessageDelayed(UPDATE_VERIFICATIONCODE_INTERVAL, 1000);
                    register_send_code_tv.setEnabled(false);
                    register_send_code_tv.setText(verificationCodeInterval + "s");
                    verificationCodeInterval--;
                } else {
                    register_send_code_tv.setEnabled(true);
                    register_send_code_tv.setText("发送验证码");
                    mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
                }

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the handler does not keep updating the label after the activity
        // is destroyed.
        mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
    }
}
