/*
 * Shows the signed-in user's BC profile. If the user's is_open flag is 1, the detail scroll view
 * is shown and one POST fetches the data; otherwise a placeholder layout is shown and no request
 * is made. MybcInfoTask builds the form body and passes the activity itself as the callback, so
 * the reply lands in onSuccess. onSuccess parses the JSON and hands the model to showData. A
 * status of -1 sends the user to the login screen and closes both this screen and the main one.
 */
package com.talrofen.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.talrofen.cn.Manager.UserManage;
import com.talrofen.cn.Model.MyBcInfoModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.imge.GlideImageLoaderUtil;

import java.util.HashMap;

public class MyBcInfoActivity extends BaseActivity implements View.OnClickListener{

    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private RelativeLayout mypageUserinfoRl;
    private ImageView mypagePic;
    private TextView mybcNameTv;
    private TextView mybcIdTv;
    private TextView mybcZhuboTv;
    private TextView mybcMerchantTv;
    private RelativeLayout mypageBcinfoRl;
    private TextView mybcTimeTv;
    private TextView mybcConturyTv;
    private TextView mybcQukuaiNameTv;
    private TextView mybcPhoneTv;
    private TextView mybcUnserNameTv;
    private TextView mybc_qukuai_url_tv;
    private ScrollView bc_src_slv;
    private RelativeLayout mybc_nobc_rl;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybcinfo);
        initView();
        // This is the same is_open check as in initView, so a request is sent only when the detail
        // view is the one visible.
        if (UserManage.getUser().getIs_open()==1){
            MybcInfoTask();
        }
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        mypageUserinfoRl = findViewById(R.id.mypage_userinfo_rl);
        mypagePic = findViewById(R.id.mypage_pic);
        mybcNameTv =  findViewById(R.id.mybc_name_tv);
        mybcIdTv =  findViewById(R.id.mybc_id_tv);
        mybcZhuboTv =  findViewById(R.id.mybc_zhubo_tv);
        mybcMerchantTv =  findViewById(R.id.mybc_merchant_tv);
        mypageBcinfoRl =findViewById(R.id. mypage_bcinfo_rl);
        mybcTimeTv =  findViewById(R.id.mybc_time_tv);
        mybcConturyTv =  findViewById(R.id.mybc_contury_tv);
        mybcQukuaiNameTv =  findViewById(R.id.mybc_qukuai_name_tv);
        mybcPhoneTv =  findViewById(R.id.mybc_phone_tv);
        mybcUnserNameTv =  findViewById(R.id.mybc_unser_name_tv);
        mybc_qukuai_url_tv =  findViewById(R.id.mybc_qukuai_url_tv);
        bc_src_slv =  findViewById(R.id.bc_src_slv);
        mybc_nobc_rl =  findViewById(R.id.mybc_nobc_rl);
        // Exactly one of the two containers is visible: the detail scroll view when is_open is 1,
        // and the empty-state layout for any other value.
        if (UserManage.getUser().getIs_open()==1){
            bc_src_slv.setVisibility(View.VISIBLE);
            mybc_nobc_rl.setVisibility(View.GONE);
        }else {
            bc_src_slv.setVisibility(View.GONE);
            mybc_nobc_rl.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Fills every detail field from one parsed model and loads the logo, using the same drawable
     * for both image fallback arguments. Only onSuccess calls it, and only with a non-null model.
     */
    public void showData(MyBcInfoModel myBcInfoModel){
        mybcNameTv.setText(myBcInfoModel.getName());
        mybcIdTv.setText("BC ID："+myBcInfoModel.getId()+"");
        // Prefixing with "" turns the value into text. If a getter returns an int, passing it
        // straight to setText would read it as a string resource id instead of showing the number.
        mybcZhuboTv.setText(""+myBcInfoModel.getSumSignPodcast());
        mybcMerchantTv.setText(""+myBcInfoModel.getSumBcMerchant());
        mybcTimeTv.setText(""+myBcInfoModel.getCreate_time());
        mybcConturyTv.setText(""+ myBcInfoModel.getArea());
        mybcQukuaiNameTv.setText(myBcInfoModel.getCoinName());
        mybc_qukuai_url_tv.setText(myBcInfoModel.getBlock_browser_url());
        mybcPhoneTv.setText(""+myBcInfoModel.getTelnumber());
        mybcUnserNameTv.setText( myBcInfoModel.getContact_name());
        GlideImageLoaderUtil.loadImage(this,myBcInfoModel.getLogo(),false,50,R.drawable.bg_more_head_nologin,R.drawable.bg_more_head_nologin,mypagePic);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
        }
    }


    /**
     * Without a network connection this only shows a toast. Otherwise it adds emall_id from
     * UserManage to the shared request JSON and serializes it. The string goes through
     * PublicNetworkUtil.dataRes and is sent as the single form field data, with the shared
     * headers, to the network head plus the get_bcinfo_url path.
     */
    public void MybcInfoTask(){
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("emall_id",UserManage.getUserId());
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<String, String>();
            Log.i("shineask",jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask",mape.toString());
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager()
                    .post(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_bcinfo_url)
                            , requestEntity, this);
        }
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine",responseEntity.toString());
        // Code 200 means the HTTP exchange succeeded. The body's own status then picks the
        // outcome: 1 shows the data, -1 forces a new login, and anything else shows the server's
        // msg.
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine",responseEntity.getResponse());
            if (jsonObject.getInteger("status")==1){
                MyBcInfoModel myBcInfoModel =JSON.parseObject(jsonObject.getString("data"),MyBcInfoModel.class);
                Log.i("shinemyBcInfoModel",String.valueOf(myBcInfoModel));
                // When data yields no model, parseObject returns null and the server's msg is
                // shown instead of the details.
                if (null!=myBcInfoModel){
                    showData(myBcInfoModel);
                }else {
                    ToastUtil.show( jsonObject.getString("msg"));
                }
            }else if (jsonObject.getInteger("status")==-1){
                // Status -1 is treated as an ended session. The login screen opens, this activity
                // finishes, and the main activity is finished too when an instance exists, so
                // going back does not return to signed-in screens.
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            }else {
                ToastUtil.show( jsonObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }
}
