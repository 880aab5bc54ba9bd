/*
 * Lets the user set an invite email and shows the one already set. onCreate sends a request with
 * no email, and the reply's status decides which panel appears: 2 shows the entry form, 3 shows
 * the stored invite email. Typing into the field enables the confirm button, whose click resends
 * the same request with the trimmed text. Both panels start hidden until a reply arrives.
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
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

public class MyInvateActivity extends BaseActivity implements View.OnClickListener{
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private LinearLayout showInvateEmailLy;
    private EditText invateEmailEt;
    private TextView invateConfigTv;
    private LinearLayout showEmailLy;
    private TextView shouwInvateEmailTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvate);
        initView();
        getInvateTask("");
    }

    @SuppressLint("NewApi")
    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        showInvateEmailLy = findViewById(R.id.show_invate_email_ly);
        invateEmailEt = findViewById(R.id.invate_email_et);
        // The watcher uses invateConfigTv, which is assigned a few lines below. This works because
        // afterTextChanged runs only when the text changes, after initView has finished.
        invateEmailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank or whitespace-only text removes the click listener and dims the button to
                // 0.6 alpha. Any other text reattaches this activity as the listener and restores
                // full alpha. The background is the same in both states.
                if (TextUtils.isEmpty(invateEmailEt.getText().toString().trim())){
                    invateConfigTv.setOnClickListener(null);
                    invateConfigTv.setBackground(getResources().getDrawable(R.drawable.select_copy));
                    invateConfigTv.setAlpha(0.6f);
                }else{
                    invateConfigTv.setOnClickListener(MyInvateActivity.this);
                    invateConfigTv.setBackground(getResources().getDrawable(R.drawable.select_copy));
                    invateConfigTv.setAlpha(1f);

                }
            }
        });
        invateConfigTv = findViewById(R.id.invate_config_tv);
        // The listener set here is cleared on the next line, so the button starts dimmed and
        // unclickable until afterTextChanged sees non-blank text.
        invateConfigTv.setOnClickListener(this);
        invateConfigTv.setOnClickListener(null);
        invateConfigTv.setBackground(getResources().getDrawable(R.drawable.select_copy));
        invateConfigTv.setAlpha(0.6f);

        showEmailLy = findViewById(R.id.show_email_ly);
        shouwInvateEmailTv = findViewById(R.id.shouw_invate_email_tv);
        showEmailLy.setVisibility(View.GONE);
        showInvateEmailLy.setVisibility(View.GONE);

    }

    /**
     * An empty email leaves the email key out of the request, which is how onCreate asks for the
     * current state; a non-empty one is sent to be set. The body is the shared request JSON passed
     * through PublicNetworkUtil.dataRes as the form field data. It is posted with the shared
     * headers to the set_invite_url path, with the activity as callback.
     */
    public void getInvateTask(String email){
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            if (!TextUtils.isEmpty(email)){
                jsonObject.put("email",email);
            }
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<String, String>();
            Log.i("shineask",jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask",mape.toString());
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager()
                    .post(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.set_invite_url)
                            , requestEntity, this);
        }
    }
    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine",responseEntity.getResponse());
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine",responseEntity.getResponse());
            // Status 1 only shows the server's msg and leaves both panels as they are.
            if (jsonObject.getInteger("status")==1){
                ToastUtil.show(jsonObject.getString("msg"));
            }else if (jsonObject.getInteger("status")==2){
                showInvateEmailLy.setVisibility(View.VISIBLE);
                showEmailLy.setVisibility(View.GONE);
                ToastUtil.show(jsonObject.getString("msg"));
            }else if (jsonObject.getInteger("status")==3){
                // The invite email comes from data.invite_email. The msg toast is shown only while
                // the input field is empty, as on the first request from onCreate, and the entry
                // form is swapped for the display panel.
                String email=JSON.parseObject(jsonObject.getString("data")).getString("invite_email");
                if (TextUtils.isEmpty( invateEmailEt.getText().toString())){
                    ToastUtil.show(jsonObject.getString("msg"));
                }
                shouwInvateEmailTv.setText(email);
                showEmailLy.setVisibility(View.VISIBLE);
                showInvateEmailLy.setVisibility(View.GONE);
            }else if (jsonObject.getInteger("status")==-1){
                // Status -1 sends the user to log in again and finishes this activity and, when it
                // exists, the main activity.
                Intent intent = new Intent(this,LoginActivity.class);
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
    public void onClick(View view) {
        int ViewId = view.getId();
        switch (ViewId){
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.invate_config_tv:
                // The button reaches this case only while it has a listener, which is when the
                // field holds non-blank text, so the trimmed email sent here is never empty.
                getInvateTask(invateEmailEt.getText().toString().trim());
                break;
        }
    }
}
