/*
 * Shows the breakdown of one wallet profit record: merchant income, order amount, return amount,
 * anchor commission and fee, each followed by the currency name. It sends the same request as
 * WalletProfitDetailActivity, with the same URL, the same "id" extra and the same reply parsing,
 * but reads other fields of the returned WalletProfitModelDetail. onCreate binds the views before
 * posting, so onSuccess can fill them. A reply status of -1 sends the user to LoginActivity and
 * closes this screen and MainActivity.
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

public class WalletProfitDetailListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private TextView profitJeTv;
    private TextView profitDdjeTv;
    private TextView profitHzjeTv;
    private TextView profitZbyjTv;
    private TextView profitZwclTv;
    private String id;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walletprofitdetail_list);
        // The id is normally supplied by WalletProfitDetailActivity's amount tap, which forwards
        // the id of the record it showed. It is null if the extra is absent.
        id=getIntent().getStringExtra("id");
        initView();
        getBillDetailTask();
    }

    private void initView(){
        publicBackIv=(ImageView)findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv=(TextView)findViewById(R.id.public_title_tv);
        profitJeTv=(TextView)findViewById(R.id.profit_je_tv);
        profitDdjeTv=(TextView)findViewById(R.id.profit_ddje_tv);
        profitHzjeTv=(TextView)findViewById(R.id.profit_hzje_tv);
        profitZbyjTv=(TextView)findViewById(R.id.profit_zbyj_tv);
        profitZwclTv=(TextView)findViewById(R.id.profit_zwcl_tv);
    }

    public void  initData(WalletProfitModelDetail memberBillDetailModel){
        // Each amount is concatenated with the currency name. For example, merchant income 8.2
        // with currency name USD shows "8.2USD", and a null value shows as "null" followed by the
        // currency name.
        profitJeTv.setText(memberBillDetailModel.getMerchant_income()+memberBillDetailModel.getCurrency_name());
        profitDdjeTv.setText(memberBillDetailModel.getOrder_amount()+memberBillDetailModel.getCurrency_name());
        profitHzjeTv.setText(memberBillDetailModel.getReturn_amount()+memberBillDetailModel.getCurrency_name());
        profitZbyjTv.setText(memberBillDetailModel.getAnchor_commission()+memberBillDetailModel.getCurrency_name());
        profitZwclTv.setText(memberBillDetailModel.getFee()+memberBillDetailModel.getCurrency_name());

    }

    public void getBillDetailTask() {
        if (DeviceUtils.isNetworkAvalible(this)) {
            // The request body is built exactly as on the detail screen: common fields plus "id",
            // passed through dataRes, and sent as the form field "data" with the common headers.
            com.alibaba.fastjson.JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("id",id);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            Log.i("shineask",jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(WalletProfitDetailListActivity.this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_shouyi_detail_url), requestEntity, WalletProfitDetailListActivity.this);
        } else {
            // With no network connection, no request is sent and the fields keep their layout
            // text.
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }
    @Override
    public void onSuccess(ResponseEntity response) {
        LogCatUtil.LogCat("shine",response.getResponse());
        if(response.getCode()== 200) {
            com.alibaba.fastjson.JSONObject bodyjsonObject = JSON.parseObject(response.getResponse());
            LogCatUtil.LogCat("shine",response.getResponse());
            // The HTTP code 200 is checked first and the body's "status" second. Only status 1
            // carries a detail to display.
            if (bodyjsonObject.getInteger("status") == 1) {
                // The nested "data" string is parsed again to reach "detail", which holds the
                // breakdown fields.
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
                // MainActivity is finished along with this screen, so only the login screen
                // remains.
                if(MainActivity.instance()!=null){
                    MainActivity.instance().finish();
                }
            }else {
                // Any other status shows the server's "msg" text as a toast.
                ToastUtil.show(bodyjsonObject.getString("msg"));
            }
        }else{
            ToastUtil.show(getString(R.string.networkError));
        }
    }
    @Override
    public void onClick(View view) {
            // Only the back image registers this listener, so every click closes the screen.
            finish();
    }
}
