/*
 * Withdrawal form that takes the currency name, available balance and currency id from the
 * launching intent, loads the user's bank cards, and submits a withdrawal after a payment password
 * is entered. onCreate reads the extras, initView wires the amount field, and MyBankTask requests
 * the card list, from which onSuccess keeps the first card in bankModel. The confirm button is
 * live only while the amount field is non-empty. onClick checks the amount against the balance and
 * checks bankModel, then opens a PasswordDialog whose onSendCode calls AppleCashTask. Both
 * requests report to onSuccess, which routes by URL.
 */
package com.talrofen.cn.Ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.talrofen.cn.Manager.UserManage;
import com.talrofen.cn.Model.BankModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PasswordDialog;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.HashMap;
import java.util.List;

public class AppleCashActivity extends BaseActivity implements View.OnClickListener, PasswordDialog.IOnIdentifyCodeListener {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private TextView currencyNameTv;
    private TextView blankCardId;
    /**
     * The balance text forwarded from the wallet tab. It serves as the hint suffix, as the value
     * of the "all" shortcut, and as the upper limit in onClick.
     */
    private String money;
    private EditText appleCashEt;
    private TextView appleCashAllTv;
    private TextView appleConfigBt;
    /**
     * The first card from the bank-list reply. It stays null until a non-empty list arrives, and
     * onClick refuses to submit while it is null.
     */
    private BankModel bankModel;
    private String currency_id;
    private String currency_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applecash);
        currency_name = getIntent().getStringExtra("currency_name");
        money = getIntent().getStringExtra("money");
        // The key has a leading space, matching the key the wallet tab writes.
        currency_id = getIntent().getStringExtra(" currency_id");
        initView();
        MyBankTask();
    }

    @SuppressLint("NewApi")
    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);
        blankCardId = (TextView) findViewById(R.id.blank_card_id);
        appleCashEt = (EditText) findViewById(R.id.apple_cash_et);
        appleCashEt.setHint(getString(R.string.mymuber_zd_ktxx) + money);
        currencyNameTv = (TextView) findViewById(R.id.cmsu2);
        currencyNameTv.setText(currency_name);
        // The watcher reads appleConfigBt, which is assigned further down in initView. This works
        // because the watcher runs only on edits, and those come after initView returns.
        appleCashEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (appleCashEt.getText().toString().startsWith(".")) {
                    // Clearing the text re-enters this watcher with an empty string, which takes
                    // the else branch and leaves the confirm button disabled.
                    appleCashEt.setText("");
                } else {
                    // keep at most 8 digits after the decimal point
                    if (appleCashEt.getText().toString().contains(".") && !appleCashEt.getText().toString().endsWith(".")) {
                        int dotIndex = appleCashEt.getText().toString().indexOf(".");
                        String decimals = appleCashEt.getText().toString().substring(dotIndex + 1, appleCashEt.getText().toString().length());
                        if (decimals.length() > 8) {
                            // Example: "1.123456789" has dotIndex 1 and nine decimals, so it
                            // becomes substring(0, 10) = "1.12345678" with the cursor at 10. The
                            // setText call re-enters the watcher, which now sees eight decimals
                            // and leaves the text alone.
                            appleCashEt.setText(appleCashEt.getText().toString().substring(0, dotIndex + 9));
                            appleCashEt.setSelection(dotIndex + 9);
                        }
                        Log.i("shine", decimals + "a" + dotIndex);
                    }

                    if (!TextUtils.isEmpty(appleCashEt.getText().toString())) {
                        // Enabling attaches the click listener and disabling removes it and dims
                        // the button to 0.6 alpha. The background drawable is the same in both
                        // states, so alpha and listener are the only differences.
                        appleConfigBt.setOnClickListener(AppleCashActivity.this);
                        appleConfigBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
                        appleConfigBt.setAlpha(1.0f);
                    } else {
                        appleConfigBt.setOnClickListener(null);
                        appleConfigBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
                        appleConfigBt.setAlpha(0.6f);
                    }
                }
            }
        });
        appleCashAllTv = (TextView) findViewById(R.id.apple_cash_all_tv);
        appleCashAllTv.setOnClickListener(this);
        appleConfigBt = (TextView) findViewById(R.id.apple_config_bt);
        // Applies the watcher's rule once to the field's initial text, so the button starts in the
        // matching state.
        if (!TextUtils.isEmpty(appleCashEt.getText().toString())) {
            appleConfigBt.setOnClickListener(this);
            appleConfigBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            appleConfigBt.setAlpha(1.0f);
        } else {
            appleConfigBt.setOnClickListener(null);
            appleConfigBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            appleConfigBt.setAlpha(0.6f);
        }
    }

    @Override
    public void onClick(View v) {
        int ViewId = v.getId();
        if (ViewId == R.id.public_back_iv) {
            finish();
        } else if (ViewId == R.id.apple_config_bt) {
            // The over-balance check runs first, then the check for a non-positive amount, then
            // the check that a bank card has loaded. Double.valueOf accepts "5." as 5.0, but throws on text that is not a number.
            if (Double.valueOf(appleCashEt.getText().toString()) > Double.valueOf(money)) {
                // Example: with money "10", the input "12" shows this toast with the limit and
                // currency name. The input "0" passes this check and is caught by the next one.
                ToastUtil.show(getString(R.string.mymuber_zd_zdtx) + money + currency_name);
            } else if (Double.valueOf(appleCashEt.getText().toString()) <= 0) {
                ToastUtil.show(getString(R.string.mymuber_zd_txje));
            } else if (bankModel == null) {
                ToastUtil.show(getString(R.string.acct_bind_card_ask));
            } else {
                // The dialog calls onSendCode with the entered password, which starts
                // AppleCashTask.
                PasswordDialog passwordDialog = new PasswordDialog(this);
                passwordDialog.onIdentifyCode(this);
                passwordDialog.show();
                passwordDialog.changeTitle(getString(R.string.mall_oder_srzfmmyzsf));
            }
        } else if (ViewId == R.id.apple_cash_all_tv) {
            // Filling the field triggers the watcher, which enables the confirm button when money
            // is non-empty.
            appleCashEt.setText(money);
        }
    }

    /**
     * Uses the same request envelope as the wallet tab's bank-list call. The reply sets bankModel
     * in onSuccess.
     */
    public void MyBankTask() {
        if (!DeviceUtils.isNetworkAvalible(AppleCashActivity.this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<String, String>();
            Log.i("shineask", jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask", mape.toString());
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(AppleCashActivity.this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_mybank_url), requestEntity, this);
        }
    }

    /**
     * Needs bankModel, which is set only after a non-empty bank list arrives; onClick opens the
     * password dialog only then. Integer.valueOf
     * throws if the user id or bank_rg_code is not numeric.
     */
    public void AppleCashTask(String code) {
        if (!DeviceUtils.isNetworkAvalible(AppleCashActivity.this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            // merchant_id and bank_rg_code are sent as integers. amount is the trimmed field text,
            // and currency_id is the string from the intent.
            jsonObject.put("merchant_id", Integer.valueOf(UserManage.getUserId()));
            jsonObject.put("bank_name", bankModel.getBank_name());
            jsonObject.put("open_bank_name", bankModel.getOpen_bank_name());
            jsonObject.put("bank_realname", bankModel.getRealname());
            jsonObject.put("bank_rg_code", Integer.valueOf(bankModel.getBank_rg_code()));
            jsonObject.put("bank_account", bankModel.getBank_card());
            jsonObject.put("amount", appleCashEt.getText().toString().trim());
            jsonObject.put("currency_id", currency_id);
            jsonObject.put("pay_password", code);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<String, String>();
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(AppleCashActivity.this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_apple_url), requestEntity, this);
        }
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        // There is no attachment guard here. Status handling matches the wallet tab: 1 is success,
        // -1 returns to login, and anything else shows the server's msg.
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            if (jsonObject.getInteger("status") == 1) {
                JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                // A successful withdrawal shows msg, opens the result screen and finishes this
                // form, so pressing back does not return to it.
                if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_apple_url))) {
                    ToastUtil.show(jsonObject.getString("msg"));
                    Intent intent = new Intent(this, AppleResultActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Any other URL is treated as the bank list. A null or empty list leaves
                    // bankModel null, so confirm keeps showing the bind-card toast.
                    List<BankModel> bankModelList = JSON.parseArray(jsonObject1.getString("list"), BankModel.class);
                    if (bankModelList != null && bankModelList.size() > 0) {
                        bankModel = bankModelList.get(0);
                        String bankName = bankModelList.get(0).getBank_name();
                        // Shows only the last four characters: for "6222000012345678" the label
                        // reads name(5678). A card string shorter than four characters makes
                        // substring throw.
                        String number = bankModelList.get(0).getBank_card().substring(bankModelList.get(0).getBank_card().length() - 4, bankModelList.get(0).getBank_card().length());
                        blankCardId.setText(bankName + "(" + number + ")");
                    }
                }
            } else if (jsonObject.getInteger("status") == -1) {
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
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    public static InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Log.i("shinemao", source.toString());
            if ("".equals(source.toString())) {
                // 删除等特殊字符，直接返回
                return null;
            }


            String dValue = dest.toString();
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                int diff = dotValue.length() + 1 - 7;
                Log.i("shinemaodiff", "" + diff);
                Log.i("shinemaodiff", "start" + start + "end - diff" + (end - diff));
                Log.i("shinemaosource", "" + source.toString());
                if (diff > 0) {
                    Log.i("shinemaosource", "" + source.subSequence(start, end - diff));
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }
    };

    @Override
    public void onRequestCode() {

    }

    @Override
    public void onSendCode(String code) {
        // Password entry is the last step, and this sends the withdrawal with the entered code.
        AppleCashTask(code);
    }
}
