/*
 * Runs a two-stage password reset for an email account. The first panel takes an email and a code:
 * the send-code link asks the server to mail a code, and the next button posts the email and code
 * for checking. A passed check hides that panel, shows the second one and stores the returned
 * verify_token. The second panel takes the new password twice and posts it with the email and
 * token. All three posts pass this activity to the same request manager, and onSuccess tells the
 * replies apart by comparing the reply URL with each endpoint; text watchers dim or enable the
 * buttons, and a Handler runs a 60-second resend countdown.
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
import android.util.Log;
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
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Manager.UserManage;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

/**
 * The screen's state lives in its views and in three fields: the countdown value, the token from
 * the code check, and the launch extra that decides whether the email may be edited.
 */
public class ForrgetPasswordActivity extends BaseActivity implements View.OnClickListener{

    private ImageView public_back_iv;
    private TextView mPublicTitleTv;
    private EditText mRegistEmailTv;
    private EditText mRegisterCodeTv;
    private TextView mRegisterNextBt;
    private LinearLayout mShowEmailLy;
    private EditText mNewPasswordEt;
    private EditText mConfirmPasswordEt;
    private EditText mRegisterTuijianEmailTv;
    private TextView mRegisterRegisterBt;
    private LinearLayout mShowOtherLy;
    /**
     * Seconds left before another code can be requested. onSuccess sets it to DEFAULT_INTERVAL
     * when a code is sent, and mHandler lowers it by one on each tick.
     */
    protected int verificationCodeInterval;
    protected static final int DEFAULT_INTERVAL = 60;
    /**
     * Message id for mHandler's countdown ticks. It is the only message the handler reacts to.
     */
    protected static final int UPDATE_VERIFICATIONCODE_INTERVAL = 1;
    private TextView register_send_code_tv;
    /**
     * Stays null until the code check succeeds. The reset request sends it, and the password panel
     * only becomes visible after that check.
     */
    private String verify_token;
    /**
     * Holds the "form" launch extra. When it is empty, the email field is locked and prefilled
     * with the logged-in user's name.
     */
    private String form = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forrgetpassword);
        // getStringExtra gives null when the extra is absent. TextUtils.isEmpty treats null and ""
        // alike, so both lead to the locked, prefilled email field.
        form = getIntent().getStringExtra("form");
        initView();
    }
    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void initView() {
        public_back_iv = (ImageView) findViewById(R.id.public_back_iv);
        public_back_iv.setOnClickListener(this);

        mPublicTitleTv = (TextView) findViewById(R.id.public_title_tv);

        mRegistEmailTv = (EditText) findViewById(R.id.regist_email_tv);
        // With focus disabled the user cannot type into the field, but setText further down can
        // still fill it.
        if(TextUtils.isEmpty(form)){
        	mRegistEmailTv.setFocusable(false);
        	mRegistEmailTv.setFocusableInTouchMode(false);
        }
        // The email drives two controls. The next button needs email plus code, and the send-code
        // link needs only the email.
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
        // The code field affects only the next button. Sending a code depends on the email alone.
        mRegisterCodeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nextchange();
            }
        });
        mRegisterNextBt = (TextView) findViewById(R.id.register_next_bt);
        // Next starts with no listener and dimmed to 0.6 alpha. Only nextchange makes it
        // clickable.
        mRegisterNextBt.setOnClickListener(null);
        mRegisterNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        mRegisterNextBt.setAlpha(0.6f);
        mShowEmailLy = (LinearLayout) findViewById(R.id.show_email_ly);

        mNewPasswordEt = (EditText) findViewById(R.id.regist_username_tv);
        // Both password fields feed checkOther, so the submit button enables only when neither
        // field is empty.
        mNewPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               checkOther();
            }
        });
        mConfirmPasswordEt = (EditText) findViewById(R.id.register_password_tv);
        mConfirmPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkOther();
            }
        });
        mRegisterTuijianEmailTv = (EditText) findViewById(R.id.register_tuijian_email_tv);
        mRegisterTuijianEmailTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRegisterRegisterBt = (TextView) findViewById(R.id.register_register_bt);
        // Submit starts dimmed and has no listener. checkOther attaches this activity once both
        // password fields have text.
        mRegisterRegisterBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        mRegisterRegisterBt.setAlpha(0.6f);
        mShowOtherLy = (LinearLayout) findViewById(R.id.show_other_ly);


        register_send_code_tv = (TextView) findViewById(R.id.register_send_code_tv);
        // Send-code starts without a listener. checkCodeEdt attaches one once the email field is
        // non-empty.
        register_send_code_tv.setOnClickListener(null);
        register_send_code_tv.setTextColor(getResources().getColor(R.color.bg_pay_bt));
        
        
        // This must stay last in initView: the text watchers are already attached, so setting the
        // text runs nextchange and checkCodeEdt, and those need every view above to be looked up
        // already.
        if(!TextUtils.isEmpty(UserManage.getLoginUserName()) && TextUtils.isEmpty(form)){
        	mRegistEmailTv.setText(UserManage.getLoginUserName());
        }

    }
    @SuppressLint("NewApi")
	public void checkOther(){
        if(!TextUtils.isEmpty(mNewPasswordEt.getText().toString())
                && !TextUtils.isEmpty(mConfirmPasswordEt.getText().toString())){
            mRegisterRegisterBt.setOnClickListener(this);
            mRegisterRegisterBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            mRegisterRegisterBt.setAlpha(1f);
        }else{
            mRegisterRegisterBt.setOnClickListener(null);
            mRegisterRegisterBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            mRegisterRegisterBt.setAlpha(0.6f);
        }
    }
    @SuppressLint("NewApi")
	public void nextchange(){
        //时刻判断是否可点
        if(!TextUtils.isEmpty(mRegisterCodeTv.getText().toString())
                && !TextUtils.isEmpty(mRegistEmailTv.getText().toString())){
            mRegisterNextBt.setOnClickListener(this);
            mRegisterNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            mRegisterNextBt.setAlpha(1f);
        }else{
            mRegisterNextBt.setOnClickListener(null);
            mRegisterNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            mRegisterNextBt.setAlpha(0.6f);
        }
    }

    /**
     * The link only gets a listener when the email has text. While the countdown runs, mHandler's
     * setEnabled(false) keeps it unclickable regardless.
     */
    public void checkCodeEdt(){
        if(!TextUtils.isEmpty(mRegistEmailTv.getText().toString())){
            register_send_code_tv.setOnClickListener(ForrgetPasswordActivity.this);
            register_send_code_tv.setTextColor(getResources().getColor(R.color.text_color));
        }else{
            register_send_code_tv.setOnClickListener(null);
            register_send_code_tv.setTextColor(getResources().getColor(R.color.bg_pay_bt));
        }
    }

    @Override
    public void onClick(View view) {
        int ViewId = view.getId();
        if(ViewId == R.id.public_back_iv){
            finish();
        }else if(ViewId == R.id.register_next_bt){
        	chectEmailTask();
        }else if(ViewId == R.id.register_register_bt){
        	// Each password must be 6 to 20 characters before the match check runs. For example,
        	// "abc12" (5 chars) shows the length toast and sends nothing, while "abc123" passes on
        	// to SetLoginPasswordTask.
        	if(mNewPasswordEt.getText().toString().length() >= 6 && mNewPasswordEt.getText().toString().length() <= 20
                    && mConfirmPasswordEt.getText().toString().length() >= 6 && mConfirmPasswordEt.getText().toString().length() <= 20){
        		SetLoginPasswordTask();
        	}else{
        		ToastUtil.show(getString(R.string.fogget_password_xz));
        	}
        }else if(ViewId == R.id.register_send_code_tv){
        	getRegisterCodeTask();
        }
    }
    
    /**
     * Countdown trace: onSuccess sets 60 and sends one tick right away. That tick shows "60s",
     * lowers the value to 59 and queues the next tick 1000 ms later. After 59 more ticks the label
     * reads "1s" and the value is 0. The tick after that, about 60 seconds in, re-enables the link
     * and restores its label, and no further tick is queued.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_VERIFICATIONCODE_INTERVAL:
                    if (verificationCodeInterval > 0) {
                    	mHandler.sendEmptyMessageDelayed(UPDATE_VERIFICATIONCODE_INTERVAL, 1000);
                        // A disabled view takes no clicks, so this blocks resending even if
                        // checkCodeEdt reattaches the listener while the countdown runs.
                        register_send_code_tv.setEnabled(false);
                        register_send_code_tv.setText(verificationCodeInterval + "s");
                        verificationCodeInterval--;
                    } else {
                    	register_send_code_tv.setEnabled(true);
                        register_send_code_tv.setText(getString(R.string.fogget_password_sdyzm));
                        mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
                    }
                    break;
            }
        }
    };
    
    
    /**
     * Requests a code for the entered email. The fields go into the shared JSON base, are wrapped
     * by dataRes into a single "data" form field, and are posted with the shared headers. The
     * countdown does not start here; it starts only when onSuccess sees status 1 for this URL.
     */
    public void getRegisterCodeTask() {
    	if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
            jsonObject.put("email", mRegistEmailTv.getText().toString());
            // Uses the same type value as chectEmailTask, so the sent code and the code check
            // refer to the same kind of request.
            jsonObject.put("type", "2");
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<String, String>();
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            showLoading();
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_verifycode_url), requestEntity, this);
        }
    }
    
    
    /**
     * Final step: posts the email, the verify_token from the code check and the new password. The
     * lengths were already checked in onClick, so this method only checks the network and that the
     * two passwords match.
     */
    public void SetLoginPasswordTask() {
    	if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
        	// The two fields in the second panel must match after trimming. The untrimmed text of
        	// mNewPasswordEt is what gets sent as the password.
        	if(mNewPasswordEt.getText().toString().trim().equals(mConfirmPasswordEt.getText().toString().trim())){
        		JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
                jsonObject.put("email", mRegistEmailTv.getText().toString());
                jsonObject.put("verify_token", verify_token);
                jsonObject.put("password", mNewPasswordEt.getText().toString());
                RequestEntity requestEntity = new RequestEntity();
                HashMap<String, String> mape = new HashMap<String, String>();
                mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
                requestEntity.setFormRequestBody(mape);
                requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
                showLoading();
                RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_resetpassword_url), requestEntity, this);
        	}else{
        		ToastUtil.show(getString(R.string.fogget_password_mima));
        	}
            
        }
    }
    
    /**
     * Posts the email and the typed code for checking. A status-1 reply switches panels in
     * onSuccess and supplies the verify_token needed for the reset.
     */
    public void chectEmailTask() {
    	if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
            jsonObject.put("email", mRegistEmailTv.getText().toString());
            jsonObject.put("verify_code", mRegisterCodeTv.getText().toString());
            jsonObject.put("type", "2");
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<String, String>();
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            showLoading();
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_check_code_url), requestEntity, this);
        }
    }
    
    /**
     * Handling has three levels. An HTTP code other than 200 gives a generic network toast. For a
     * 200 reply, the JSON "status" decides: 1 is success, routed by URL; -1 opens LoginActivity
     * and closes this screen and MainActivity; any other value shows the server's "msg".
     */
    @Override
    public void onSuccess(ResponseEntity responseEntity) {
    	super.onSuccess(responseEntity);
        if (responseEntity.getCode() == 200) {
        	JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
        	Log.i("shine",responseEntity.getResponse().toString());
        	if(jsonObject.getInteger("status") == 1){
        		// The reply is matched by rebuilding each endpoint string exactly as the posting
        		// methods build it. If the URL building changes in one place, it must change in
        		// both, or the reply falls through unhandled.
        		if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_verifycode_url))) {
        			verificationCodeInterval = DEFAULT_INTERVAL;
                    mHandler.sendEmptyMessage(UPDATE_VERIFICATIONCODE_INTERVAL);
                    Toast.makeText(this, getString(R.string.fogget_password_sdsuccess), Toast.LENGTH_LONG).show();
        		}else if(responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_check_code_url))){
        			mShowEmailLy.setVisibility(View.GONE);
                    mShowOtherLy.setVisibility(View.VISIBLE);
                    // The "data" field comes back as a JSON string, so it is parsed a second time
                    // to read verify_token.
                    verify_token = JSON.parseObject(jsonObject.getString("data")).getString("verify_token");
        		}else if(responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_resetpassword_url))){
                    // The reset is done, so the server's message is shown and the screen closes,
                    // returning to whatever opened it.
                    ToastUtil.show(jsonObject.getString("msg"));
                    finish();
        		}
        	}else if(jsonObject.getInteger("status") == -1){
        		Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
        	}else{
                ToastUtil.show(jsonObject.getString("msg"));
        	}
        }else{
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are dropped so the handler does not update register_send_code_tv after the
        // activity has been destroyed.
        mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
    }
    }
