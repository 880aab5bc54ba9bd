/*
 * Runs a three-step flow that sets a payment password for the logged-in user. The first request
 * asks the server to send a verification code to the login name, passed as "email". The second
 * checks the typed code and returns a verify_token, and the third posts the new six-character
 * password with that token. Each step shows one of three layouts, and onSuccess tells responses
 * apart by comparing the response URL with each endpoint's URL. Watchers keep the next and confirm
 * buttons dimmed and unclickable until their fields are filled, and a Handler counts down the
 * resend button once a second.
 */
package com.talrofen.cn.Ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Serves as the click listener for every button, and as the network callback because each request
 * passes this activity to post, so responses arrive in onSuccess.
 */
public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ImageView publicBackIv;                                                 //返回键
    private TextView publicTitleTv;                                                 //标题栏
    private LinearLayout setPaypasswordLy;
    private TextView setPaypasswordSendCodeBt;                                      //发送邮箱
    private LinearLayout setPaypasswordNextLy;
    private EditText setPaypasswordCodeEt;                                          //邮箱验证码
    private TextView setPaypasswordNextBt;                                          //下一步
    private LinearLayout setPaypasswordConmmintLy;
    private EditText changeOldPswEt;                                                //支付密码
    private EditText changeNewPswEt;                                                //再次输入支付密码
    private TextView changeConmintBt;                                               //确认支付密码
    private TextView set_paypassword_emial_tv;
    private TextView set_paypassword_showemail_tv;
    /**
     * Both password fields are cut to this length while typing, and confirm requires exactly this
     * length in both.
     */
    private  final int maxLength=6;
    private TextView registerSendCodeTv;
    /**
     * Trimmed length of whichever password field changed last; both watchers write it and read it
     * only within the same callback.
     */
    private  int nowLength=0;


    /**
     * Read from the launching intent; the value "tab" makes a successful set also open
     * BindPlusLiveActivity.
     */
    private String type="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpaypassword);
        type=getIntent().getStringExtra("type");
        // A missing or empty extra gets a non-empty default, so type.equals in onSuccess never
        // runs on null.
        if(TextUtils.isEmpty(type)){
            type="pgher";
        }
        initView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private  void initView(){
        publicBackIv=(ImageView)findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv=(TextView)findViewById(R.id.public_title_tv);
        setPaypasswordLy=(LinearLayout)findViewById(R.id.set_paypassword_ly);
        setPaypasswordSendCodeBt=(TextView)findViewById(R.id.set_paypassword_send_code_bt);
        setPaypasswordSendCodeBt.setOnClickListener(this);
        setPaypasswordNextLy=(LinearLayout)findViewById(R.id.set_paypassword_next_ly);
        setPaypasswordCodeEt=(EditText)findViewById(R.id.set_paypassword_code_et);
        setPaypasswordCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so the next button re-disables when the field is cleared
                // again.
                CheckCode();
        }
        });
        setPaypasswordNextBt=(TextView)findViewById(R.id.set_paypassword_next_bt);
        // Starts with no listener and 0.6 alpha so the button cannot be pressed before a code is
        // typed; CheckCode switches both.
        setPaypasswordNextBt.setOnClickListener(null);
        setPaypasswordNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        setPaypasswordNextBt.setAlpha(0.6f);
        setPaypasswordConmmintLy=(LinearLayout)findViewById(R.id.set_paypassword_conmmint_ly);
        changeOldPswEt=(EditText)findViewById(R.id.change_old_psw_et);
        changeNewPswEt=(EditText)findViewById(R.id.change_new_psw_et);
        changeNewPswEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The check uses the trimmed length, but the cut is taken from the untrimmed text.
                // Typing a seventh digit after "123456" gives nowLength 7, so the field is reset
                // to "123456", the cursor moves to the end and a toast is shown. The setText call
                // fires this watcher again, but the length is then 6, so it does not repeat.
                String textlenth=charSequence.toString().trim();
                nowLength=textlenth.length();
                String editStr = charSequence.toString();
                if (nowLength > maxLength) {
                    String newStr = editStr.subSequence(0, maxLength).toString();
                    changeNewPswEt.setText(newStr);
                    changeNewPswEt.setSelection(newStr.length());
                    ToastUtil.show(getString(R.string.setting_safe_czzfmm_pss));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Confirm is enabled only when both password fields are non-empty.
                CheckPasswordCode();
            }
        });
        changeOldPswEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String textlenth=charSequence.toString().trim();
                nowLength=textlenth.length();
                String editStr = charSequence.toString();
                if (nowLength > maxLength) {
                    String newStr = editStr.subSequence(0, maxLength).toString();
                    changeOldPswEt.setText(newStr);
                    changeOldPswEt.setSelection(newStr.length());
                    ToastUtil.show(getString(R.string.setting_safe_czzfmm_pss));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                CheckPasswordCode();
            }
        });
        changeConmintBt=(TextView)findViewById(R.id.change_conmint_bt);
        // Confirm starts disabled in the same way as the next button.
        changeConmintBt.setOnClickListener(null);
        changeConmintBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        changeConmintBt.setAlpha(0.6f);
        set_paypassword_emial_tv=(TextView)findViewById(R.id.set_paypassword_emial_tv);
        set_paypassword_showemail_tv=(TextView)findViewById(R.id.set_paypassword_showemail_tv);
        set_paypassword_showemail_tv.setText(UserManage.getLoginUserName());
        // This resend label goes to SendCodeTask like the send button, and the countdown Handler
        // later disables and relabels it.
        registerSendCodeTv=(TextView)findViewById(R.id.cccc1);
        registerSendCodeTv.setOnClickListener(this);
        registerSendCodeTv.setText(getString(R.string.bindpluslive_fsyzm));
        registerSendCodeTv.setTextColor(getResources().getColor(R.color.text_color));
        // Prompt built from a string resource, the login name and a question mark.
        set_paypassword_emial_tv.setText(getString(R.string.setting_safe_szzfmm_bz)+UserManage.getLoginUserName()+"?");
    }


    //判断邮箱验证码输入是否完成
    @SuppressLint("NewApi")
    public void CheckCode(){
        // Only emptiness is checked here; the server judges the code in CheckCodeTask. Both
        // branches set the same background, so only the listener and alpha differ.
        if(TextUtils.isEmpty(setPaypasswordCodeEt.getText().toString())){
            setPaypasswordNextBt.setOnClickListener(null);
            setPaypasswordNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            setPaypasswordNextBt.setAlpha(0.6f);
        }else{
            setPaypasswordNextBt.setOnClickListener(this);
            setPaypasswordNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            setPaypasswordNextBt.setAlpha(1f);
        }
    }


    //判断支付密码是否输入完成
    @SuppressLint("NewApi")
    public void CheckPasswordCode(){
        // Only emptiness is tested; equality and length are checked when confirm is clicked.
        if(TextUtils.isEmpty(changeOldPswEt.getText().toString()) || TextUtils.isEmpty(changeNewPswEt.getText().toString()) ){
            changeConmintBt.setOnClickListener(null);
            changeConmintBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            changeConmintBt.setAlpha(0.6f);
        }else{
            changeConmintBt.setOnClickListener(this);
            changeConmintBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            changeConmintBt.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View view) {
        int ViewId=view.getId();
        if(ViewId==R.id.public_back_iv){
            finish();
        }else if(ViewId==R.id.set_paypassword_send_code_bt){
            SendCodeTask();
        }else if(ViewId==R.id.set_paypassword_next_bt){
            CheckCodeTask();
        }
        // A new if chain rather than else-if; view IDs differ, so at most one branch in either
        // chain runs per click.
        if(ViewId==R.id.change_conmint_bt){
            // Mismatch is checked before length. Entries "12345" and "12345" match but have length
            // 5, not 6, so they get the length toast and no request is sent.
            if (!changeOldPswEt.getText().toString().equals(changeNewPswEt.getText().toString())) {
                ToastUtil.show(getString(R.string.setting_safe_szzfmm_mmbyz));
            } else {
                if (changeOldPswEt.getText().toString().length() != maxLength || changeNewPswEt.getText().toString().length() != maxLength) {
                    ToastUtil.show(getString(R.string.setting_safe_czzfmm_pss));
                } else {
                    SetPayPaswordTask();
                }
            }
        }else if(ViewId==R.id.cccc1){
            // The resend label sends a fresh code request the same way as the first send.
            SendCodeTask();
        }
    }

    //获取邮箱验证
    public void SendCodeTask() {
        // When offline, a toast is shown and no request is sent, so the screen stays on the
        // current step.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        // Common fields come from getPublicJsonObject(true); this request adds a type code and the
        // login name as email.
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("type", "3");
        jsonObject.put("email", UserManage.getLoginUserName());
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> mape = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        // The whole JSON string goes through dataRes and is sent as the single form field "data".
        mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", mape.toString());
        requestEntity.setFormRequestBody(mape);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(SetPayPasswordActivity.this));
        // The URL is the network head plus a string resource; onSuccess rebuilds the same string
        // to recognise this response.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(SetPayPasswordActivity.this)+getString(R.string.get_paypassword_code_url), requestEntity, this);
    }

    //验证邮箱验证
    public void CheckCodeTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("email", UserManage.getLoginUserName());
        // The code is sent exactly as typed, without trimming.
        jsonObject.put("verify_code", setPaypasswordCodeEt.getText().toString());
        jsonObject.put("type", "3");
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> mape = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", mape.toString());
        requestEntity.setFormRequestBody(mape);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(SetPayPasswordActivity.this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(SetPayPasswordActivity.this)+getString(R.string.set_paypassword_check_code_url), requestEntity, this);
    }

    /**
     * Null until a successful check-code response sets it; the confirm layout only becomes visible
     * in that same branch.
     */
    private  String verify_token;
    //设置支付密码
    public void SetPayPaswordTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("verify_token", verify_token);
        jsonObject.put("role_type", "1");
        // Only the first field is sent; onClick has already required both fields to be equal.
        jsonObject.put("paypwd", changeOldPswEt.getText().toString());
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> mape = new HashMap<>();
        mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", mape.toString());
        requestEntity.setFormRequestBody(mape);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(SetPayPasswordActivity.this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(SetPayPasswordActivity.this)+getString(R.string.set_paypassword_password_url), requestEntity, this);
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine",responseEntity.toString());
        // Any HTTP code other than 200 gets only the generic network error toast.
        if(responseEntity.getCode()==200){
            JSONObject jsonObject= JSON.parseObject(responseEntity.getResponse());
            Log.i("shine",responseEntity.getResponse());
            // Status 1 advances the flow, -1 returns to login, and any other status shows the
            // server's msg.
            if(jsonObject.getInteger("status")==1){
                // Responses are matched by full URL; a success from any other URL is treated as
                // the set-password result.
                if(responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(SetPayPasswordActivity.this)+getString(R.string.get_paypassword_code_url))){
                    ToastUtil.show(jsonObject.getString("msg"));
                    setPaypasswordLy.setVisibility(View.GONE);
                    setPaypasswordNextLy.setVisibility(View.VISIBLE);
                    setPaypasswordConmmintLy.setVisibility(View.GONE);
                    // Resetting to 60 and sending the message at once starts the countdown; the
                    // first tick shows "60s".
                    verificationCodeInterval=DEFAULT_INTERVAL;
                    mHandler.sendEmptyMessage(UPDATE_VERIFICATIONCODE_INTERVAL);
                }else if(responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(SetPayPasswordActivity.this)+getString(R.string.set_paypassword_check_code_url))){
                    setPaypasswordLy.setVisibility(View.GONE);
                    setPaypasswordNextLy.setVisibility(View.GONE);
                    setPaypasswordConmmintLy.setVisibility(View.VISIBLE);
                    // The "data" field holds a JSON string, so it is parsed a second time to read
                    // verify_token.
                    verify_token=JSON.parseObject(jsonObject.getString("data")).getString("verify_token");
                }else {
                    // For the "tab" caller, BindPlusLiveActivity opens before this screen
                    // finishes.
                    if(type.equals("tab")){
                        Intent intent=new Intent(this,BindPlusLiveActivity.class);
                        startActivity(intent);
                    }

                    ToastUtil.show(getString(R.string.setting_safe_szzfmm_success));
                    finish();
                }
            }else if(jsonObject.getInteger("status")==-1){
                // The login screen opens, this screen closes, and the main screen closes too when
                // an instance exists.
                Intent intent1=new Intent(this,LoginActivity.class);
                startActivity(intent1);
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else{
                ToastUtil.show(jsonObject.getString("msg"));
            }
        }else{
            ToastUtil.show(getString(R.string.networkError));
        }
    }


    /**
     * Seconds the resend button stays disabled after a code is sent.
     */
    protected static final int DEFAULT_INTERVAL = 60;                                   //设置验证码的间隔时间
    /**
     * Message what-code used only for countdown ticks.
     */
    protected static final int UPDATE_VERIFICATIONCODE_INTERVAL = 1;
    /**
     * Seconds left in the countdown; set by onSuccess and decremented by each tick.
     */
    protected int verificationCodeInterval;

    //更新验证码发送时间
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick with time left schedules the next one 1000 ms later, then shows the count
            // and decrements it. Starting at 60, ticks show "60s" down to "1s"; the tick that
            // finds 0 re-enables the button and restores its label, so the button is disabled for
            // about 60 seconds.
            if (msg.what == UPDATE_VERIFICATIONCODE_INTERVAL) {
                if (verificationCodeInterval > 0) {
                    mHandler.sendEmptyMessageDelayed(UPDATE_VERIFICATIONCODE_INTERVAL, 1000);
                    registerSendCodeTv.setEnabled(false);
                    registerSendCodeTv.setText(verificationCodeInterval + "s");
                    verificationCodeInterval--;
                } else {
                    registerSendCodeTv.setEnabled(true);
                    registerSendCodeTv.setText(getString(R.string.setting_safe_szzfmm_fs));
                    // Drops any tick still queued so the countdown stops cleanly.
                    mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
                }
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Re-runs the confirm-button check after an edit, the same as the field watchers.
        CheckPasswordCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any queued tick so the Handler does not update this activity's views after it is
        // destroyed.
        mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
    }
}
