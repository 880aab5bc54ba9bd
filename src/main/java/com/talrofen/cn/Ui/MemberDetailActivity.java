/*
 * Shows one member's account summary, meaning avatar, nickname, ID and balances, and opens that
 * member's bill list. The user id arrives in the intent under MEMBER_ID, and getMemberDetailTask
 * posts it. onSuccess turns the reply's data object into MemberDetailModel, and initData fills the
 * views from it. Tapping the bill row starts MemberBillActivity with the same id under the same
 * key, which is how the list screen learns whose bills to load. A status of -1 sends the user to
 * login, and other failures only show a toast.
 */
package com.talrofen.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Model.MemberDetailModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.imge.GlideImageLoaderUtil;

import java.util.HashMap;

public class MemberDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent key "id", used here to read the member id and to pass it on to MemberBillActivity,
     * which reads it under the same name.
     */
    public static String MEMBER_ID="id";
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    /**
     * Member id from the intent; sent as user_id and forwarded to the bill list.
     */
    private String userId;

    private ImageView memberPicIv;
    private TextView memberNameTv;//用户名Tv
    private TextView memberIdTv;//MemberID
    private TextView memberDanweiTv;//账户单位
    private TextView memberSunTv;//剩余
    private TextView memberAllsunTv;//总额

    /**
     * Row that opens the bill list; its click is handled in onClick.
     */
    private RelativeLayout memberBillRl;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_detail);
        userId=getIntent().getStringExtra(MEMBER_ID);
        initView();
        getMemberDetailTask();
    }
    /**
     * 控件初始化和添加监听
     */
    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);

        memberPicIv = (ImageView) findViewById(R.id.member_pic_iv);
        memberNameTv = (TextView) findViewById(R.id.member_name_tv);//用户名Tv
        memberIdTv = (TextView) findViewById(R.id.member_id_tv);
        memberDanweiTv = (TextView) findViewById(R.id.member_danwei_tv);
        memberSunTv = (TextView) findViewById(R.id.member_sun_tv);
        memberAllsunTv = (TextView) findViewById(R.id.member_allsun_tv);

        memberBillRl= (RelativeLayout) findViewById(R.id.member_bill_rl);//账户明细
        memberBillRl.setOnClickListener(this);

    }
    public void initData(MemberDetailModel memberDetailModel){
        // The no-login head drawable is passed for both drawable arguments of the image loader.
        GlideImageLoaderUtil.loadImage(this, memberDetailModel.getHead_pic(), false, 50,
                R.drawable.bg_more_head_nologin, R.drawable.bg_more_head_nologin,
                memberPicIv);
        memberNameTv.setText(""+memberDetailModel.getNickname());
        memberIdTv.setText("ID: "+memberDetailModel.getPluslive_id());
        // Balance label: a string resource followed by the unit name from the reply.
        memberDanweiTv.setText(getString(R.string.mymuber_sy)+memberDetailModel.getIntegral_name());
        memberSunTv.setText(""+memberDetailModel.getRest_balance_i());
        // Total line: unit name, then a string resource, then the total balance.
        memberAllsunTv.setText(memberDetailModel.getIntegral_name()+getString(R.string.mymuber_czze)+memberDetailModel.getAll_balance_i());

    }
    @Override
    public void onClick(View v) {
        // Only the back icon and the bill row register this listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.member_bill_rl:
                Intent intent=new Intent(this,MemberBillActivity.class);
                // Forwards the same member id under MEMBER_ID so the bill list loads this member's
                // entries.
                intent.putExtra(MEMBER_ID,userId);
                startActivity(intent);
                break;
        }
    }

    public void getMemberDetailTask(){
        // Offline, only a toast appears and no request is sent.
        if(DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            // The common request JSON plus user_id is sent as the single form field "data" after
            // passing through dataRes, with the shared headers.
            jsonObject.put("user_id",userId);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            Log.i("shineask",jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            // Server base address plus the member path; the reply comes back to onSuccess.
            RequestFactory.getRequestManager()
                    .post(PublicNetworkUtil.getNetWorkHead(this) + this.getString(R.string.get_member_other_url), requestEntity, this);
        }  else {
            ToastUtil.show(this.getString(R.string.fogget_password_wlwt));
        }
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine", responseEntity.getResponse());
        if (responseEntity.getCode() == 200) {// 得到服务器的数据
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine", responseEntity.getResponse());
            // Status 1 carries the member object in "data"; -1 and any other value are handled
            // below.
            if (jsonObject.getInteger("status") == 1) {
                MemberDetailModel memberDetailModel = JSON.parseObject(jsonObject.getString("data"),MemberDetailModel.class);
                initData(memberDetailModel);
            } else if (jsonObject.getInteger("status") == -1){//未登录
                // Opens login and closes this screen and, when one exists, the main screen.
                Intent intent=new Intent(this,LoginActivity.class);
                startActivity(intent);
                finish();
                if(MainActivity.instance()!=null){
                    MainActivity.instance().finish();
                }
            }else {
                // Any other status shows the server's "msg" text and leaves the views as they
                // were.
                ToastUtil.show(jsonObject.getString("msg"));
            }
        }else {
            // A non-200 HTTP code shows a generic network error.
            ToastUtil.show(this.getString(R.string.networkError));
        }
    }
}
