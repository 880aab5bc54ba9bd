/*
 * Lets the user enter shipping details for an order and submit them. The tracking number is typed
 * or filled in by a scanner activity, and the carrier is picked in ChooseExpressCompanyActivity.
 * Both results come back through onActivityResult, told apart by request codes 1 and 2. Picking
 * the carrier with id -1 reveals a free-text field for the carrier name. onClick checks the fields
 * before SubOderTask posts them, and onSuccess returns RESULT_OK to the caller on success or sends
 * the user to the login screen when the server answers with status -1.
 */
package com.talrofen.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.talrofen.cn.Model.CompanyModel;
import com.talrofen.cn.Model.OderDetailModel;
import com.talrofen.cn.Qrcode.MipcaActivityCapture;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

public class DetailShippingInformationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Log tag, used here only when a scan result arrives.
	 */
	public static String TAG = "ShippingInformationActivity";
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private ImageView qrCodeIv;
    private ImageView qrCodeNextIv;
    private RelativeLayout chooseLogisticesRl;
    private LinearLayout shoppingLoginsticOtherLy;
    private TextView loginBt;
    private EditText shoppingLoginsticIdEt;
    private EditText shoppingLoginsticCompanyEt;
    private TextView shoppingv;
    private TextView shoppingRemakeTv;
    private CompanyModel companyModel;
    /**
     * Order from the "other" intent extra. It is required, since onCreate calls toString on it
     * right away and initData reads its user note.
     */
    private OderDetailModel.DataBean.InfoBean oderInfo;

    private LinearLayout showLiuyanLy;
    private LinearLayout showAddressLy;
	/**
	 * Request codes that onActivityResult uses to tell the scanner's result from the carrier
	 * picker's.
	 */
	private int SCANNING_REQUEST_CODE = 1;
	private int GET_COMPANY_DATA = 2;
    /**
     * Set only when a carrier is picked; before that companyname is null and companyid is 0. The
     * null name blocks submission, which also keeps companyModel non-null whenever SubOderTask
     * runs.
     */
    private String companyname;
    private int companyid;
    private TextView shoppingNameTv;
    private TextView shoppingPhoneTv;
    private TextView shoppingAddressTv;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppinginfo);
        oderInfo = (OderDetailModel.DataBean.InfoBean)getIntent().getSerializableExtra("other");
        Log.i("newshine",oderInfo.toString());
		initView();
	}

	/**
	 * 初始化组件
	 */
	private void initView(){
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);
        shoppingRemakeTv = (TextView) findViewById(R.id.shopping_remake_tv);
        shoppingLoginsticIdEt = (EditText) findViewById(R.id.shopping_loginstic_id_et);
        qrCodeIv = (ImageView) findViewById(R.id.qr_code_iv);
        qrCodeIv.setOnClickListener(this);
        chooseLogisticesRl = (RelativeLayout) findViewById(R.id.choose_logistices_rl);
        chooseLogisticesRl.setOnClickListener(this);
        shoppingv = (TextView) findViewById(R.id.shoppingv);
        qrCodeNextIv = (ImageView) findViewById(R.id.qr_code_next_iv);
        shoppingLoginsticOtherLy = (LinearLayout) findViewById(R.id.shopping_loginstic_other_ly);
        // The free-text carrier row stays hidden until the -1 carrier is chosen.
        shoppingLoginsticOtherLy.setVisibility(View.GONE);
        shoppingLoginsticCompanyEt = (EditText) findViewById(R.id.shopping_loginstic_company_et);
        loginBt = (TextView) findViewById(R.id.login_bt);
        loginBt.setOnClickListener(this);
        // Runs in the middle of the lookups; it needs shoppingRemakeTv, which is found above, so
        // it has to stay after that lookup.
        initData();
        showAddressLy = (LinearLayout) findViewById(R.id.show_address_ly);
        shoppingNameTv = (TextView) findViewById(R.id.shopping_name_tv);
        shoppingPhoneTv = (TextView) findViewById(R.id.shopping_phone_tv);
        shoppingAddressTv= (TextView) findViewById(R.id.shopping_address_tv);
        showLiuyanLy = (LinearLayout) findViewById(R.id.show_liuyan_ly);
    }

    public void initData(){
        shoppingRemakeTv.setText(oderInfo.getUser_note());
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 处理扫描结果（在界面上显示）
		 */
		if (requestCode == SCANNING_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				String code = data.getStringExtra("result");
                shoppingLoginsticIdEt.setText(code);
				Log.i(TAG, code);
			}
		} else if (requestCode == GET_COMPANY_DATA) {
			if (resultCode == RESULT_OK) {
				CompanyModel picked = (CompanyModel) data.getSerializableExtra("result");
				// A missing result keeps the previous carrier choice.
				if (picked != null) {
					companyModel = picked;
                    companyid = companyModel.getShipping_id();
					// Id -1 means the carrier name is typed by hand: the custom field becomes
					// focusable, takes focus and its row is shown. Otherwise that row is hidden
					// and the field cannot take focus. companyname holds the list name in both
					// cases.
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
	}

	@Override
	public void onClick(View view) {
        int ViewId = view.getId();
		if (ViewId == R.id.public_back_iv) {
			finish();
		} else if (ViewId == R.id.login_bt) {
			if (TextUtils.isEmpty(shoppingLoginsticIdEt.getText().toString())) {
				Toast.makeText(DetailShippingInformationActivity.this, getString(R.string.oder_kddh), Toast.LENGTH_LONG)
						.show();
			} else if (TextUtils.isEmpty(companyname)
					|| companyid == -1 && TextUtils.isEmpty(shoppingLoginsticCompanyEt.getText().toString())) {
				Toast.makeText(DetailShippingInformationActivity.this, getString(R.string.oder_kdgs), Toast.LENGTH_LONG)
						.show();
			} else {
                SubOderTask();
			}

		} else if (ViewId == R.id.choose_logistices_rl) {
			// The picked carrier comes back through onActivityResult under GET_COMPANY_DATA.
			Intent intent = new Intent(DetailShippingInformationActivity.this, ChooseExpressCompanyActivity.class);
			startActivityForResult(intent, GET_COMPANY_DATA);
		} else if (ViewId == R.id.qr_code_iv) {
			Intent intent = new Intent();
			intent.setClass(DetailShippingInformationActivity.this, MipcaActivityCapture.class);
			// If a scanner activity is already in the task, the activities above it are cleared
			// and it is brought forward instead of another being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, SCANNING_REQUEST_CODE);
		}
	}

    public void SubOderTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        // shipping_id always comes from the picked model. The name comes from the typed field for
        // -1 and from the list name otherwise; e.g. picking -1 and typing a name sends -1 with the
        // typed name.
        jsonObject.put("shipping_id",companyModel.getShipping_id());
        if (companyid == -1) {
            jsonObject.put("shipping_name",shoppingLoginsticCompanyEt.getText().toString());
        } else {
            jsonObject.put("shipping_name",companyname);
        }
        jsonObject.put("order_id",oderInfo.getOrder_id());
        jsonObject.put("invoice_no",shoppingLoginsticIdEt.getText().toString());
        // The user id comes from UserManage, alongside the order id and the entered tracking
        // number.
        jsonObject.put("emall_id",UserManage.getUserId());
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String,String> mape = new HashMap<>();
        Log.i("shineask",jsonObject.toJSONString());
        // Same encoding as the other requests: the serialized JSON goes through dataRes into the
        // single form field "data", posted to the delivery handling path.
        mape.put("data",PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask",mape.toString());
        requestEntity.setFormRequestBody(mape);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.set_deliveryHandle_url),
                requestEntity, this);
    }


    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine",responseEntity.toString());
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine",responseEntity.getResponse());
            // Status 1: the caller gets RESULT_OK with an empty intent, so it only learns that the
            // submission succeeded.
            if (jsonObject.getInteger("status") == 1) {
                ToastUtil.show(jsonObject.getString("msg"));
                Intent resultIntent = new Intent( );
                this.setResult(RESULT_OK , resultIntent);
                this.finish();
            } else if (jsonObject.getInteger("status") == -1) {
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                finish();
                if (MainActivity.instance()!=null){//如果当前MainActivity没有被销毁
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }
}
