/*
 * Builds the account page of the tab screen and keeps it in step with the server. onCreateView
 * inflates the layout and initView fills email, UID and avatar from the cached UserManage user,
 * then MyUsInfoTask fetches fresh user data to update UID, avatar, the cached image URL and the
 * show_pluslive_rl banner. onClick routes each row to an activity, except mypage_pluslive_rl,
 * which first asks the server through isSetPasswordTask whether a payment password exists. Both
 * requests are built the same way and treat status -1 by opening LoginActivity and closing the
 * current screens. onActivityResult reruns the password check when a result comes back with CODER
 * and RESULT_OK.
 */
package com.talrofen.cn.TabHost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Base.BaseFragement;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Manager.UserManage;
import com.talrofen.cn.Model.UserInfoModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Ui.BindPlusLiveActivity;
import com.talrofen.cn.Ui.ContactUsActivity;
import com.talrofen.cn.Ui.LoginActivity;
import com.talrofen.cn.Ui.MyAboutActivity;
import com.talrofen.cn.Ui.MyBackCardActivity;
import com.talrofen.cn.Ui.MyBcInfoActivity;
import com.talrofen.cn.Ui.MyInvateActivity;
import com.talrofen.cn.Ui.MyMemberActivity;
import com.talrofen.cn.Ui.MyStoryActivity;
import com.talrofen.cn.Ui.SetPayPasswordActivity;
import com.talrofen.cn.Ui.SettingActivity;
import com.talrofen.cn.Ui.UserinfoActivity;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.imge.GlideImageLoaderUtil;
import com.githang.statusbar.StatusBarCompat;

import java.util.HashMap;

public class MyFragement extends BaseFragement implements View.OnClickListener {
    /**
     * Request code checked in onActivityResult; isSetPasswordTask runs again only when a result
     * arrives with this value and Activity.RESULT_OK.
     */
    public static int CODER= 3355;
    /**
     * Read only in onClick for R.id.ok; the null check means the click still opens
     * SetPayPasswordActivity when no popup has been set.
     */
    private PopupWindow popupWindow;
    private TextView walletTitleTv;
    private ImageView mypagePic;
    /**
     * Every row here is looked up in initView; all but show_pluslive_rl get this fragment as click
     * listener, while show_pluslive_rl is a banner whose visibility MyUsInfoTask and the close
     * icon change.
     */
    private RelativeLayout mypageUserinfoRl,mypageMystoryRl,mypageBankcardRl,
    mypageMemberRl,mypageBcinfoRl,mypageHelpRl,mypageAboutRl,mypageSettingRl,mypage_invate_rl, mypage_pluslive_rl,show_pluslive_rl;
    /**
     * Filled first from the cached user in initView, then the UID is overwritten with the server
     * value in MyUsInfoTask.
     */
    private TextView mypage_email_tv,mypage_uid_tv;
    private ImageView close_pluslive_iv;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // With show and hide transactions the view is kept, so onCreateView does not run again and
        // the status bar colour must be set here each time the page becomes visible.
        super.onHiddenChanged(hidden);

        if(!hidden){
            StatusBarCompat.setStatusBarColor(getActivity(),getResources().getColor(R.color.marketTitleBg),true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Applied on first creation; onHiddenChanged covers later returns to this tab.
        StatusBarCompat.setStatusBarColor(getActivity(),getResources().getColor(R.color.marketTitleBg),true);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragement_mypage, container,
                false);
        // Must run before the view is returned so listeners, cached text and the request are in
        // place when the page first shows.
        initView(view);
        return view;
    }

    /**
     * Needs UserManage.getUser() to be non-null, since its email, UID and image are read directly
     * without checks.
     */
    public void initView(View view){
        walletTitleTv= (TextView) view.findViewById(R.id.wallet_title_tv);

        mypageUserinfoRl= (RelativeLayout) view.findViewById(R.id.mypage_userinfo_rl);
        mypageUserinfoRl.setOnClickListener(this);
        mypagePic= (ImageView) view.findViewById(R.id.mypage_pic);
        mypageMystoryRl= (RelativeLayout) view.findViewById(R.id.mypage_mystory_rl);
        mypageMystoryRl.setOnClickListener(this);
        mypageBcinfoRl= (RelativeLayout) view.findViewById(R.id.mypage_bcinfo_rl);
        mypageBcinfoRl.setOnClickListener(this);
        mypageMemberRl= (RelativeLayout) view.findViewById(R.id.mypage_member_rl);
        mypageMemberRl.setOnClickListener(this);
        mypageBankcardRl= (RelativeLayout) view.findViewById(R.id.mypage_bankcard_rl);
        mypageBankcardRl.setOnClickListener(this);
        mypageHelpRl= (RelativeLayout) view.findViewById(R.id.mypage_help_rl);
        mypageHelpRl.setOnClickListener(this);
        mypageAboutRl= (RelativeLayout) view.findViewById(R.id.mypage_about_rl);
        mypageAboutRl.setOnClickListener(this);
        mypageSettingRl= (RelativeLayout) view.findViewById(R.id.mypage_setting_rl);
        mypageSettingRl.setOnClickListener(this);
        mypage_email_tv= (TextView) view.findViewById(R.id.mypage_email_tv);
        mypage_uid_tv= (TextView) view.findViewById(R.id.mypage_uid_tv);
        mypage_email_tv.setText(UserManage.getUser().getEmail());
        mypage_invate_rl= (RelativeLayout) view.findViewById(R.id.mypage_invate_rl);
        mypage_invate_rl.setOnClickListener(this);
        // Shows the cached UID at once, with the "UID: " prefix; the same prefix is used when the
        // server reply replaces it.
        mypage_uid_tv.setText("UID: "+UserManage.getUser().getEmall_id());
        //显示用户头像
        GlideImageLoaderUtil.loadImage(getActivity(),UserManage.getUser().getHead_img(),true,50,R.drawable.icon_login,R.drawable.icon_login,
                mypagePic);

        show_pluslive_rl= (RelativeLayout) view.findViewById(R.id.show_pluslive_rl);
        // The banner starts hidden and only becomes visible once the server reports pluslive_id 0,
        // so users who already have one never see it appear.
        show_pluslive_rl.setVisibility(View.GONE);
        close_pluslive_iv= (ImageView) view.findViewById(R.id.close_pluslive_iv);
        close_pluslive_iv.setOnClickListener(this);
        mypage_pluslive_rl= (RelativeLayout) view.findViewById(R.id.mypage_pluslive_rl);
        mypage_pluslive_rl.setOnClickListener(this);

        // Called last because its callback writes into show_pluslive_rl, mypage_uid_tv and
        // mypagePic, which have to be assigned first.
        MyUsInfoTask();
    }

    /*************************************************************************************************************
     * 个人信息接口
     *********************************************************************************************************/
    public void MyUsInfoTask(){
        // When offline a toast is shown and no request is sent, so the page keeps the cached
        // values.
        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            // The common JSON object is serialised, passed through dataRes and sent as the single
            // form field "data", with headers from getHeaders.
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask", mape.toString());
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_userinfo_url), requestEntity, new IRequestCallback() {
                @Override
                public void onSuccess(ResponseEntity responseEntity) {
                    // The reply can arrive after the fragment is detached; returning here avoids
                    // getString and getActivity calls that need an attached fragment.
                    if (!isAdded()) {
                        return;
                    }
                    Log.i("shine", responseEntity.toString());
                    // Only HTTP 200 bodies are parsed; the JSON "status" then picks the branch: 1
                    // updates the page, -1 forces a new login, anything else shows the server's
                    // "msg".
                    if (responseEntity.getCode() == 200) {
                        JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                        Log.i("shine", responseEntity.getResponse());
                        if (jsonObject.getInteger("status") == 1) {
                            String datajson = jsonObject.getString("data");
                            UserInfoModel userInfoModel = JSON.parseObject(datajson, UserInfoModel.class);
                            Log.i("ShineuserInfoModel", String.valueOf(userInfoModel));
                            // A status 1 reply whose "data" yields no model falls back to showing
                            // the server message.
                            if (userInfoModel != null) {
                                //当pluslive_id为0时   显示pluslive那一项
                                if(userInfoModel.getPluslive_id()==0){
                                    // For example pluslive_id 0 shows the banner, while 7 or any
                                    // other value hides it.
                                    show_pluslive_rl.setVisibility(View.VISIBLE);
                                }else{
                                    show_pluslive_rl.setVisibility(View.GONE);
                                }
                                mypage_uid_tv.setText("UID: "+userInfoModel.getEmall_id());
                                //显示用户头像
                                GlideImageLoaderUtil.loadImage(getActivity(),userInfoModel.getHead_img(),true,50,R.drawable.icon_login,R.drawable.icon_login,
                                        mypagePic);
                                // Saving the new image URL in the cache lets onResume reload the
                                // updated avatar without another request.
                                UserManage.setHead_img(userInfoModel.getHead_img());
                            } else {
                                ToastUtil.show(jsonObject.getString("msg"));
                            }
                        } else {
                            // Status -1 opens LoginActivity, finishes the hosting activity and
                            // also finishes MainActivity when its static instance is still set, so
                            // the user cannot navigate back into the tabs.
                            if (jsonObject.getInteger("status") == -1) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                                if(MainActivity.instance()!=null){
                                    MainActivity.instance().finish();
                                }
                            } else {
                                ToastUtil.show(jsonObject.getString("msg"));
                            }

                        }
                    } else {
                        // Any HTTP code other than 200 ends with the generic network error toast.
                        ToastUtil.show(getString(R.string.networkError));
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {

                }

                @Override
                public void onSuccessInBackground(ResponseEntity responseEntity) {

                }
            });
        }
    }
    @Override
    public void onResume() {
        // Runs on every return to the page, for example after UserinfoActivity, reloading the
        // avatar from the cached user.
        super.onResume();
        //显示用户头像
        try {
            GlideImageLoaderUtil.loadImage(getActivity(),UserManage.getUser().getHead_img(),true,50,R.drawable.icon_login,R.drawable.icon_login,
                    mypagePic);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /*************************************************************************************************************
     * 获取当前用户是否已经设置支付密码
     * 返回的data中is_set_paypwd为1表示已经设置，进入绑定pluslive；否则进入设置支付密码
     *********************************************************************************************************/
    public void isSetPasswordTask() {
        // Offline, the check is skipped with a toast and no activity is opened.
        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            // role_type is added before encoding, so it travels inside the encoded "data" field
            // with the common fields.
            jsonObject.put("role_type", "1");
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask", mape.toString());
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity())+getString(R.string.get_is_set_password_url), requestEntity, new IRequestCallback() {
                @Override
                public void onSuccess(ResponseEntity responseEntity) {
                    // Same guard as in MyUsInfoTask: a detached fragment cannot start activities
                    // or read resources.
                    if (!isAdded()) {
                        return;
                    }
                    Log.i("shine", responseEntity.toString());
                    if (responseEntity.getCode() == 200) {
                        JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                        Log.i("shine", responseEntity.getResponse());
                        if (jsonObject.getInteger("status") == 1) {
                            String datajson = jsonObject.getString("data");
                            JSONObject dataObject = JSON.parseObject(datajson);
                            // Example: is_set_paypwd 1 opens BindPlusLiveActivity; 0 or any other
                            // number opens SetPayPasswordActivity with type "tab".
                            int isSetPaypwd = dataObject.getInteger("is_set_paypwd");
                            if (isSetPaypwd == 1) {
                                Intent intent = new Intent(getActivity(), BindPlusLiveActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), SetPayPasswordActivity.class);
                                // The same "type" extra is passed when the ok view is clicked, so
                                // both paths open the password screen the same way.
                                intent.putExtra("type","tab");
                                startActivity(intent);
                            }
                        } else {
                            // Status -1 leads to the same login redirect as in MyUsInfoTask.
                            if (jsonObject.getInteger("status") == -1) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                                if(MainActivity.instance()!=null){
                                    MainActivity.instance().finish();
                                }
                            } else {
                                ToastUtil.show(jsonObject.getString("msg"));
                            }
                            ToastUtil.show(jsonObject.getString("msg"));
                        }
                    } else {
                        ToastUtil.show(getString(R.string.networkError));
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // Only attached fragments show the error, because getString needs an attached
                    // fragment.
                    if (isAdded()) {
                        ToastUtil.show(getString(R.string.networkError));
                    }
                }

                @Override
                public void onSuccessInBackground(ResponseEntity responseEntity) {

                }
            });
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the result code and CODER must match; cancelled results and other request codes do
        // nothing here.
        if (resultCode==Activity.RESULT_OK){
            if(requestCode==CODER){
                isSetPasswordTask();
            }


        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id; an id not listed below is ignored.
        int ViewId= view.getId();
        if(ViewId==R.id.mypage_userinfo_rl){//进入用户
            Intent intent=new Intent(getActivity(),UserinfoActivity.class);
            startActivity(intent);
        }else if(ViewId==R.id.ok){
            if(popupWindow!=null){
                popupWindow.dismiss();
            }
            Intent intent=new Intent(getActivity(),SetPayPasswordActivity.class);
            intent.putExtra("type","tab");
            startActivity(intent);
        }else if(ViewId==R.id.close_pluslive_iv){//关闭pluslive提示框
            // Hides the banner only for this view; a later successful MyUsInfoTask shows it again
            // while pluslive_id is still 0.
            show_pluslive_rl.setVisibility(View.GONE);
        }else if(ViewId==R.id.mypage_mystory_rl){//跳转我的记录
            Intent intent=new Intent(getActivity(),MyStoryActivity.class);
            startActivity(intent);
        }else if(ViewId==R.id.mypage_pluslive_rl){//我的pluslive
            // No activity opens straight away; the destination depends on the server's answer in
            // isSetPasswordTask.
            isSetPasswordTask();
        }
        else if(ViewId==R.id.mypage_bcinfo_rl){//进入bc info
            Intent intent=new Intent(getActivity(),MyBcInfoActivity.class);
            startActivity(intent);
        }else if(ViewId==R.id.mypage_member_rl){//pluslive member
            Intent intent=new Intent(getActivity(),MyMemberActivity.class);
            startActivity(intent);
        }else if(ViewId==R.id.mypage_bankcard_rl){//银行卡
            Intent intent=new Intent(getActivity(),MyBackCardActivity.class);
            startActivity(intent);
        }else if(ViewId==R.id.mypage_help_rl){//客服中心
            Intent intent=new Intent(getActivity(),ContactUsActivity.class);
            startActivity(intent);
        }else if(ViewId==R.id.mypage_about_rl){//关于
            Intent intent=new Intent(getActivity(),MyAboutActivity.class);
            startActivity(intent);
        }else if(ViewId==R.id.mypage_setting_rl){//设置
            Intent intent=new Intent(getActivity(),SettingActivity.class);
            startActivity(intent);
        }else if(ViewId==R.id.mypage_invate_rl){
            Intent intent=new Intent(getActivity(),MyInvateActivity.class);
            startActivity(intent);
        }
    }
}
