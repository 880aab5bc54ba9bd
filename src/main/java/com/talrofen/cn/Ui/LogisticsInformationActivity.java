/*
 * Shows shipping details for one order: the carrier logo, carrier name, tracking number and a
 * tracking web page. onCreate binds the views and reads the order id, merchant id and a
 * global-purchase value from the intent using OderDetailActivity's keys. It then requests the
 * logistics record with its own callback. A reply with a tracking number fills the carrier panel
 * and loads the page into the WebView. An empty number or an error status switches to the
 * no-logistics panel, status -1 sends the user to login, and the copy button puts the shown number
 * on the clipboard.
 */
package com.talrofen.cn.Ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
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
import com.talrofen.cn.Model.NewLotisticModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.imge.GlideImageLoaderUtil;

import java.util.HashMap;

/**
 * 物流信息
 */
public class LogisticsInformationActivity extends BaseActivity implements View.OnClickListener {


    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private ImageView companyUrlIv;
    private TextView companyNameTv;
    private TextView companyIdTv;
    private TextView logisticesCoppyTv;
    private String oderId;
    /**
     * Two alternative panels: one for an order with a tracking number and one for when there is
     * none. initData and the error branch each show exactly one of them.
     */
    private RelativeLayout haveLogistRl;
    private RelativeLayout nohaveLogistRl;
    private ImageView nohaveLogistIv;
    private String globalPurchaseStorageId;
    private String merchant_id;
    private WebView web_info;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        // Views are bound before the request is posted, since the callback writes into them.
        initView();
        oderId = getIntent().getStringExtra(OderDetailActivity.SHOPPINGINFO);
        merchant_id = getIntent().getStringExtra(OderDetailActivity.MERCHANT_ID);
        globalPurchaseStorageId=getIntent().getStringExtra(OderDetailActivity.IS_GOBAL);
        oderDetailTasek(oderId);
    }

    /**
     * 初始化View
     */
    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);
        companyUrlIv = (ImageView) findViewById(R.id.company_url_iv);
        companyNameTv = (TextView) findViewById(R.id.company_name_tv);
        companyIdTv = (TextView) findViewById(R.id.company_id_tv);
        logisticesCoppyTv= (TextView) findViewById(R.id.logistices_coppy_tv);
        logisticesCoppyTv.setOnClickListener(this);
        haveLogistRl=  (RelativeLayout) findViewById(R.id.have_logist_rl);
        nohaveLogistRl= (RelativeLayout) findViewById(R.id.nohave_logist_rl);
        nohaveLogistIv= (ImageView) findViewById(R.id.cccaaa);
        web_info= (WebView) findViewById(R.id.web_info);
        WebSettings webSettings = web_info.getSettings();
        // JavaScript is enabled for the tracking page loaded from the H5 url. Overview mode zooms
        // the page out to fit the view's width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * 初始化显示
     *
     * @param infoBean
     */
    public void initData(NewLotisticModel.DataBean infoBean) {
        // The logo is loaded whether or not a tracking number exists, with the same drawable used
        // as both the placeholder and the error image.
        GlideImageLoaderUtil.loadImage(LogisticsInformationActivity.this, infoBean.getShipping_logo(), true, 50, R.drawable.bg_more_head_nologin, R.drawable.bg_more_head_nologin, companyUrlIv);
        // An empty or null invoice number means there is no tracking data. Only the no-logistics
        // panel shows, and the web page is not loaded.
        if(TextUtils.isEmpty(infoBean.getInvoice_no())){
            haveLogistRl.setVisibility(View.GONE);
            nohaveLogistRl.setVisibility(View.VISIBLE);
        }else{
            haveLogistRl.setVisibility(View.VISIBLE);
            nohaveLogistRl.setVisibility(View.GONE);
            companyNameTv.setText(infoBean.getShipping_name());
            companyIdTv.setText(infoBean.getInvoice_no());
            web_info.loadUrl(infoBean.getH5_url());
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.public_back_iv) {
            finish();
            return;
        }
        if(viewId==R.id.logistices_coppy_tv){
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the number view's current text, as set by initData.
            cm.setText(companyIdTv.getText().toString());
            Toast.makeText(this, getString(R.string.mall_oder_fzcg), Toast.LENGTH_LONG).show();
            return;
        }

    }

    /**
     * 获取物流信息
     *
     */
    public void oderDetailTasek(String oderId) {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            Toast.makeText(this, getString(R.string.all_woke), Toast.LENGTH_LONG).show();
        } else {
            final JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("order_id", oderId);
            // The body holds the order id and a fixed type of 0. It is serialized and sent as the
            // "data" form field.
            jsonObject.put("type", 0);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap();
            Log.i("shinemai",jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(LogisticsInformationActivity.this));
            // Uses its own callback rather than the activity. A failed request leaves the layout
            // unchanged and shows the network error.
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) +getString(R.string.get_oder_manger_detail_lotistic) , requestEntity, new IRequestCallback() {

                @Override
                public void onFailure(Throwable throwable) {
                    Toast.makeText(LogisticsInformationActivity.this, getString(R.string.networkError), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shinemai",responseEntity.toString());
                    // A non-200 code falls through with no message and no panel change.
                    if (responseEntity.getCode() == 200) {
                        JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                        if (jsonObject.getInteger("status") == 1) {
                            // Here "data" is the record itself, parsed straight into DataBean
                            // without a further "detail" level.
                            NewLotisticModel.DataBean infoBean=JSON.parseObject(jsonObject.getString("data"),NewLotisticModel.DataBean.class);
                            initData(infoBean);
                        } else if(jsonObject.getInteger("status") == -1){
                            // On status -1, LoginActivity starts, and both MainActivity (when
                            // present) and this screen are finished.
                            Intent intent = new Intent(LogisticsInformationActivity.this, LoginActivity.class);
                            startActivity(intent);
                            if (MainActivity.instance() != null){
                                MainActivity.instance().finish();
                            }
                            LogisticsInformationActivity.this.finish();
                        }else{
                            // Any other status hides the carrier panel, shows the empty one and
                            // toasts the server's "msg".
                            haveLogistRl.setVisibility(View.GONE);
                            nohaveLogistRl.setVisibility(View.VISIBLE);
                            ToastUtil.show(jsonObject.getString("msg"));

                        }
                    }
                }

                @Override
                public void onSuccessInBackground(ResponseEntity responseEntity) {

                }
            });
        }
    }

}
