/*
 * Drives a two-step bank card binding screen. Step one (ly_one) picks a card type and a country
 * from a spinner filled by a region-list request, and tapping tv_next records the region code and
 * shows step two (ly_two), adding the open-bank row when that code is 86. Every edit in step two
 * reruns CheckData, which arms or disarms tv_bind_bank. Binding needs a payment password: without
 * one the user is sent to set it, otherwise the dialog's password is checked by the server and the
 * returned verify_token is sent with the card details. All four requests share onSuccess, which
 * dispatches on the response URL.
 */
package com.talrofen.cn.Ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Adapter.CountryAdapter;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Model.CountryCode;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PasswordDialog;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindBankActivity extends BaseActivity implements PasswordDialog.IOnIdentifyCodeListener, View.OnClickListener, TextWatcher {

    private ImageView iv_back;
    private LinearLayout ly_one;
    private Spinner tv_type;
    private Spinner tv_country;
    private TextView tv_next;
    private LinearLayout ly_two;
    private EditText edt_bank_name;
    private LinearLayout ly_user_bank;
    private EditText edt_user_bank_name;
    private EditText edt_user_name;
    private EditText edt_user_account;
    private TextView tv_bind_bank;

    private List<CountryCode> countryCodeList = new ArrayList<>(); // 国家区号列表
    private CountryAdapter countryAdapter; // 国家代码适配器
    private CountryCode countryCode; //选中的国家代码
    /**
     * The list handed to the adapter at construction; region data reaches the adapter later
     * through showCountryData and setData, not through this list.
     */
    private List<CountryCode> countryCodeList1 = new ArrayList<>();

    /**
     * Card type sent as bank_type, 1 or 2 from the tv_type position; it starts at 1 so a bind
     * sends 1 even if the spinner never reports a selection.
     */
    private int typeCode = 1;
    /**
     * Stays 0 until tv_next is tapped; CheckData and the tv_next branch both read it to decide
     * whether the open-bank field is required.
     */
    private int regionCode; //国家代码

    /**
     * Refreshed by the get_is_set_password_url response; tv_bind_bank reads it to choose between
     * the password dialog and SetPayPasswordActivity.
     */
    private int is_password = 0;  // 是否设置支付密码 0 否。1是

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init runs before the two requests because their responses touch tv_next and
        // countryAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank);
        init();
        getRegionListTask();
        isSetPasswordTask();
    }

    /**
     * Binds views and listeners. Each step-two field gets a watcher that caps its length and then
     * calls CheckData, and tv_bind_bank starts disarmed, with no click listener and 0.6 alpha,
     * until CheckData sees the required fields filled.
     */
    @SuppressLint("NewApi")
    private void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        ly_one = (LinearLayout) findViewById(R.id.ly_one);
        tv_type = (Spinner) findViewById(R.id.tv_type);
        tv_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to type 1 and position 1 to type 2; any other position leaves
                // typeCode unchanged.
                if (position == 0) {
                    typeCode = 1;
                } else if (position == 1) {
                    typeCode = 2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tv_country = (Spinner) findViewById(R.id.tv_country);
        // The adapter starts with the empty countryCodeList1 and is refilled once the region list
        // arrives.
        countryAdapter = new CountryAdapter(this, countryCodeList1);
        tv_country.setAdapter(countryAdapter);
        tv_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Tracks the spinner; onSuccess may also preset it to the first region before any
                // selection event.
                countryCode = (CountryCode) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        ly_two = (LinearLayout) findViewById(R.id.ly_two);
        edt_bank_name = (EditText) findViewById(R.id.edt_bank_name);
        edt_bank_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed length is checked against 50. Pasting 55 characters cuts the text to
                // its first 50, moves the cursor to the end and shows a toast; the setText call
                // re-enters this watcher with 50 characters, which passes the check, so the cut
                // happens once. nowLength is shared scratch with the other three watchers.
                String textlenth = s.toString().trim();
                nowLength = textlenth.length();
                if (nowLength > maxLength) {
                    String str = s.subSequence(0, maxLength).toString();
                    edt_bank_name.setText(str);
                    edt_bank_name.setSelection(str.length());
                    ToastUtil.show(getString(R.string.bindcard_yhmc_xz));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Rerunning CheckData after every change keeps the bind button in step with the
                // fields, including the resets done by clearData.
                CheckData();
            }
        });
        ly_user_bank = (LinearLayout) findViewById(R.id.ly_user_bank);
        edt_user_bank_name = (EditText) findViewById(R.id.edt_user_bank_name);
        edt_user_bank_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same 50-character cap as the bank name, with its own toast text.
                String textlenth = s.toString().trim();
                nowLength = textlenth.length();
                if (nowLength > maxLength) {
                    String str = s.subSequence(0, maxLength).toString();
                    edt_user_bank_name.setText(str);
                    edt_user_bank_name.setSelection(str.length());
                    ToastUtil.show(getString(R.string.bindcard_khh_xz));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                CheckData();
            }
        });
        edt_user_name = (EditText) findViewById(R.id.edt_user_name);
        edt_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The name field uses the tighter maxLength2 cap of 20 characters.
                String textlenth = s.toString().trim();
                nowLength = textlenth.length();
                if (nowLength > maxLength2) {
                    String str = s.subSequence(0, maxLength2).toString();
                    edt_user_name.setText(str);
                    edt_user_name.setSelection(str.length());
                    ToastUtil.show(getString(R.string.bindcard_zh_xz));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                CheckData();
            }
        });
        edt_user_account = (EditText) findViewById(R.id.edt_user_account);
        edt_user_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The account field uses maxLength1, 30 characters.
                String textlenth = s.toString().trim();
                nowLength = textlenth.length();
                if (nowLength > maxLength1) {
                    String str = s.subSequence(0, maxLength1).toString();
                    edt_user_account.setText(str);
                    edt_user_account.setSelection(str.length());
                    ToastUtil.show(getString(R.string.bindcard_zhm_xz));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                CheckData();
            }
        });
        tv_bind_bank = (TextView) findViewById(R.id.tv_bind_bank);
        // Disarmed state: no listener plus 0.6 alpha, the same pair CheckData sets when a required
        // field is empty.
        tv_bind_bank.setOnClickListener(null);
        tv_bind_bank.setBackground(getResources().getDrawable(R.drawable.select_copy));
        tv_bind_bank.setAlpha(0.6f);
    }

    /**
     * Caps used by the watchers: 50 for bank name and open-bank name, 30 for the account, 20 for
     * the holder name.
     */
    private final int maxLength = 50;
    private int nowLength = 0;
    private final int maxLength1 = 30;
    private final int maxLength2 = 20;

    /**
     * Requests the region list. Like the other requests here, it adds its fields to the common
     * JSON, passes the serialized text through dataRes under the form key "data", attaches the
     * shared headers and posts with this activity as callback; without a network it only shows a
     * toast.
     */
    public void getRegionListTask() {
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("order_type", "cn");
            final RequestEntity requestEntity = new RequestEntity();
            final HashMap<String, String> mape = new HashMap<String, String>();
            Log.i("shineask", jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask", mape.toString());
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_regionl_url), requestEntity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        // Only HTTP 200 is parsed. The body's status then decides: 1 is success, -1 sends the user
        // to login, and any other value shows the server's msg.
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            if (jsonObject.getInteger("status") == 1) {
                // Responses are told apart by comparing the full URL, network head plus path
                // resource, with the exact string each request posted to.
                if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_regionl_url))) {
                    JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                    List<CountryCode> countryCodes = JSON.parseArray(data.getString("list"), CountryCode.class);
                    // An empty or missing list keeps step one locked by disabling tv_next. A
                    // non-empty list preselects its first entry, unless a country is already
                    // chosen, so countryCode is set even before the spinner reports a selection.
                    if (countryCodes != null && countryCodes.size() > 0) {
                        countryCodeList = countryCodes;
                        if (countryCode == null) countryCode = countryCodeList.get(0);
                        Log.i("shinecountryCodeList", countryCodeList.toString());
                        showCountryData(countryCodeList);
                        tv_next.setEnabled(true);
                    } else {
                        tv_next.setEnabled(false);
                    }
                } else if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_check_paypsw))) {
                    // A passed password check yields verify_token, which goes straight into
                    // bindBankTask, so the bind request is sent only after a successful check.
                    JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                    String verify_token = data.getString("verify_token");
                    bindBankTask(verify_token);
                } else if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_bindcard_url))) {
                    // Bind succeeded: show the server message and close the screen.
                    ToastUtil.show(jsonObject.getString("msg"));
                    finish();
                } else if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_is_set_password_url))) {
                    JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                    // Any value other than 1 counts as no payment password.
                    int is_set_paypwd = data.getInteger("is_set_paypwd");
                    if (is_set_paypwd == 1) {
                        is_password = 1;
                    } else {
                        is_password = 0;
                    }
                }
            } else if (jsonObject.getInteger("status") == -1) {
                // Status -1 opens LoginActivity and closes both this screen and MainActivity when
                // an instance exists.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            // Any non-200 code only shows the generic network error; nothing is retried.
            ToastUtil.show(getString(R.string.networkError));
        }


    }

    /**
     * 是否设置支付密码
     */
    public void isSetPasswordTask() {
        // The answer arrives in onSuccess and sets is_password. Calling this from onResume as well
        // refreshes the flag when the user comes back from SetPayPasswordActivity.
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("role_type", "1");
            final RequestEntity requestEntity = new RequestEntity();
            final HashMap<String, String> mape = new HashMap<String, String>();
            Log.i("shineask", jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask", mape.toString());
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_is_set_password_url), requestEntity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    /**
     * 校验支付密码
     */
    public void CheckPasswordTask(String pay_pwd) {
        // Reached from onSendCode with the password typed into the dialog; service_type and
        // role_type are sent fixed as "1".
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("pay_pwd", pay_pwd);
            jsonObject.put("service_type", "1");
            jsonObject.put("role_type", "1");
            final RequestEntity requestEntity = new RequestEntity();
            final HashMap<String, String> mape = new HashMap<String, String>();
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_check_paypsw), requestEntity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    private void showCountryData(List<CountryCode> countryCodeList) {
        // Replaces the adapter's data so the spinner shows the fetched regions.
        countryAdapter.setData(countryCodeList);
    }

    /**
     * 绑定银行卡
     */
    public void bindBankTask(String verify_token) {
        // Field values are read and trimmed at send time. countryCode is non-null here because
        // step two opens only after tv_next saw a chosen country.
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("bank_card", edt_user_account.getText().toString().trim());
            jsonObject.put("bank_type", typeCode);
            jsonObject.put("bank_name", edt_bank_name.getText().toString().trim());
            jsonObject.put("realname", edt_user_name.getText().toString().trim());
            jsonObject.put("bank_rg_code", countryCode.getRg_code());
            jsonObject.put("is_default", "1");
            jsonObject.put("role_type", "1");
            jsonObject.put("open_bank_name", edt_user_bank_name.getText().toString().trim());
            jsonObject.put("verify_token", verify_token);
            final RequestEntity requestEntity = new RequestEntity();
            final HashMap<String, String> mape = new HashMap<String, String>();
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_bindcard_url), requestEntity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    @Override
    public void onRequestCode() {

    }

    @Override
    public void onSendCode(String pay_pwd) {
        // The dialog hands over the entered password, which starts the check-then-bind chain.
        CheckPasswordTask(pay_pwd);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the region list
        // and the password flag are reloaded each time the screen returns.
        getRegionListTask();
        isSetPasswordTask();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private void clearData() {
        // Each setText fires that field's watcher, so CheckData runs and disarms the bind button
        // once the fields are empty.
        edt_bank_name.setText("");
        edt_user_bank_name.setText("");
        edt_user_name.setText("");
        edt_user_account.setText("");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // On step two (ly_one hidden) back returns to step one, hides the open-bank row
                // and clears the inputs; on step one it closes the screen.
                if (ly_one.getVisibility() == View.GONE) {
                    ly_two.setVisibility(View.GONE);
                    ly_one.setVisibility(View.VISIBLE);
                    ly_user_bank.setVisibility(View.GONE);
                    clearData();
                } else {
                    finish();
                }
                break;
            case R.id.tv_next:
                // Step two opens only once a country is chosen. This also guarantees countryCode
                // is non-null when bindBankTask reads it.
                if (countryCode != null) {
                    regionCode = countryCode.getRg_code();
                    // Region code 86 adds the open-bank row, which CheckData then also requires.
                    if (86 == regionCode) {
                        ly_user_bank.setVisibility(View.VISIBLE);
                    }
                    ly_one.setVisibility(View.GONE);
                    ly_two.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_bind_bank:  //绑定
                // With no payment password the user is sent to set one; returning triggers
                // onResume, which refreshes is_password, so the next tap opens the dialog.
                if (is_password == 0) {
                    Intent intent = new Intent(this, SetPayPasswordActivity.class);
                    startActivity(intent);
                } else {
                    // The dialog reports back through onSendCode because this activity is
                    // registered as its listener.
                    PasswordDialog passwordDialog = new PasswordDialog(this);
                    passwordDialog.onIdentifyCode(this);
                    passwordDialog.show();
                    passwordDialog.changeTitle(getString(R.string.mall_oder_srzfmmyzsf));
                }
                break;
        }
    }

    /**
     * Arms tv_bind_bank (listener attached, full alpha) only when the required fields are
     * non-empty, otherwise disarms it. The background drawable is the same in both states, so
     * alpha and listener carry the difference.
     */
    @SuppressLint("NewApi")
    public void CheckData() {
        // With regionCode 86, four fields are required: a filled name, bank name and account with
        // an empty open-bank name still leaves the button disarmed. Before tv_next is tapped
        // regionCode is 0, so the three-field rule applies.
        if (86 == regionCode) {
            if (!TextUtils.isEmpty(edt_user_name.getText().toString()) &&
                    !TextUtils.isEmpty(edt_bank_name.getText().toString()) &&
                    !TextUtils.isEmpty(edt_user_bank_name.getText().toString()) && !TextUtils.isEmpty(edt_user_account.getText().toString())) {
                tv_bind_bank.setOnClickListener(this);
                tv_bind_bank.setBackground(getResources().getDrawable(R.drawable.select_copy));
                tv_bind_bank.setAlpha(1.0f);
            } else {
                tv_bind_bank.setOnClickListener(null);
                tv_bind_bank.setBackground(getResources().getDrawable(R.drawable.select_copy));
                tv_bind_bank.setAlpha(0.6f);
            }
        } else {
            if (!TextUtils.isEmpty(edt_user_name.getText().toString()) &&
                    !TextUtils.isEmpty(edt_bank_name.getText().toString()) && !TextUtils.isEmpty(edt_user_account.getText().toString())) {
                tv_bind_bank.setOnClickListener(this);
                tv_bind_bank.setBackground(getResources().getDrawable(R.drawable.select_copy));
                tv_bind_bank.setAlpha(1.0f);
            } else {
                tv_bind_bank.setOnClickListener(null);
                tv_bind_bank.setBackground(getResources().getDrawable(R.drawable.select_copy));
                tv_bind_bank.setAlpha(0.6f);
            }
        }

    }
}
