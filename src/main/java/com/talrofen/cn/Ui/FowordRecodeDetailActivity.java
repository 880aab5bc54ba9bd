/*
 * Shows the detail of one record whose id arrives as the "id" intent extra. onCreate binds the
 * views first, then posts the detail request with the activity itself as the callback, so the
 * reply lands in onSuccess. onSuccess parses the reply and hands the nested model to initData for
 * display. A status of -1 sends the user to LoginActivity and closes both this screen and the
 * MainActivity instance, and any other failure shows a toast.
 */
package com.talrofen.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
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
import com.talrofen.cn.Model.FowordRecoderDetailModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.LogCatUtil;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

public class FowordRecodeDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView billdetailTypeTv;
    private TextView billdetailAmoutTv;
    private TextView billdetailBalanceTv;
    private TextView billdetailUserIdTv;
    private TextView billdetailTimeTv;
    private TextView billdetailOderIdTv;
    private TextView billdetailRemakeTv;
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private TextView billdetailStatusTv;
    /**
     * Record id read from the "id" extra in onCreate. It is null if the extra is missing, and it
     * is sent as-is in the request body.
     */
    private String id;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityfowordrecoderdetail);
        id=getIntent().getStringExtra("id");
        // Views must be bound before the request goes out, because initData writes into them when
        // the reply arrives.
        initView();
        getBillDetailTask();
    }

    /**
     * 初始化View
     */
    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        // The back arrow is the only view given this listener, so onClick finishes the screen
        // without checking the view id.
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);
        billdetailTimeTv =  (TextView) findViewById(R.id.billdetail_time_tv);
        billdetailTypeTv =  (TextView)findViewById(R.id.billdetail_type_tv);
        billdetailAmoutTv =  (TextView)findViewById(R.id.billdetail_amout_tv);
        billdetailBalanceTv =  (TextView)findViewById(R.id.billdetail_balance_tv);
        billdetailUserIdTv =  (TextView)findViewById(R.id.billdetail_user_id_tv);
        billdetailOderIdTv =  (TextView)findViewById(R.id.billdetail_oder_id_tv);
        billdetailRemakeTv =  (TextView)findViewById(R.id.billdetail_remake_tv);
        billdetailStatusTv =  (TextView)findViewById(R.id.billdetail_status_tv);


    }
    /**
     * 显示账单详情
     *
     * @param memberBillDetailModel
     */
    public void initData(FowordRecoderDetailModel memberBillDetailModel) {
        // Concatenating with "" turns each value into text, so a null field shows the word "null"
        // rather than an empty line.
        billdetailTimeTv.setText("" + memberBillDetailModel.getCreate_time());
        billdetailTypeTv.setText(""+ memberBillDetailModel.getType());
        // The amount is followed directly by the currency name with no space between them. The
        // balance line below is built the same way.
        billdetailAmoutTv.setText( memberBillDetailModel.getAmount()+memberBillDetailModel.getCurrency_name());
        billdetailBalanceTv.setText(memberBillDetailModel.getBalance()+memberBillDetailModel.getCurrency_name());
        billdetailUserIdTv.setText(""+memberBillDetailModel.getAccount());
        billdetailStatusTv.setText(""+memberBillDetailModel.getStatus());
        billdetailRemakeTv.setText(""+memberBillDetailModel.getRemark());
    }


    /**
     * 获取账单详情
     */
    public void getBillDetailTask() {
        if (DeviceUtils.isNetworkAvalible(this)) {
            final JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            // The shared request object gets the record id added. The whole object is then
            // serialized, passed through PublicNetworkUtil.dataRes and sent as the single form
            // field "data", together with the shared headers.
            jsonObject.put("id",id);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap();
            Log.i("shineask",jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(FowordRecodeDetailActivity.this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(FowordRecodeDetailActivity.this) + getString(R.string.get_apple_detail_url), requestEntity, this);
        } else {
            // Without a network connection nothing is sent and only the toast appears.
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }


    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        LogCatUtil.LogCat("shine", responseEntity.getResponse());
        // Code 200 only means the HTTP call worked. The server's own "status" field in the body
        // then picks the branch.
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject= JSON.parseObject(responseEntity.getResponse());
            LogCatUtil.LogCat("shine",responseEntity.getResponse());
            if(jsonObject.getInteger("status")==1){
                // The record sits two levels deep: the "data" string is parsed again, and its
                // "detail" string becomes the model.
                FowordRecoderDetailModel memberBillDetailModel=JSON.parseObject(JSON.parseObject(jsonObject.getString("data")).getString("detail"),FowordRecoderDetailModel.class);
                Log.i("shinemember",memberBillDetailModel.toString());
                initData(memberBillDetailModel);
            }else if(jsonObject.getInteger("status")==-1){
                // Status -1 leads to login: LoginActivity starts, this screen finishes, and
                // MainActivity is finished too when an instance exists, so back navigation cannot
                // return to it.
                Intent intent = new Intent(FowordRecodeDetailActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                if (MainActivity.instance() != null){
                    MainActivity.instance().finish();
                }
            }else{
                ToastUtil.show(jsonObject.getString("msg"));
            }

        } else {
            ToastUtil.show(getString(R.string.networkError));
        }

    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
