/*
 * Loads and shows this account's store profile. onCreate inflates the layout, and initView finds
 * the views and hides both the empty-state layout and the scroll content. MyStoryTask then posts a
 * form request, passing the activity itself as the callback, and the reply arrives in onSuccess. A
 * reply with status 1 and a parsed model reveals the scroll content and fills it through showData.
 * Status -1 opens LoginActivity and closes this screen and the main one. Any other status shows
 * only the empty-state layout.
 */
package com.talrofen.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Model.MystoryModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.imge.GlideImageLoaderUtil;

import java.util.HashMap;

public class MyStoryActivity extends BaseActivity implements View.OnClickListener {

    private ImageView publicBackIv; //返回
    private TextView publicTitleTv;
    private TextView mystoryNameTv;
    private TextView mystoryJfnameTv;
    private TextView mystoryJfblTv;
    private TextView mystoryAddressTv;
    private ImageView mystoryLogoTv;
    private TextView mystoryPhoneTv;
    private TextView mystoryUserNameTv;
    private TextView mystoryIszhuboTv;
    private TextView mystoryZhubonameTv;
    /**
     * Empty-state layout, shown only when the server answers with a status other than 1 or -1.
     */
    private LinearLayout member_nolv_ly;
    /**
     * Row shown only when the model's is_distribution value is 1.
     */
    private RelativeLayout show_fenxiao_rl;
    private View show_fenxiao_view;
    /**
     * Holds the profile fields and stays hidden until a non-null model has been parsed.
     */
    private ScrollView scrollview;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystory);
        // Views must be looked up before the request goes out, because onSuccess and showData
        // write to them.
        initView();
        MyStoryTask();
    }
    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);
        mystoryNameTv = (TextView) findViewById(R.id.mystory_name_tv);
        mystoryJfnameTv = (TextView) findViewById(R.id.mystory_jfname_tv);
        mystoryJfblTv = (TextView) findViewById(R.id.mystory_jfbl_tv);
        mystoryAddressTv = (TextView) findViewById(R.id.mystory_address_tv);
        mystoryLogoTv = (ImageView) findViewById(R.id.mystory_logo_tv);
        mystoryPhoneTv = (TextView) findViewById(R.id.mystory_phone_tv);
        mystoryUserNameTv = (TextView) findViewById(R.id.mystory_user_name_tv);
        mystoryIszhuboTv = (TextView) findViewById(R.id.mystory_iszhubo_tv);
        mystoryZhubonameTv = (TextView) findViewById(R.id.mystory_zhuboname_tv);
        member_nolv_ly=(LinearLayout)findViewById(R.id.member_nolv_ly);
        show_fenxiao_rl =(RelativeLayout) findViewById(R.id.show_fenxiao_rl);
        show_fenxiao_view=findViewById(R.id.show_fenxiao_rl);
        scrollview=(ScrollView)findViewById(R.id.scrollview) ;

        // Starting with both hidden keeps the screen blank while offline or waiting, until
        // onSuccess picks which one to show.
        member_nolv_ly.setVisibility(View.GONE);
        scrollview.setVisibility(View.GONE);
    }

    public void showData(MystoryModel mystoryModel){
        // Each value is concatenated onto a string, so setText receives text whatever type the
        // getter returns.
        mystoryNameTv.setText(""+mystoryModel.getName());
        mystoryJfnameTv.setText(""+mystoryModel.getIntegral_name());
        mystoryJfblTv.setText(""+mystoryModel.getIntegral_exchange_rate());
        mystoryAddressTv.setText(""+mystoryModel.getAddress());
        // The phone number is always shown with a leading plus sign.
        mystoryPhoneTv.setText("+"+mystoryModel.getPhone_number());
        mystoryUserNameTv.setText(""+mystoryModel.getBusiness_name());

        // A value of 1 picks the mystory_s text and shows the row; any other value, for example 0,
        // picks mystory_f and hides it.
        if(mystoryModel.getIs_distribution() == 1){
            mystoryIszhuboTv.setText(getString(R.string.mystory_s));
            show_fenxiao_rl.setVisibility(View.VISIBLE);
            show_fenxiao_view.setVisibility(View.VISIBLE);
        }else{
            mystoryIszhuboTv.setText(getString(R.string.mystory_f));
            show_fenxiao_rl.setVisibility(View.GONE);
            show_fenxiao_view.setVisibility(View.GONE);
        }

        mystoryZhubonameTv.setText(""+mystoryModel.getDistribution_anchor_id_list());
        // The same bg_more_head_nologin drawable is passed in both drawable slots of the loader.
        GlideImageLoaderUtil.loadImage(this, mystoryModel.getLogo_url(), false, 50,
                R.drawable.bg_more_head_nologin, R.drawable.bg_more_head_nologin, mystoryLogoTv);


    }

     /*
     *  店铺资料
     */
    public void MyStoryTask() {
        // Offline, only a toast appears: no request is sent, and both content areas stay hidden.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<String, String>();
            Log.i("shineask",jsonObject.toJSONString());
            // The shared JSON body is serialised, passed through dataRes, and sent as the single
            // form field "data".
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask",mape.toString());
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            // The URL is the network head joined to the get_mystoryinfo_url path.
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_mystoryinfo_url), requestEntity, this);
        }
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine",responseEntity.toString());
        // Only HTTP code 200 has its body parsed; any other code just shows the network error
        // toast.
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine",responseEntity.getResponse());
            if (jsonObject.getInteger("status") == 1) {
                MystoryModel mystoryModel = JSON.parseObject(jsonObject.getString("data"), MystoryModel.class);
                Log.i("ShineuserInfoModel",String.valueOf(mystoryModel));
                // When the reply has no "data" object, the parse gives null and the server's "msg"
                // is toasted instead.
                if(mystoryModel != null ){
                    member_nolv_ly.setVisibility(View.GONE);
                    scrollview.setVisibility(View.VISIBLE);
                    showData(mystoryModel);
                }else{
                    ToastUtil.show(jsonObject.getString("msg"));
                }
            } else if (jsonObject.getInteger("status") == -1) {
                // Status -1 sends the user to LoginActivity and finishes this activity.
                Intent intent = new Intent(MyStoryActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                // The main screen is finished too when instance() returns one, so it is checked
                // for null first.
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                member_nolv_ly.setVisibility(View.VISIBLE);
                scrollview.setVisibility(View.GONE);
            }
        }else{
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.public_back_iv) {
            finish();
        }
    }
}
