/*
 * Takes a scanned payment number and a merchant id, looks up whom the code belongs to, and charges
 * an amount the merchant enters. onCreate reads the intent extras and calls getCodeInfoTask; its
 * reply fills the payer panel or shows the not-found panel. Typing an amount runs nextChange,
 * which enables the next button; tapping it opens a confirmation popup whose ok click calls
 * PayCodeTask. Both requests report to the same onSuccess, which tells them apart by the reply's
 * URL and, for the payment, moves on to a success or failure screen and finishes.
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
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Model.ScanInfoModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PopupWindowManager;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

/**
 * The activity itself watches the amount field; the remark field has its own anonymous watcher.
 */
public class ScanReceivableActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ImageView publicBackIv;
    private TextView publicTitleTv;

    private TextView receivableIdTv;
    private TextView receivableNameTv;
    private TextView receivableCompanyNumberTv;
    private TextView receivableCompanyTv;
    /**
     * Recreated on each next tap and kept so the ok click can dismiss it.
     */
    private PopupWindow popupWindow;
    private EditText receivableCompanyEt;
    private EditText receivableRemakeEt;
    private TextView receivableNextBt;
    /**
     * The "type" extra; when non-empty it switches the code caption, the not-found text and the
     * error title to alternate strings.
     */
    private String type;

    /**
     * Upper bound on the remark length, counted on the trimmed text.
     */
    private final int maxLength = 20;

    private int nowLength = 0;
    private TextView scan_noshow_tv;

    private LinearLayout scan_other_show_ly;
    private LinearLayout scan_show_ly;
    /**
     * Intent key under which callers pass the scanned number.
     */
    public static String SCANNUMBER = "number";
    private String number;
    private TextView codeLabelTv;
    private TextView codeNotFoundTv;
    private String merchant_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_receivables);
        merchant_id = getIntent().getStringExtra("merchant_id");
        // number is sent as pay_number in both requests and shown in scan_noshow_tv.
        number = getIntent().getStringExtra(SCANNUMBER);
        type = getIntent().getStringExtra("type");
        Log.i("shinemao", "number" + number);
        initView();
        getCodeInfoTask();
    }

    @SuppressLint("NewApi")
    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);
        receivableIdTv = (TextView) findViewById(R.id.receivable_id_tv);
        receivableNameTv = (TextView) findViewById(R.id.receivable_name_tv);
        receivableCompanyNumberTv = (TextView) findViewById(R.id.receivable_company_number_tv);
        receivableCompanyEt = (EditText) findViewById(R.id.receivable_company_et);
        receivableCompanyEt.addTextChangedListener(this);
        receivableCompanyTv = (TextView) findViewById(R.id.receivable_company_tv);//单位
        receivableRemakeEt = (EditText) findViewById(R.id.receivable_remake_et);
        receivableRemakeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Length is measured on the trimmed text but the cut is taken from the raw text: 21
            // letters are cut to the first 20, while two leading spaces plus 20 letters trim to 20
            // and are kept.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String editable = charSequence.toString();
                String textlenth = editable.trim();
                 nowLength = textlenth.length();
                if (nowLength > maxLength) {
                    String newstr = charSequence.subSequence(0, maxLength).toString();
                    // setText fires this watcher again with 20 characters, which no longer exceeds
                    // maxLength, so the truncation does not repeat.
                    receivableRemakeEt.setText(newstr);
                    receivableRemakeEt.setSelection(newstr.length());
                    ToastUtil.show(getString(R.string.contact_xz));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }


        });
        receivableNextBt = (TextView) findViewById(R.id.receivable_next_bt);
        // The next button starts inactive, with no listener and 60% alpha, until an amount is
        // typed.
        receivableNextBt.setOnClickListener(null);
        receivableNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        receivableNextBt.setAlpha(0.6f);

        scan_noshow_tv = (TextView) findViewById(R.id.scan_noshow_tv);

        codeLabelTv = (TextView) findViewById(R.id.ccsum);
        codeNotFoundTv = (TextView) findViewById(R.id.cccccsu);
        // A non-empty type swaps the code caption and the not-found text.
        if (!TextUtils.isEmpty(type)) {
            codeLabelTv.setText(getString(R.string.woke_rl));
            codeNotFoundTv.setText(getString(R.string.woke_lrf));
        }
        scan_noshow_tv.setText(number);

        scan_other_show_ly = (LinearLayout) findViewById(R.id.scan_other_show_ly);
        scan_show_ly = (LinearLayout) findViewById(R.id.scan_show_ly);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.receivable_next_bt:
                // Built on each tap with the amount as it is now, and given this activity as its
                // listener; the R.id.ok case below is handled for it.
                popupWindow = PopupWindowManager.createReceivableWindow(this, receivableCompanyTv.getText().toString().trim(), receivableCompanyEt.getText().toString().trim(), this);
                popupWindow.showAtLocation(receivableNextBt, Gravity.TOP, 0, 0);
                break;
            // The ok id arrives here because the popup was given this activity as its click
            // listener.
            case R.id.ok:
                // The window is closed before the payment is sent; without network PayCodeTask
                // only shows a toast, and the user can tap next again.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                PayCodeTask();
                break;

        }
    }

    /**
     * Only emptiness is checked, and any non-empty text enables the button; both states use the
     * same background and differ in listener and alpha, so taps while the amount is empty do
     * nothing.
     */
    @SuppressLint("NewApi")
    public void nextChange() {
        if (!TextUtils.isEmpty(receivableCompanyEt.getText().toString())) {
            receivableNextBt.setOnClickListener(this);
            receivableNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            receivableNextBt.setAlpha(1f);
        } else {
            receivableNextBt.setOnClickListener(null);
            receivableNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            receivableNextBt.setAlpha(0.6f);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Runs after every edit of the amount field, so the button state always follows the current
     * text.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        nextChange();
    }

    /**
     * Without network only a toast is shown and the panels stay as laid out; otherwise merchant_id
     * and pay_number are posted to the card-info URL.
     */
    public void getCodeInfoTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            //****业务相关数据传递
            jsonObject.put("merchant_id", merchant_id);
            jsonObject.put("pay_number", number);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_paycardinfo_url), requestEntity, this);
        }


    }


    /**
     * Posts the amount and remark untrimmed, together with merchant_id and pay_number; onSuccess
     * recognises the reply by the pay URL.
     */
    public void PayCodeTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            //****业务相关数据传递
            jsonObject.put("merchant_id", merchant_id);
            jsonObject.put("pay_number", number);
            jsonObject.put("amount", receivableCompanyEt.getText().toString());
            jsonObject.put("topic", receivableRemakeEt.getText().toString());
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_pay_url), requestEntity, this);
        }
    }


    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine", responseEntity.getResponse());
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine", responseEntity.getResponse());
            if (jsonObject.getInteger("status") == 1) {
                // The match is on the full URL string, built the same way as in PayCodeTask; any
                // other URL, including the card-info reply, is handled as a code lookup.
                if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_pay_url))) {
                    Intent intent = new Intent(this, ReceivableSuccessActivity.class);
                    // The success screen gets the trimmed amount under "amout" and the unit under
                    // "danwei".
                    intent.putExtra("amout", receivableCompanyEt.getText().toString().trim());
                    intent.putExtra("danwei", receivableCompanyTv.getText().toString().trim());
                    startActivity(intent);
                    finish();
                } else {
                    // A found code hides the not-found panel, shows the payer's id and nick name,
                    // and uses the integral name as the amount unit and in the input hint.
                    ScanInfoModel scanInfoModel = JSON.parseObject(jsonObject.getString("data"), ScanInfoModel.class);
                    scan_other_show_ly.setVisibility(View.GONE);
                    scan_show_ly.setVisibility(View.VISIBLE);
                    receivableIdTv.setText("" + scanInfoModel.getId());
                    receivableNameTv.setText("" + scanInfoModel.getNick_name());
                    receivableCompanyNumberTv.setText(scanInfoModel.getIntegral_name() + getString(R.string.woke_sl));
                    receivableCompanyTv.setText("" + scanInfoModel.getIntegral_name());
                    receivableCompanyEt.setHint(getString(R.string.woke_qsr) + scanInfoModel.getIntegral_name() + getString(R.string.woke_sl));
                }


            } else if (jsonObject.getInteger("status") == -1) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                // A rejected payment opens the failure screen with the server's msg and finishes
                // this one.
                if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_pay_url))) {
                    Intent intent = new Intent(this, ReceivableFailActivity.class);
                    intent.putExtra("msg", jsonObject.getString("msg"));
                    startActivity(intent);
                    finish();
                } else {
                    // A rejected lookup shows the not-found panel and a toast with the server's
                    // msg; the title depends on whether type was given.
                    scan_other_show_ly.setVisibility(View.VISIBLE);
                    scan_show_ly.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(type)) {
                        publicTitleTv.setText(getString(R.string.woke_ewm));
                    } else {
                        publicTitleTv.setText(getString(R.string.woke_szmxx));
                    }
                    ToastUtil.show(jsonObject.getString("msg"));
                }

            }
        } else {
            // Non-200 replies from either request only show a toast; the panels and the button
            // keep their state.
            ToastUtil.show(getString(R.string.networkError));
        }
    }

}
