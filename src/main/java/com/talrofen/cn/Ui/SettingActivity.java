/*
 * Shows the settings screen: one row opens the safety screen, one opens the language screen, and
 * one starts logout. Logout shows a confirmation popup that is built once and reused. Confirming
 * dismisses it and posts a logout request, and a status 1 response clears the stored user, closes
 * the main screen if it exists, and opens login.
 */
package com.talrofen.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.talrofen.cn.Manager.UserManage;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.PopupWindowManager;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

/**
 * One click handler also serves the popup's buttons, because this activity is passed as their
 * listener.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{

    private ImageView   publicBackIv;                                                   //返回键
    private TextView    publicTitleTv;                                                  //标题栏
    private RelativeLayout settingSafeSettingRl;                                        //安全设置
    private RelativeLayout settingLuangueSettingRl;                                     //语言设置
    private RelativeLayout settingLogOutRl;                                             //注销登录
    /**
     * Created on the first logout tap and reused afterwards; it stays null until then.
     */
    private PopupWindow popupWindow;                                                    //弹出框

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private  void initView(){
        publicBackIv=(ImageView)findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv=(TextView)findViewById(R.id.public_title_tv);
        settingSafeSettingRl=(RelativeLayout)findViewById(R.id.setting_safe_setting_rl);
        settingSafeSettingRl.setOnClickListener(this);
        settingLuangueSettingRl=(RelativeLayout)findViewById(R.id.setting_luangue_setting_rl);
        settingLuangueSettingRl.setOnClickListener(this);
        settingLogOutRl=(RelativeLayout)findViewById(R.id.setting_log_out_rl);
        settingLogOutRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int ViewId=view.getId();
        if(ViewId==R.id.public_back_iv){
            finish();
        }else if(ViewId==R.id.setting_safe_setting_rl){
            //安全设置
            Intent intent=new Intent(this,SafeActivity.class);
            startActivity(intent);
        }else if(ViewId==R.id.setting_luangue_setting_rl){
            //语言设置
            Intent intent=new Intent(this,LanguageActivity.class);
            startActivity(intent);
        }else if(ViewId==R.id.setting_log_out_rl){
            //退出登录popupWindow
            if (popupWindow == null) {
                // Passing this routes the popup's ok1 and tv_cancel2 buttons back into this
                // onClick.
                popupWindow = PopupWindowManager.createLoginrMenuWindow(SettingActivity.this, this);
            }
            popupWindow.showAtLocation(settingLogOutRl, Gravity.TOP, 0, 0);
        }else if(ViewId==R.id.ok1){
            //确定退出
            if (popupWindow != null) {
                popupWindow.dismiss();
                LoginOutTask();
            }
        }else if(ViewId==R.id.tv_cancel2){
            //取消
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    //退出登录请求
    public void LoginOutTask() {
        // Sends only the common fields, wrapped by dataRes as the form field "data".
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> mape = new HashMap<>();
        mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        requestEntity.setFormRequestBody(mape);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(SettingActivity.this));
        // Loading text is shown before the post is made.
        showLoadingText(getString(R.string.setting_zx));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(SettingActivity.this)+getString(R.string.login_out), requestEntity, this);
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        // Runs the base class handling before this screen reads the response.
        super.onSuccess(responseEntity);
        if(responseEntity.getCode()==200){
            JSONObject jsonObject= JSON.parseObject(responseEntity.getResponse());
            Log.i("shine",responseEntity.getResponse());
            // Status 1 clears the stored user and closes MainActivity before opening login; status
            // -1 opens login without either step.
            if(jsonObject.getInteger("status")==1){
                UserManage.cleanUser();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
                Intent loginIntent=new Intent(this,LoginActivity.class);
                startActivity(loginIntent);
                finish();
            }else if(jsonObject.getInteger("status")==-1){
                Intent intent=new Intent(this,LoginActivity.class);
                startActivity(intent);
                finish();
            } else{
                ToastUtil.show(jsonObject.getString("msg"));
            }
        }else{
            ToastUtil.show(getString(R.string.networkError));
        }
    }
}
