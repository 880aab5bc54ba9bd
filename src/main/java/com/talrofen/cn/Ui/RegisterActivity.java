/*
 * Drives a two-step email sign-up screen. First the user enters an email and requests a code, then
 * submits the email and code. Once the server accepts the code, the email panel is swapped for the
 * password panel. Every request starts from a base JSON object from PublicNetworkUtil, is
 * serialized into a single "data" form field and is posted with this activity as the listener. All
 * replies arrive in onSuccess, which tells them apart by comparing the response URL with each
 * endpoint. A successful registration immediately posts a login with the same email and password,
 * and the login reply stores the user and opens MainActivity.
 */
package com.talrofen.cn.Ui;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.talrofen.cn.Model.UserModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView publicBackIv;
    private LinearLayout showEmailLy;
    private EditText registEmailTv;
    private EditText registerCodeTv;
    private TextView registerSendCodeTv;
    private TextView registerNextBt;
    private LinearLayout showOtherLy;
    private EditText registUsernameTv;
    private EditText registerPasswordTv;
    private EditText registerTuijianEmailTv;
    private TextView registerRegisterBt;

    /**
     * Token returned by the code-check reply and sent by registerTask, so it is still null if
     * registration is attempted before a successful check.
     */
    private String verify_token;

    /**
     * Message id used by mHandler for the resend countdown ticks.
     */
    protected static final int UPDATE_VERIFICATIONCODE_INTERVAL = 1;
    /**
     * Number of seconds the send-code link stays disabled after a code is sent successfully.
     */
    protected static final int DEFAULT_INTERVAL = 60;
    /**
     * Remaining countdown seconds, set to DEFAULT_INTERVAL on a successful send and decremented
     * once per tick by mHandler.
     */
    protected int verificationCodeInterval;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        showEmailLy = (LinearLayout) findViewById(R.id.show_email_ly);
        registEmailTv = (EditText) findViewById(R.id.regist_email_tv);
        // An email edit re-evaluates both the next button, which also needs a code, and the
        // send-code link, which needs only an email.
        registEmailTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                nextChange();
                checkCodeEdt();
            }
        });

        registerCodeTv = (EditText) findViewById(R.id.register_code_tv);
        // The code field affects only the next button, so only nextChange runs here.
        registerCodeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nextChange();
            }
        });

        registerSendCodeTv = (TextView) findViewById(R.id.register_send_code_tv);
        // Controls start inactive: with no click listener attached a tap does nothing, and the
        // muted color or 0.6 alpha marks them as unavailable until a watcher turns them on.
        registerSendCodeTv.setOnClickListener(null);
        registerSendCodeTv.setTextColor(getResources().getColor(R.color.bg_pay_bt));
        registerNextBt = (TextView) findViewById(R.id.register_next_bt);
        registerNextBt.setOnClickListener(null);
        registerNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        registerNextBt.setAlpha((float)0.6);
        showOtherLy = (LinearLayout) findViewById(R.id.show_other_ly);
        registUsernameTv = (EditText) findViewById(R.id.regist_username_tv);
        registerPasswordTv = (EditText) findViewById(R.id.register_password_tv);
        registerPasswordTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The register button becomes tappable as soon as the password is non-empty; the
                // six-character minimum is checked later in onClick, so a short password produces
                // a toast rather than a request.
                if (!TextUtils.isEmpty(registerPasswordTv.getText().toString())) {
                    registerRegisterBt.setOnClickListener(RegisterActivity.this);
                    registerRegisterBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
                    registerRegisterBt.setAlpha((float)1);
                } else {
                    registerRegisterBt.setOnClickListener(null);
                    registerRegisterBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
                    registerRegisterBt.setAlpha((float)0.6);
                }
            }
        });

        registerTuijianEmailTv = (EditText) findViewById(R.id.register_tuijian_email_tv);
        registerRegisterBt = (TextView) findViewById(R.id.register_register_bt);
        registerRegisterBt.setOnClickListener(null);
        registerRegisterBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        registerRegisterBt.setAlpha((float)0.6);
    }


    /**
     * Attaches the click listener to the send-code link only while the email field has text; an
     * email of only spaces still counts, because TextUtils.isEmpty does not trim.
     */
    public void checkCodeEdt() {
        if (!TextUtils.isEmpty(registEmailTv.getText().toString())) {
            registerSendCodeTv.setOnClickListener(this);
            registerSendCodeTv.setTextColor(getResources().getColor(R.color.text_color));
        } else {
            registerSendCodeTv.setOnClickListener(null);
            registerSendCodeTv.setTextColor(getResources().getColor(R.color.bg_pay_bt));
        }
    }

    @SuppressLint("NewApi")
    public void nextChange() {
        if (!TextUtils.isEmpty(registEmailTv.getText().toString()) && !TextUtils.isEmpty(registerCodeTv.getText().toString())) {
            registerNextBt.setOnClickListener(this);
            registerNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            registerNextBt.setAlpha((float)1);
        } else {
            registerNextBt.setOnClickListener(null);
            registerNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            registerNextBt.setAlpha((float)0.6);
        }
    }

    @Override
    public void onClick(View view) {
        int ViewId = view.getId();
        if (ViewId == R.id.register_send_code_tv) {
            getRegisterCodeTask();
        } else if (ViewId == R.id.register_register_bt) {
            // For example, a five-character password shows the length toast, while six or more
            // characters go on to registerTask.
            if (registerPasswordTv.getText().toString().length() < 6) {
                ToastUtil.show(getString(R.string.fogget_password_xz));
            } else {
                registerTask();
            }
        } else if (ViewId == R.id.register_next_bt) {
            chectEmailTask();
        } else if (ViewId == R.id.public_back_iv) {
            finish();
        }
    }

    public void getRegisterCodeTask() {
        // With no network only a toast is shown and no loading indicator is started; the same
        // check guards the register and code-check requests.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
            jsonObject.put("email", registEmailTv.getText().toString());
            jsonObject.put("type", "1");
            RequestEntity requestEntity = new RequestEntity();
            HashMap mape = new HashMap();
            mape.put("data",PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            // The loading indicator is shown just before posting; the reply is handled in
            // onSuccess.
            showLoading();
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_verifycode_url), requestEntity, this);
        }
    }

    /**
     * Sends the email, the password and the verify_token from the earlier code check, reading both
     * text fields at call time; LoginTask reads the same fields again after registration succeeds.
     */
    public void registerTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
            jsonObject.put("email", registEmailTv.getText().toString());
            jsonObject.put("password", registerPasswordTv.getText().toString());
            jsonObject.put("verify_token", verify_token);
            RequestEntity requestEntity = new RequestEntity();
            HashMap mape = new HashMap();
            mape.put("data",PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            showLoading();
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_register_url), requestEntity, this);
        }
    }

    /**
     * Submits the email together with the entered code; a successful reply supplies verify_token
     * and moves the screen to the password step.
     */
    public void chectEmailTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
            jsonObject.put("email", registEmailTv.getText().toString() );
            jsonObject.put("verify_code", registerCodeTv.getText().toString());
            jsonObject.put("type", "1");
            RequestEntity requestEntity = new RequestEntity();
            HashMap mape = new HashMap();
            mape.put("data",PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            showLoading();
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_check_code_url), requestEntity, this);
        }
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        // The base class handles the response first, then this override branches on the HTTP code,
        // the body's status and finally the request URL.
        super.onSuccess(responseEntity);
        Log.i("shinedata", responseEntity.toString());
        // Any non-200 HTTP code shows the generic network toast, whatever the request was.
        if (responseEntity.getCode() == 200) {
            Log.i("shinedata", responseEntity.getResponse().toString());
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            if (jsonObject.getInteger("status") == 1) {
                // A successful send starts the countdown: setting the interval to 60 and sending
                // one message at once makes mHandler show "60s" straight away.
                if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_verifycode_url))) {
                    verificationCodeInterval = DEFAULT_INTERVAL;
                    mHandler.sendEmptyMessage(UPDATE_VERIFICATIONCODE_INTERVAL);
                    Toast.makeText(this, getString(R.string.fogget_password_sdsuccess), Toast.LENGTH_LONG).show();
                } else if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_check_code_url))) {
                    // The "data" field holds a JSON string, so it is parsed a second time to read
                    // verify_token; the panel swap then reveals the username, password and
                    // register controls.
                    verify_token = JSON.parseObject(jsonObject.getString("data")).getString("verify_token");
                    showEmailLy.setVisibility(View.GONE);
                    showOtherLy.setVisibility(View.VISIBLE);
                } else if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_register_url))) {
                    // Registration success chains straight into a login with the same credentials
                    // instead of returning to the login screen.
                    LoginTask();
                } else {
                    // Any other URL falls here, and the only other request this class posts is
                    // LoginTask's, so the data is read as the logged-in user. The typed email is
                    // recorded as the login name, and both this screen and any existing
                    // LoginActivity instance are closed.
                    UserModel userInfoModel = JSON.parseObject(jsonObject.getString("data"), UserModel.class);
                    UserManage.setUser(userInfoModel);
                    UserManage.setLoginUserName(registEmailTv.getText().toString());
                    Intent intent = new Intent(this, MainActivity.class);
                    this.startActivity(intent);
                    finish();
                    if (LoginActivity.instance() != null)
                        LoginActivity.instance().finish();
                }
            } else {
                // Status -1 opens LoginActivity and closes this screen; any other non-1 status
                // shows the server's msg text.
                if (jsonObject.getInteger("status") == -1) {

                    Intent intent = new Intent(this, LoginActivity.class);
                    this.startActivity(intent);
                    finish();
                } else {
                    ToastUtil.show(jsonObject.getString("msg"));
                }


            }

        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    /**
     * Posts a login with the just-registered email and password. It is called from the register
     * reply in onSuccess, has no network check of its own, and shows a loading text in place of
     * the plain indicator.
     */
    public void LoginTask() {
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
        jsonObject.put("email", registEmailTv.getText().toString());
        jsonObject.put("password", registerPasswordTv.getText().toString());
        RequestEntity requestEntity = new RequestEntity();
        HashMap mape = new HashMap();
        mape.put("data",PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        requestEntity.setFormRequestBody(mape);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        showLoadingText(getString(R.string.registe_lodding));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_login_url), requestEntity, this);
    }


    /**
     * Each tick with time left schedules the next tick one second later, disables the link, shows
     * the count and decrements it. Starting at 60, the link reads 60s, 59s … 1s, and the tick
     * after 1s finds 0, re-enables the link, restores the send label and clears pending ticks.
     */
    private  Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==UPDATE_VERIFICATIONCODE_INTERVAL){
                if(verificationCodeInterval>0){
                    mHandler.sendEmptyMessageDelayed(UPDATE_VERIFICATIONCODE_INTERVAL, 1000);
                    //防止点击
                    registerSendCodeTv.setEnabled(false);
                    registerSendCodeTv.setText(verificationCodeInterval + "s");
                    verificationCodeInterval--;
                }else{
                    registerSendCodeTv.setEnabled(true);
                    registerSendCodeTv.setText(getString(R.string.register_r_send));
                    mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
                }
            }
        };
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any pending delayed tick so the countdown does not keep updating views after the
        // activity is destroyed.
        mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
    }
}
