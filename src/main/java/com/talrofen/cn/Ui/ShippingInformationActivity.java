/*
 * Shows and submits shipping details for one order. onCreate reads the order id and merchant id
 * from the launching Intent, requests the order detail and fills the buyer-note and recipient
 * panels from it. The user types or scans a tracking number and picks a carrier in a picker
 * activity; both results return through onActivityResult into the fields and into companyid and
 * companyname. The submit button checks these fields, then posts the delivery request, and this
 * activity is that request's callback. A popup offers a separate no-shipment request instead. All
 * three requests wrap their JSON in one encoded "data" form field, and all treat status 1 as
 * success and status -1 as a trip back to login.
 */
package com.talrofen.cn.Ui;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Manager.UserManage;
import com.talrofen.cn.Model.CompanyModel;
import com.talrofen.cn.Model.OderDetailModel;
import com.talrofen.cn.Qrcode.MipcaActivityCapture;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PopupWindowManager;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

/**
 * 物流信息
 */
public class ShippingInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the log tag when a scanned code comes back.
     */
    public static String TAG = ShippingInformationActivity.class.getSimpleName();

    private TextView loginBt;
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private TextView shoppingRemakeTv;
    private EditText shoppingLoginsticIdEt;
    private RelativeLayout chooseLogisticesRl;
    private TextView shoppingv;
    private ImageView qrCodeNextIv;
    private EditText shoppingLoginsticCompanyEt;
    private LinearLayout shoppingLoginsticOtherLy;
    private LinearLayout showAddressLy;
    private LinearLayout showLiuyanLy;
    private TextView shoppingNameTv;
    private TextView shoppingPhoneTv;
    private TextView shoppingAddressTv;
    private TextView public_nowuliu_tv;

    /**
     * The two request codes let onActivityResult tell the scanner's result from the carrier
     * picker's result.
     */
    private int SCANNING_REQUEST_CODE = 1;
    private int GET_COMPANY_DATA = 2;
    /**
     * Set only when the picker returns a non-null carrier, together with companyname; submit
     * checks companyname first, so SubOderTask never runs with this still null.
     */
    private CompanyModel companyModel;
    /**
     * Sent as order_id in the detail, delivery and no-shipment requests.
     */
    private String oderId;
    private String merchant_id;
    /**
     * Created on the first tap of the no-shipment text and then reused.
     */
    private PopupWindow popupWindow;
    private ImageView qrCodeIv;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppinginfo);
        oderId = getIntent().getStringExtra(OderDetailActivity.SHOPPINGINFO);
        merchant_id = getIntent().getStringExtra(OderDetailActivity.MERCHANT_ID);
        // The response handler calls initData, which uses views bound in initView, so the response
        // has to arrive after this method returns.
        oderDetailTasek(oderId);
        initView();
    }

    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);
        shoppingRemakeTv = (TextView) findViewById(R.id.shopping_remake_tv);
        shoppingLoginsticIdEt = (EditText) findViewById(R.id.shopping_loginstic_id_et);
        shoppingLoginsticIdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Compares the trimmed length but cuts the raw text. For example, 31 typed
                // characters with no spaces are cut to the first 30, the caret moves to the end
                // and a toast shows. A space plus 30 characters trims to 30 and is kept as it is.
                String trimmedText = charSequence.toString().trim();
                nowLength = trimmedText.length();
                if (nowLength > maxLength) {
                    String str = charSequence.subSequence(0, maxLength).toString();
                    // setText calls this watcher again, but the new text is only 30 long, so it
                    // stops there.
                    shoppingLoginsticIdEt.setText(str);
                    shoppingLoginsticIdEt.setSelection(str.length());
                    ToastUtil.show(getString(R.string.oder_bz));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        qrCodeIv = (ImageView) findViewById(R.id.qr_code_iv);
        qrCodeIv.setOnClickListener(this);
        chooseLogisticesRl = (RelativeLayout) findViewById(R.id.choose_logistices_rl);
        chooseLogisticesRl.setOnClickListener(this);
        shoppingv = (TextView) findViewById(R.id.shoppingv);
        qrCodeNextIv = (ImageView) findViewById(R.id.qr_code_next_iv);
        shoppingLoginsticOtherLy = (LinearLayout) findViewById(R.id.shopping_loginstic_other_ly);
        // Hidden until the picker returns the carrier whose shipping id is -1.
        shoppingLoginsticOtherLy.setVisibility(View.GONE);
        shoppingLoginsticCompanyEt = (EditText) findViewById(R.id.shopping_loginstic_company_et);
        // Applies the same 30-character limit to a typed carrier name, with its own toast text.
        shoppingLoginsticCompanyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String trimmedText = charSequence.toString().trim();
                nowLength = trimmedText.length();
                if (nowLength > maxLength) {
                    String str = charSequence.subSequence(0, maxLength).toString();
                    shoppingLoginsticCompanyEt.setText(str);
                    shoppingLoginsticCompanyEt.setSelection(str.length());
                    ToastUtil.show(getString(R.string.oder_bzgs));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // This is the submit button; onClick checks the fields before it sends anything.
        loginBt = (TextView) findViewById(R.id.login_bt);
        loginBt.setOnClickListener(this);

        showAddressLy = (LinearLayout) findViewById(R.id.show_address_ly);
        shoppingNameTv = (TextView) findViewById(R.id.shopping_name_tv);
        shoppingPhoneTv = (TextView) findViewById(R.id.shopping_phone_tv);
        shoppingAddressTv = (TextView) findViewById(R.id.shopping_address_tv);
        showLiuyanLy = (LinearLayout) findViewById(R.id.show_liuyan_ly);
        // Tapping this text opens the no-shipment popup.
        public_nowuliu_tv = (TextView) findViewById(R.id.public_nowuliu_tv);
        public_nowuliu_tv.setOnClickListener(this);

    }

    public void initData(OderDetailModel.DataBean.InfoBean data) {
        // Hides the note row when the order has an empty or null user note.
        if (TextUtils.isEmpty(data.getUser_note())) {
            showLiuyanLy.setVisibility(View.GONE);
        } else {
            showLiuyanLy.setVisibility(View.VISIBLE);
            shoppingRemakeTv.setText(data.getUser_note());
        }
        // When is_single_goods is 1 the recipient block stays hidden. Otherwise the phone shows
        // the region code and the number joined with no separator, and the address shows the
        // country name followed by the info text.
        if (data.getIs_single_goods() == 1) {
            showAddressLy.setVisibility(View.GONE);
        } else {
            showAddressLy.setVisibility(View.VISIBLE);
            shoppingNameTv.setText(data.getConsignee());
            shoppingPhoneTv.setText(data.getMobile_rg_code()+data.getMobile());
            shoppingAddressTv.setText(data.getCountry_name() + data.getInfo());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner's "result" string goes into the tracking field, where the length watcher
        // also applies, so a scanned code longer than 30 characters is cut to 30.
        if (requestCode == SCANNING_REQUEST_CODE && resultCode == RESULT_OK) {
            String code = data.getStringExtra("result");
            shoppingLoginsticIdEt.setText(code);
            Log.i(TAG, code);
        } else if (requestCode == GET_COMPANY_DATA && resultCode == RESULT_OK) {
            // The picker sends the chosen carrier as a Serializable under "result". A null value
            // leaves the earlier choice, if any, as it was.
            CompanyModel picked = (CompanyModel) data.getSerializableExtra("result");
            if (picked != null) {
                companyModel = picked;
                companyid = companyModel.getShipping_id();
                // Shipping id -1 means the carrier name is typed by hand. It makes the name field
                // focusable, focuses it and shows its panel. Any other id locks the field and
                // hides the panel. companyname takes the picked name in both cases.
                if (companyModel.getShipping_id() == -1) {
                    shoppingLoginsticCompanyEt.setFocusableInTouchMode(true);
                    shoppingLoginsticCompanyEt.setFocusable(true);
                    shoppingLoginsticCompanyEt.requestFocus();
                    shoppingv.setText(companyModel.getShipping_name());
                    companyname = companyModel.getShipping_name();
                    shoppingLoginsticOtherLy.setVisibility(View.VISIBLE);
                } else {
                    shoppingLoginsticCompanyEt.setFocusable(false);
                    shoppingLoginsticCompanyEt.setFocusableInTouchMode(false);
                    shoppingv.setText(companyModel.getShipping_name());
                    companyname = companyModel.getShipping_name();
                    shoppingLoginsticOtherLy.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Both length watchers share nowLength as scratch space, and both use the same 30-character
     * limit.
     */
    private int nowLength = 0;
    private final int maxLength = 30;
    /**
     * companyid stays 0 and companyname stays null until the picker returns a carrier.
     */
    private int companyid;
    private String companyname;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.login_bt:
                // Only an empty tracking number is rejected here; spaces alone pass this check and
                // are sent untrimmed.
                if (TextUtils.isEmpty(shoppingLoginsticIdEt.getText().toString())) {
                    Toast.makeText(this, getString(R.string.oder_kddh), Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(companyname)
                        || companyid == -1 && TextUtils.isEmpty(shoppingLoginsticCompanyEt.getText().toString())) {
                    Toast.makeText(this, getString(R.string.oder_kdgs), Toast.LENGTH_LONG).show();
                } else {
                    SubOderTask();
                }
                break;
            case R.id.choose_logistices_rl:
                Intent intent = new Intent(this, ChooseExpressCompanyActivity.class);
                startActivityForResult(intent, GET_COMPANY_DATA);
                break;
            case R.id.qr_code_iv:
                Intent intent1 = new Intent();
                intent1.setClass(this, MipcaActivityCapture.class);
                // The scanner is started for a result under SCANNING_REQUEST_CODE with
                // FLAG_ACTIVITY_CLEAR_TOP set.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent1, SCANNING_REQUEST_CODE);
                break;
            // The ok view is not bound in initView. This case dismisses the popup and sends the
            // no-shipment request, and does nothing while the popup has never been created.
            case R.id.ok:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    NoSendTasek();
                }
                break;
            case R.id.public_nowuliu_tv:
                // The popup is built once with this activity passed in and shown at the top on
                // later taps.
                if (popupWindow == null) {
                    popupWindow = PopupWindowManager.createOderWindow(this, this);
                }
                popupWindow.showAtLocation(public_nowuliu_tv, Gravity.TOP, 0, 0);
                break;
        }
    }


    /**
     * Posts the delivery record. shipping_id comes from the picked carrier. shipping_name is the
     * typed text when the id is -1, otherwise the picked name. invoice_no is the tracking text as
     * entered. Because this activity is passed as the callback, the reply comes to onSuccess
     * below.
     */
    public void SubOderTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("shipping_id", companyModel.getShipping_id());
            if (companyid == -1) {
                jsonObject.put("shipping_name", shoppingLoginsticCompanyEt.getText().toString());
            } else {
                jsonObject.put("shipping_name", companyname);
            }
            jsonObject.put("order_id", oderId);
            jsonObject.put("invoice_no", shoppingLoginsticIdEt.getText().toString());
            jsonObject.put("emall_id", UserManage.getUserId());
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            // The whole JSON string goes through PublicNetworkUtil.dataRes and travels as the
            // single form field "data", alongside the shared headers.
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask", mape.toString());
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_deliveryHandle_url), requestEntity, this);
        }
    }


    /**
     * Only the delivery request uses this handler, because the other two requests pass their own
     * callbacks.
     */
    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine", responseEntity.toString());
        // With code 200, the body's status decides the outcome: 1 closes the screen, -1 opens
        // login and closes both this screen and the main screen when one exists, and any other
        // status shows the server's msg. Any other code shows the network-error toast.
        if (responseEntity.getCode() == 200) {
            JSONObject data = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine", responseEntity.getResponse());
            if (data.getInteger("status") == 1) {
                finish();
            } else if (data.getInteger("status") == -1) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(data.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }


    /**
     * Marks the order as needing no shipment, sending only the user id and the order id in the
     * same encoded envelope. On success it shows the server message and closes the screen.
     */
    public void NoSendTasek() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            Toast.makeText(this, getString(R.string.all_woke), Toast.LENGTH_LONG).show();
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("emall_id", UserManage.getUserId());
            jsonObject.put("order_id", oderId);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            Log.i("shinemai", jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_oder_manger_noNeedShip), requestEntity, new IRequestCallback() {
                @Override
                public void onSuccess(ResponseEntity responseEntity) {
                    // Only a 200 code is acted on. Other codes, and failures through onFailure,
                    // give the user no message.
                    if (responseEntity.getCode() == 200) {
                        Log.i("shinemai", responseEntity.getResponse().toString());
                        JSONObject data = JSON.parseObject(responseEntity.getResponse());
                        if (data.getInteger("status") == 1) {
                            ToastUtil.show(data.getString("msg"));
                            finish();
                        } else if (data.getInteger("status") == -1) {
                            Intent intent = new Intent(ShippingInformationActivity.this, LoginActivity.class);
                            startActivity(intent);
                            if (MainActivity.instance() != null) {
                                MainActivity.instance().finish();
                            }
                            finish();
                        } else {
                            ToastUtil.show(data.getString("msg"));
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {

                }


                @Override
                public void onSuccessInBackground(ResponseEntity responseEntity) {

                }
            });
        }
    }


    /**
     * Fetches the order detail for the given order id together with the merchant id. On status 1
     * it reads the "data" string into OderDetailModel.DataBean and passes its info to initData.
     */
    public void oderDetailTasek(String orderSn) {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            Toast.makeText(this, getString(R.string.all_woke), Toast.LENGTH_LONG).show();
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("merchant_id", merchant_id);
            jsonObject.put("order_id", orderSn);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            Log.i("shinemai", jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_oder_manger_detail), requestEntity, new IRequestCallback() {
                @Override
                public void onSuccess(ResponseEntity responseEntity) {
                    if (responseEntity.getCode() == 200) {
                        JSONObject data = JSON.parseObject(responseEntity.getResponse());
                        if (data.getInteger("status") == 1) {
                            OderDetailModel.DataBean oderModel = JSON.parseObject(data.getString("data"), OderDetailModel.DataBean.class);
                            initData(oderModel.getInfo());
                        } else if (data.getInteger("status") == -1) {
                            Intent intent = new Intent(ShippingInformationActivity.this, LoginActivity.class);
                            startActivity(intent);
                            if (MainActivity.instance() != null) {
                                MainActivity.instance().finish();
                            }
                            finish();
                        } else {
                            ToastUtil.show(data.getString("msg"));
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {

                }


                @Override
                public void onSuccessInBackground(ResponseEntity responseEntity) {

                }
            });
        }
    }


}
