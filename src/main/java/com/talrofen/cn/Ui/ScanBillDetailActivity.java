/*
 * Displays one scan bill record that the list screen passed in the intent, filling the text views
 * once in onCreate without a network call. onCreate reads the record, then initView finds the
 * views and hands the record to initData. getBillDetailTask posts a request with only the common
 * fields to the bill-list URL, and onSuccess handles its reply, sending the user to login when the
 * server returns status -1.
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
import com.talrofen.cn.Model.ScanBillModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

public class ScanBillDetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView billdetailTimeTv;
    private TextView billdetailTypeTv;
    private TextView billdetailAmoutTv;
    private TextView billdetailBalanceTv;
    private TextView billdetailUserIdTv;
    private TextView billdetailStatusTv;
    private TextView billdetailOderIdTv;
    private TextView billdetailRemakeTv;
    private ScanBillModel memberBillListModel;
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private TextView amountLabelTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billdetail);
        // The caller must put a ScanBillModel under "id"; without it the toString call on the next
        // line throws a NullPointerException.
        memberBillListModel = (ScanBillModel) getIntent().getSerializableExtra("id");
        Log.i("shinemem",memberBillListModel.toString());
        initView();

    }

    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);
        billdetailTimeTv = (TextView)findViewById(R.id.billdetail_time_tv);
        billdetailTypeTv = (TextView)findViewById(R.id.billdetail_type_tv);
        billdetailAmoutTv = (TextView)findViewById(R.id.billdetail_amout_tv);
        billdetailBalanceTv = (TextView)findViewById(R.id.billdetail_balance_tv);
        billdetailUserIdTv = (TextView)findViewById(R.id.billdetail_user_id_tv);
        billdetailOderIdTv = (TextView)findViewById(R.id.billdetail_oder_id_tv);
        billdetailRemakeTv = (TextView)findViewById(R.id.billdetail_remake_tv);
        billdetailStatusTv = (TextView)findViewById(R.id.billdetail_status_tv);
        // The layout's amount caption is relabelled with the woke_shsl string for this screen.
        amountLabelTv = (TextView)findViewById(R.id.ccsm2);
        amountLabelTv.setText(getString(R.string.woke_shsl));
        initData(memberBillListModel);
    }


    /**
     * Values prefixed with "" are converted to text by string concatenation, so a null field
     * appears as the word "null".
     */
    public void initData(ScanBillModel memberBillDetailModel){
        billdetailTimeTv.setText(""+memberBillDetailModel.getCreate_time());
        billdetailTypeTv.setText(""+memberBillDetailModel.getType_name());
        // Amount and balance are each followed by the integral name as their unit, so an amount of
        // 50 with the name pts shows as 50pts.
        billdetailAmoutTv.setText(memberBillDetailModel.getAmount()+memberBillDetailModel.getIntegral_name());
        billdetailBalanceTv.setText(memberBillDetailModel.getAfter_balance()+memberBillDetailModel.getIntegral_name());
        billdetailUserIdTv.setText(""+memberBillDetailModel.getPluslive_id());
        billdetailStatusTv.setText(""+memberBillDetailModel.getStatus_name());
        billdetailRemakeTv.setText(""+memberBillDetailModel.getTopic());
    }




    /**
     * The JSON carries only the fields from getPublicJsonObject(true); as in the other requests it
     * goes through dataRes and is sent as the form field "data" with the common headers.
     */
    public void getBillDetailTask(){
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> mape = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        requestEntity.setFormRequestBody(mape);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_member_bill_lsit_url), requestEntity, this);
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine", responseEntity.getResponse());
        // Non-200 replies only show a network error toast.
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine", responseEntity.getResponse());
            if (jsonObject.getInteger("status") == 1) {
                JSONObject dataJson = JSON.parseObject(jsonObject.getString("data"));


            } else if (jsonObject.getInteger("status") == -1) {
                // status -1 opens login and closes this screen and MainActivity when its instance
                // exists.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                // Any other status shows the server's msg.
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    @Override
    public void onClick(View view) {
       // Only the back image uses this listener, so a click always finishes the screen.
       finish();
    }

}
