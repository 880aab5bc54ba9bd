/*
 * Loads and displays one wallet profit record whose id arrives as the "id" intent extra. onCreate
 * binds the views first and then posts the request with this activity as the callback, so the
 * views are already bound when onSuccess runs. onSuccess unpacks the nested reply and passes the
 * detail model to initData. initData fills the text fields and, only for records whose type_text
 * is "SJSR", makes the amount field open WalletProfitDetailListActivity for the same id. A reply
 * status of -1 sends the user to LoginActivity and closes both this screen and MainActivity.
 */
package com.talrofen.cn.Ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Model.WalletProfitModelDetail;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.LogCatUtil;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

public class WalletProfitDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private TextView billdetailTimeTv;
    private TextView billdetailTypeTv;
    private TextView billdetailAmoutTv;
    private TextView billdetailBalanceTv;
    private TextView billdetailUserIdTv;
    private TextView billdetailOderIdTv;
    private TextView billdetailStatusTv;
    private TextView billdetailRemakeTv;
    private String id;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walletprofitdetail);
        // This is null when the launching Intent has no "id" extra. The value goes into the
        // request unchanged and is forwarded to the breakdown screen.
        id=getIntent().getStringExtra("id");
        initView();
        getBillDetailTask();
    }

    private void initView(){
        publicBackIv=(ImageView)findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv=(TextView)findViewById(R.id.public_title_tv);
        billdetailTimeTv=(TextView)findViewById(R.id.billdetail_time_tv);
        billdetailTypeTv=(TextView)findViewById(R.id.billdetail_type_tv);
        billdetailAmoutTv=(TextView)findViewById(R.id.billdetail_amout_tv);
        billdetailBalanceTv=(TextView)findViewById(R.id.billdetail_balance_tv);
        billdetailUserIdTv=(TextView)findViewById(R.id.billdetail_user_id_tv);
        billdetailOderIdTv=(TextView)findViewById(R.id.billdetail_oder_id_tv);
        billdetailRemakeTv=(TextView)findViewById(R.id.billdetail_remake_tv);
        billdetailStatusTv=(TextView)findViewById(R.id.billdetail_status_tv);

    }
    public void  initData(WalletProfitModelDetail memberBillDetailModel){
        // The leading empty-string concatenation turns each value into a String, so a null field
        // is shown as the text null.
        billdetailTimeTv.setText(""+memberBillDetailModel.getCreate_time());
        billdetailTypeTv.setText(""+memberBillDetailModel.getType());
        // The currency name is appended directly after the number. For example, amount 12.5 with
        // currency name USD shows "12.5USD".
        billdetailAmoutTv.setText(memberBillDetailModel.getAmount()+memberBillDetailModel.getCurrency_name());
        billdetailBalanceTv.setText(memberBillDetailModel.getBalance()+memberBillDetailModel.getCurrency_name());
        billdetailUserIdTv.setText(""+memberBillDetailModel.getGoods_name());
        billdetailOderIdTv.setText(""+memberBillDetailModel.getOrder_sn());
        billdetailStatusTv.setText(""+memberBillDetailModel.getStatus());
        billdetailRemakeTv.setText(""+memberBillDetailModel.getRemark());
        if(memberBillDetailModel.getType_text().equals("SJSR")){
            billdetailAmoutTv.setOnClickListener(this);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the arrow icon
            // gets an explicit 40 by 40 pixel box on the right side.
            Drawable drawable = getResources().getDrawable(R.drawable.next_icon_select);
            drawable.setBounds(0, 0, 40, 40);
            billdetailAmoutTv.setCompoundDrawables(null, null,drawable, null);
        }else{
            // Other record types leave the amount field without a listener, so the
            // billdetail_amout_tv branch of onClick is reachable only for SJSR records.
            billdetailAmoutTv.setOnClickListener(null);
        }
    }
    public void getBillDetailTask() {
        if (DeviceUtils.isNetworkAvalible(this)) {
            // The shared request body gets the record id added and is serialized. It then passes
            // through dataRes and is sent as the single form field "data", with the common
            // headers. The reply arrives in onSuccess.
            com.alibaba.fastjson.JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("id",id);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            Log.i("shineask",jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(WalletProfitDetailActivity.this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_shouyi_detail_url), requestEntity, WalletProfitDetailActivity.this);
        } else {
            // Without a network connection, only a toast appears, no request is sent, and the
            // fields keep their layout text.
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }
    @Override
    public void onSuccess(ResponseEntity response) {
        LogCatUtil.LogCat("shine",response.getResponse());
        // A code of 200 means the request itself succeeded. The business result is the "status"
        // field inside the body.
        if(response.getCode()== 200) {
            com.alibaba.fastjson.JSONObject bodyjsonObject = JSON.parseObject(response.getResponse());
            LogCatUtil.LogCat("shine",response.getResponse());
            if (bodyjsonObject.getInteger("status") == 1) {
                // The "data" member is read as a string and parsed a second time, and its "detail"
                // member is then mapped onto WalletProfitModelDetail.
                com.alibaba.fastjson.JSONObject dataJson=JSON.parseObject(bodyjsonObject.getString("data"));
                String detailJsonString=dataJson.getString("detail");
                WalletProfitModelDetail memberBillDetailModel=JSON.parseObject(detailJsonString,WalletProfitModelDetail.class);
                Log.i("shinemember",memberBillDetailModel.toString());
                initData(memberBillDetailModel);
            }else if (bodyjsonObject.getInteger("status") == -1){
                // session expired: go back to login
                Intent intentLogin =new Intent(this,LoginActivity.class);
                startActivity(intentLogin);
                finish();
                // MainActivity is finished too, so it does not stay in the back stack behind the
                // login screen.
                if(MainActivity.instance()!=null){
                    MainActivity.instance().finish();
                }
            }else {
                // Any status other than 1 or -1 shows the server's "msg" text.
                ToastUtil.show(bodyjsonObject.getString("msg"));
            }
        }else{
            // A code other than 200 shows a generic network error and leaves the fields unchanged.
            ToastUtil.show(getString(R.string.networkError));
        }
    }
    @Override
    public void onClick(View view) {
        int ViewId=view.getId();
        if (ViewId==R.id.billdetail_amout_tv){
            // The breakdown screen gets the same record id and fetches the same detail itself.
            Intent intent=new Intent(this,WalletProfitDetailListActivity.class);
            intent.putExtra("id",id);
            startActivity(intent);
        }else if(ViewId==R.id.public_back_iv){
            finish();
        }
    }
}
