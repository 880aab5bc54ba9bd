/*
 * Collects an email address and a message of at most 80 characters and posts them as feedback.
 * initView wires both fields to watchers that call nextChange, which switches the send button
 * between a dimmed, unclickable state and a full, clickable one depending on whether both fields
 * hold text. A click on the enabled button runs contactUsTask, which sends the request with this
 * activity as the callback. onSuccess then shows the server's message and closes the screen when
 * the server reports success.
 */
package com.talrofen.cn.Ui;

import android.annotation.SuppressLint;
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
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener,TextWatcher{

    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private EditText contactEmailEt;
    private EditText contactOtherEt;
    private TextView maxTv;
    private ImageView contactPhone1Iv;
    private ImageView contactPhone2Iv;
    private ImageView contactPhone3Iv;
    private ImageView contactPhone4Iv;
    private ImageView contactAddIv;
    private TextView contactShowTextTv;
    private TextView contactContactBt;
    /**
     * Limit for the message field, counted on the trimmed text; it is also the right-hand number
     * of the counter shown in maxTv.
     */
    private final int maxLength = 80;
    /**
     * Trimmed length of the current message text, written by the watcher and read when the counter
     * label is built.
     */
    private int nowLength = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contatcus);
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);
        contactEmailEt = (EditText) findViewById(R.id.contact_email_et);
        contactOtherEt = (EditText) findViewById(R.id.contact_other_et);
        // The email field uses the activity's own afterTextChanged, while the message field gets a
        // separate watcher below that also enforces the length limit.
        contactEmailEt.addTextChangedListener(this);
        contactOtherEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                String trimmedText = s.toString().trim();
                nowLength = trimmedText.length();
                // Over the limit, the trimmed text is cut to maxLength characters, so no more
                // than the excess is lost.
                if (nowLength > maxLength) {
                    // Calling setText here runs this watcher again with the shortened text, so
                    // nowLength is recomputed from the cut text before the counter is written;
                    // e.g. pasting 85 trimmed characters leaves 80 and shows "80/80".
                    String str = trimmedText.substring(0, maxLength);
                    contactOtherEt.setText(str);
                    // Replacing the text resets the cursor, so it is put back at the end.
                    contactOtherEt.setSelection(str.length());
                    ToastUtil.show(getString(R.string.contact_xz));
                }
                // Counter label such as "23/80", built from the shared nowLength.
                maxTv.setText(nowLength + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rechecks both fields after every message edit so the button follows the current
                // text.
                nextChange();
            }
        });
        maxTv = (TextView) findViewById(R.id.max_tv);
        contactPhone1Iv = (ImageView) findViewById(R.id.contact_phone1_iv);
        contactPhone2Iv = (ImageView) findViewById(R.id.contact_phone2_iv);
        contactPhone3Iv = (ImageView) findViewById(R.id.contact_phone3_iv);
        contactPhone4Iv = (ImageView) findViewById(R.id.contact_phone4_iv);
        contactAddIv = (ImageView) findViewById(R.id.contact_add_iv);
        contactShowTextTv = (TextView) findViewById(R.id.contact_show_text_tv);
        contactContactBt = (TextView) findViewById(R.id.contact_contact_bt);
        // Starts disabled: with no listener the button ignores taps, and 0.6 alpha shows it as
        // inactive until nextChange sees both fields filled.
        contactContactBt.setOnClickListener(null);
        contactContactBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        contactContactBt.setAlpha((float) 0.6);
    }

    @Override
    public void onClick(View view) {
        // The send button can only reach here while nextChange has set this activity as its
        // listener; the back arrow is wired once in initView.
        int ViewId =  view.getId();
        if (ViewId == R.id.contact_contact_bt) {
            contactUsTask();
        } else if (ViewId == R.id.public_back_iv) {
            this.finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Handles edits to the email field, the only field this activity listens to directly.
        nextChange();
    }


    @SuppressLint("NewApi")
    public void nextChange(){
        // Checks raw, untrimmed text, so a field holding only spaces counts as filled here even
        // though the counter would show 0.
        if (TextUtils.isEmpty(contactEmailEt.getText().toString()) || TextUtils.isEmpty(contactOtherEt.getText().toString())) {
            // Removing the listener is what disables the button; both branches set the same
            // background, and only the alpha differs.
            contactContactBt.setOnClickListener(null);
            contactContactBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            contactContactBt.setAlpha((float)0.6);
        } else {
            contactContactBt.setOnClickListener(this);
            contactContactBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            contactContactBt.setAlpha((float)1);
        }
    }


    /**
     * 网络请求
     */
    public void contactUsTask() {
        // Without a network the user sees a toast and no request is built.
        if (DeviceUtils.isNetworkAvalible(this)) {
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        // Adds the form's email and message to the common request object from PublicNetworkUtil.
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("email",contactEmailEt.getText().toString());
        jsonObject.put("content",contactOtherEt.getText().toString());

        RequestEntity requestEntity = new RequestEntity();
        HashMap<String,String> mape = new HashMap<>();
        Log.i("shineask",jsonObject.toJSONString());
        // The JSON is serialized, passed through PublicNetworkUtil.dataRes, and sent as the single
        // form field "data".
        mape.put("data",PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask",mape.toString());
        requestEntity.setFormRequestBody(mape);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        // The URL is the base from PublicNetworkUtil plus the feedback path resource; this
        // activity is passed as the response callback, which is how onSuccess below receives the
        // reply.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.set_feedback_url),
                requestEntity, this);
    }


    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine",responseEntity.toString());
        // Success has two levels: HTTP 200 first, then a status of 1 inside the JSON body. Only
        // that case closes the screen; any other status shows the server's msg and keeps the form
        // open for another try.
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine",responseEntity.getResponse());
            if (jsonObject.getInteger("status") == 1) {
                ToastUtil.show(jsonObject.getString("msg"));
                this.finish();
            } else {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }
}
