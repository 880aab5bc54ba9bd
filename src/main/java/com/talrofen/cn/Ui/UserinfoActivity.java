/*
 * Shows the user's profile, fetched from the user-info endpoint in onCreate and again in every
 * onResume, so the first start sends two requests. onSuccess parses the reply into a UserInfoModel
 * and fills the views through showData. It also stores the head image URL in userIconUrl and
 * through UserManage. Tapping the picture row opens UserPhotoActivity with that URL, and the back
 * icon finishes the screen.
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
import com.talrofen.cn.Manager.UserManage;
import com.talrofen.cn.Model.UserInfoModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.UserPhotoActivity;
import com.talrofen.cn.Util.imge.GlideImageLoaderUtil;

import java.util.HashMap;

public class UserinfoActivity extends BaseActivity implements View.OnClickListener {


    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private RelativeLayout userinfoPicRl;
    private ImageView userinfoPicIv;
    private TextView userinfoUserNameTv;
    private TextView userinfoUserUidTv;
    private TextView userinfoUserPhoneTv;
    private TextView userinfoUserStoryTv;
    /**
     * Head image URL from the last successful reply. It stays null until then, and in that case
     * UserPhotoActivity receives a null extra.
     */
    private String userIconUrl;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useinfo);
        initView();
        MyUsInfoTask();

    }

    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);
        userinfoPicRl = (RelativeLayout) findViewById(R.id.userinfo_pic_rl);
        userinfoPicRl.setOnClickListener(this);
        userinfoPicIv = (ImageView) findViewById(R.id.userinfo_pic_iv);
        userinfoUserNameTv = (TextView) findViewById(R.id.userinfo_user_name_tv);
        userinfoUserUidTv = (TextView) findViewById(R.id.userinfo_user_uid_tv);
        userinfoUserPhoneTv = (TextView) findViewById(R.id.userinfo_user_phone_tv);
        userinfoUserStoryTv = (TextView) findViewById(R.id.userinfo_user_story_tv);
    }


    /**
     * Fills the views from one reply: the name view gets the email, the uid view gets getEmall_id
     * and the story view gets the name. The phone view is never set here.
     */
    public void showData(UserInfoModel userInfoModel) {
        userIconUrl = userInfoModel.getHead_img();
        GlideImageLoaderUtil.loadImage(this, userInfoModel.getHead_img(), false, 50, R.drawable.bg_more_head_nologin, R.drawable.bg_more_head_nologin, userinfoPicIv);
        userinfoUserNameTv.setText("" + userInfoModel.getEmail());
        userinfoUserUidTv.setText("" + userInfoModel.getEmall_id());
        userinfoUserStoryTv.setText("" + userInfoModel.getName());


    }

    @Override
    protected void onResume() {
        super.onResume();
        MyUsInfoTask();
    }

    /**
     * Sends only the common fields from getPublicJsonObject. Without a network it shows a toast
     * and does not retry.
     */
    public void MyUsInfoTask() {
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);

            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask", mape.toString());
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post((PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_userinfo_url)), requestEntity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }


    @Override
    public void onSuccess(ResponseEntity responseEntity) {

        Log.i("shine", responseEntity.toString());
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine", responseEntity.getResponse());
            UserInfoModel userInfoModel;
            if (jsonObject.getInteger("status") == 1) {
                userInfoModel = JSON.parseObject(jsonObject.getString("data"), UserInfoModel.class);
                Log.i("ShineuserInfoModel", String.valueOf(userInfoModel));
                // If the data field yields no model, the server's msg is shown instead.
                if (userInfoModel != null) {
                    showData(userInfoModel);
                    UserManage.setHead_img(userInfoModel.getHead_img());
                } else {
                    ToastUtil.show(jsonObject.getString("msg"));
                }
            } else {

                // Status -1 opens the login screen and closes this one; any other non-1 status
                // only shows msg. Either way the MainActivity instance, if present, is finished,
                // so a plain error message also closes the main screen.
                if (jsonObject.getInteger("status") == -1) {
                    Intent loginIntent = new Intent(UserinfoActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    finish();
                } else {
                    ToastUtil.show(jsonObject.getString("msg"));
                }
                if (MainActivity.instance() != null)
                    MainActivity.instance().finish();
            }
        } else {
            // Non-200 codes only show a toast; the views keep whatever they showed before.
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    @Override
    public void onClick(View v) {
        int ViewId = v.getId();
        if (ViewId == R.id.public_back_iv) {
            finish();
        } else if (ViewId == R.id.userinfo_pic_rl) {
            Intent intent = new Intent(UserinfoActivity.this, UserPhotoActivity.class);
            intent.putExtra("userIconUrl", userIconUrl);
            startActivity(intent);

        }
    }


}
