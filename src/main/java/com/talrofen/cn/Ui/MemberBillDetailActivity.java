/*
 * Shows one bill entry, fetched by the id string the list screen passes under "id". onCreate binds
 * the views, then getBillDetailTask posts that id. onSuccess maps the reply's data object to
 * MemberBillDetailModel, and initData copies its fields into the text views. A status of -1 sends
 * the user to login and closes this screen and the main screen. Other failures only show a toast,
 * so the views keep their layout texts and nothing is retried.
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
import com.talrofen.cn.Model.MemberBillDetailModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

public class MemberBillDetailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView publicBackIv;
    private TextView publicTitleTv;

    private TextView billdetailTimeTv;//变动时间
    private TextView billdetailTypeTv;//变动类型
    private TextView billdetailAmoutTv;//变动积分
    private TextView billdetailBalanceTv;//变动后余额
    private TextView billdetailUserIdTv;//用户ID
    private TextView billdetailOderIdTv;//订单编号
    private TextView billdetailRemakeTv;//说明
    private TextView billdetailStatusTv;
    /**
     * Label beside the amount, found by the ccsm2 id; its text changes only for negative amounts.
     */
    private TextView amountLabelTv;

    /**
     * Entry id read from the intent in onCreate and sent as "id" in the request.
     */
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billdetail);
        id=getIntent().getStringExtra("id");
        initView();
        getBillDetailTask();
    }
    /**
     * 控件初始化和添加监听
     */
    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);

        billdetailTimeTv = (TextView) findViewById(R.id.billdetail_time_tv);
        billdetailTypeTv = (TextView) findViewById(R.id.billdetail_type_tv);
        billdetailAmoutTv = (TextView) findViewById(R.id.billdetail_amout_tv);
        billdetailBalanceTv = (TextView) findViewById(R.id.billdetail_balance_tv);
        billdetailUserIdTv = (TextView) findViewById(R.id.billdetail_user_id_tv);
        billdetailOderIdTv = (TextView) findViewById(R.id.billdetail_oder_id_tv);
        billdetailRemakeTv = (TextView) findViewById(R.id.billdetail_remake_tv);
        billdetailStatusTv = (TextView) findViewById(R.id.billdetail_status_tv);
        amountLabelTv= (TextView) findViewById(R.id.ccsm2);

    }
    public void initData(MemberBillDetailModel memberBillDetailModel){
        // Joining with an empty string turns any field into text; a null field shows as the word
        // null.
        billdetailTimeTv.setText(""+memberBillDetailModel.getCreate_time());
        billdetailTypeTv.setText(""+memberBillDetailModel.getType_name());
        // Amount and unit name are joined with no space between them, e.g. an amount of -30 shows
        // as -30 followed by the unit name.
        billdetailAmoutTv.setText(memberBillDetailModel.getAmount()+memberBillDetailModel.getIntegral_name());
        // A leading minus marks a decrease, so amountLabelTv gets another label. Otherwise it keeps
        // its layout text.
        if(memberBillDetailModel.getAmount().startsWith("-")){
            amountLabelTv.setText(getString(R.string.mymuber_zd_xfsl));
        }
        // Balance after the change, in the same unit as the amount.
        billdetailBalanceTv.setText(memberBillDetailModel.getAfter_balance_i()+memberBillDetailModel.getIntegral_name());
        billdetailUserIdTv.setText(""+memberBillDetailModel.getPluslive_id());
        billdetailOderIdTv.setText(""+memberBillDetailModel.getOrder_sn());
        billdetailStatusTv.setText(""+memberBillDetailModel.getBill_status());
        billdetailRemakeTv.setText(""+memberBillDetailModel.getTopic());
    }
    public void getBillDetailTask(){
        if(DeviceUtils.isNetworkAvalible(this)) {
            // The common request JSON plus the entry id is sent as the single form field "data"
            // after passing through dataRes, with the shared headers.
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("id",id);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            Log.i("shineask",jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            // Server base address plus the detail path; the reply comes back to this activity's
            // onSuccess.
            RequestFactory.getRequestManager()
                    .post(PublicNetworkUtil.getNetWorkHead(this) + this.getString(R.string.get_member_billgetdetail_url), requestEntity, this);
        }  else {
            // Offline, only a toast appears; no request is sent and the views stay empty.
            ToastUtil.show(this.getString(R.string.fogget_password_wlwt));
        }
    }
    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine", responseEntity.getResponse());
        if (responseEntity.getCode() == 200) {// 得到服务器的数据
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine", responseEntity.getResponse());
            // Status 1 carries data, -1 means a new login is needed, and any other value carries a
            // message in "msg".
            if (jsonObject.getInteger("status") == 1) {
                JSONObject.parseObject(jsonObject.getString("data"));
                // fastjson maps the data object's keys onto the model's fields by name.
                MemberBillDetailModel memberBillDetailModel = JSON.parseObject(jsonObject.getString("data"),MemberBillDetailModel.class);
                Log.i("shinemember",memberBillDetailModel.toString());
                initData(memberBillDetailModel);
            } else if (jsonObject.getInteger("status") == -1){
                // Opens login and closes this screen and, when one exists, the main screen.
                Intent intent=new Intent(this,LoginActivity.class);
                startActivity(intent);
                finish();
                if(MainActivity.instance()!=null){
                    MainActivity.instance().finish();
                }
            }else {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        }else {
            // A non-200 HTTP code shows a generic network error.
            ToastUtil.show(this.getString(R.string.networkError));
        }
    }
    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener, so any click closes the screen.
        finish();
    }
}
