/*
 * Drives the screen where a logged-in account links or unlinks an external account, identified by
 * an id the user enters. On start it fetches the user profile and shows either the bound view or
 * the two-step bind flow. Step one posts the entered id and gets back the candidate verification
 * targets. Step two sends a code, counts down the resend button with a Handler, checks the code to
 * get a verify_token, then asks for a payment password. The PasswordDialog callback onSendCode
 * routes that password to the bind or unbind request according to Pluslive_id, and each success
 * calls initData to refresh; every request uses one envelope and one status rule: 1 success, -1
 * back to login, anything else shows the server msg.
 */
package com.talrofen.cn.Ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talrofen.cn.Model.PlusliveInfoModel;
import com.talrofen.cn.Model.UserInfoModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Ui.DialogUtil.PlusliveInfoDialog;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PasswordDialog;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 绑定Pluslive
 */
public class BindPlusLiveActivity extends BaseActivity implements View.OnClickListener, PlusliveInfoDialog.PlusliveInfoBack, PasswordDialog.IOnIdentifyCodeListener {

    private ImageView publicBackIv;//返回键
    private TextView publicTitleTv;//头标题
    private LinearLayout bindPlusliveLy;//绑定成功的视图
    private TextView noBindPlusliveBt;//解绑
    private LinearLayout noBindPlusliveLy;//未绑定的视图
    private LinearLayout bindPlusliveOneLy;//绑定第一步
    private EditText bindPlusliveOnePlusliveIdEt;//pluslive的填写
    private TextView bindPlusliveOneNextBt;//下一步
    private LinearLayout bindPlusliveTwoLy;//绑定第二步
    private RelativeLayout bindChooseTypeTwoRl;//类型选择框
    private TextView bindChooseTypeTwoTv;//类型的名字
    private TextView bindNumTwoTv;//号码
    private TextView bindSendCodeTwoTv;//发短信
    private EditText bindPlusliveTwoVictoryEt;//验证码的填写
    private TextView bindPlusliveTwoBt;//下一步
    /**
     * Wraps all content; initView hides it, and it becomes visible only when a profile response
     * with data arrives, so nothing shows while loading or after a failed profile fetch.
     */
    private LinearLayout all_show_view_ly;
    private TextView bind_pluslive_tv;//显示已绑定的字段
    /**
     * Reassigned each time a password prompt opens, for unbinding in onClick or for binding after
     * the code check; the bind and unbind callbacks dismiss or clear whichever instance is
     * current.
     */
    private PasswordDialog passwordDialog;//支付密码

    /**
     * Replaced wholesale by the list from GetPlusLiveInfoTask and handed to PlusliveInfoDialog;
     * stays empty until step one succeeds.
     */
    private List<PlusliveInfoModel.ListBean> listBeans = new ArrayList<>();//该用户能绑定的类型
    /**
     * Set only as a side effect of getNumber, so it holds the target last displayed; GetCodeTask,
     * GetCheckCodeTask and BindTask read its type and username, so a step-one success or a
     * ChooseType call must come first or it is still null.
     */
    private PlusliveInfoModel.ListBean listBean;//选择的类型
    /**
     * Copied from the profile by MyUsInfoTask; zero means unbound. onSendCode reads it to decide
     * whether the entered password unbinds or binds, and initData resets it to zero until the
     * refreshed profile arrives.
     */
    private int Pluslive_id = 0;//当前是否绑定
    /**
     * Filled by a successful GetCheckCodeTask and sent with BindTask, tying the bind request to
     * the code that was just verified.
     */
    private String verify_token;//验证码校验返回的唯一码

    /**
     * The API-level annotation follows setBackground, which initView calls and which needs API 16.
     * Views must be looked up before the profile request, because its callback writes into them.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindpluslive);
        initView();//关联控件
        // Its reply decides which layout appears and sets Pluslive_id.
        MyUsInfoTask();//获取个人信息
    }

    /**
     * Called after a successful bind or unbind: it re-requests the profile and resets the local
     * flow state. Clearing both inputs fires their TextWatchers, which remove the listeners from
     * the two next buttons and dim them again.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void initData() {
        MyUsInfoTask();
        // Clears the sent flag so a new bind attempt needs a fresh code before the step-two button
        // proceeds.
        issend=false;
        Pluslive_id = 0;//当前是否绑定
        bindPlusliveOnePlusliveIdEt.setText("");
        bindPlusliveTwoVictoryEt.setText("");
    }

    /**
     * True once GetCodeTask succeeds; onClick refuses the step-two check until then, and only
     * initData resets it.
     */
    private boolean issend = false;//短信是否已发送
    /**
     * Looks up every view and wires clicks. The two next buttons start with no listener and 0.6
     * alpha; each input's TextWatcher attaches the activity as listener, with full alpha, only
     * while its trimmed text is non-empty, so onClick never receives those ids while the field is
     * empty. The step-one watcher refers to bindPlusliveOneNextBt, which is assigned a few lines
     * below, before any text can change.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);
        bindPlusliveLy = (LinearLayout) findViewById(R.id.bind_pluslive_ly);
        noBindPlusliveBt = (TextView) findViewById(R.id.no_bind_pluslive_bt);
        noBindPlusliveBt.setOnClickListener(this);
        noBindPlusliveLy = (LinearLayout) findViewById(R.id.no_bind_pluslive_ly);
        bindPlusliveOneLy = (LinearLayout) findViewById(R.id.bind_pluslive_one_ly);
        bindPlusliveOnePlusliveIdEt = (EditText) findViewById(R.id.bind_pluslive_one_pluslive_id_et);
        bindPlusliveOnePlusliveIdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input made only of spaces counts as empty and keeps the button
                // disabled.
                String Pluslive = bindPlusliveOnePlusliveIdEt.getText().toString().trim();
                if (TextUtils.isEmpty(Pluslive)) {
                    // Removing the listener, not just dimming, is what blocks the click; both
                    // branches set the same drawable, so only alpha shows the state.
                    bindPlusliveOneNextBt.setOnClickListener(null);
                    bindPlusliveOneNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
                    bindPlusliveOneNextBt.setAlpha(0.6f);
                } else {
                    bindPlusliveOneNextBt.setOnClickListener(BindPlusLiveActivity.this);
                    bindPlusliveOneNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
                    bindPlusliveOneNextBt.setAlpha(1f);
                }
            }
        });
        bindPlusliveOneNextBt = (TextView) findViewById(R.id.bind_pluslive_one_next_bt);
        // Initial disabled state, matching what the watcher applies for empty text.
        bindPlusliveOneNextBt.setOnClickListener(null);
        bindPlusliveOneNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        bindPlusliveOneNextBt.setAlpha(0.6f);
        bindPlusliveTwoLy = (LinearLayout) findViewById(R.id.bind_pluslive_two_ly);
        bindChooseTypeTwoRl = (RelativeLayout) findViewById(R.id.bind_choose_type_two_rl);
        bindChooseTypeTwoTv = (TextView) findViewById(R.id.bind_choose_type_two_tv);
        bindChooseTypeTwoTv.setOnClickListener(this);
        bindChooseTypeTwoRl.setOnClickListener(this);
        bindNumTwoTv = (TextView) findViewById(R.id.bind_num_two_tv);
        bindSendCodeTwoTv = (TextView) findViewById(R.id.bind_send_code_two_tv);
        bindSendCodeTwoTv.setOnClickListener(this);
        bindPlusliveTwoVictoryEt = (EditText) findViewById(R.id.bind_pluslive_two_victory_et);
        bindPlusliveTwoVictoryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same gating as step one: the step-two button only gets a listener once a code
                // has been typed.
                String code = bindPlusliveTwoVictoryEt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    bindPlusliveTwoBt.setOnClickListener(null);
                    bindPlusliveTwoBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
                    bindPlusliveTwoBt.setAlpha(0.6f);
                } else {
                    bindPlusliveTwoBt.setOnClickListener(BindPlusLiveActivity.this);
                    bindPlusliveTwoBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
                    bindPlusliveTwoBt.setAlpha(1f);
                }
            }
        });
        bindPlusliveTwoBt = (TextView) findViewById(R.id.bind_pluslive_two_bt);
        bindPlusliveTwoBt.setOnClickListener(null);
        bindPlusliveTwoBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        bindPlusliveTwoBt.setAlpha(0.6f);
        all_show_view_ly=(LinearLayout)findViewById(R.id.all_show_view_ly);
        // Hidden until the profile arrives, so neither the bound nor the unbound layout shows
        // before the server answers.
        all_show_view_ly.setVisibility(View.GONE);
        bind_pluslive_tv=(TextView)findViewById(R.id.bind_pluslive_tv);
    }

    /**
     * Dispatches by view id. The unbind button asks for the payment password first; onSendCode
     * then sees a non-zero Pluslive_id and calls UnBindTask. The step-one and step-two buttons
     * reach here only while their inputs are non-empty.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.public_back_iv) {
            finish();
        } else if (i == R.id.no_bind_pluslive_bt) {
            // A new dialog per tap; this activity registers as its listener so the entered
            // password comes back through onSendCode.
            passwordDialog = new PasswordDialog(this, 1);//设置支付密码弹窗
            passwordDialog.onIdentifyCode(this);
            passwordDialog.show();
            passwordDialog.changeTitle(getString(R.string.bindpluslive_zfmm));
        } else if (i == R.id.bind_pluslive_one_next_bt) {
            GetPlusLiveInfoTask();
        } else if (i == R.id.bind_pluslive_two_bt) {
            //判断下短信是否已发送
            if (!issend){
                // Without a sent code the check is not posted at all, so the server never receives
                // a code the user could not have been given.
                Toast.makeText(this,getString(R.string.bindpluslive_xfsyzm),Toast.LENGTH_LONG).show();
            }else {
                GetCheckCodeTask();
            }
        } else if (i == R.id.bind_send_code_two_tv) {
            // The flag is set once the server has sent a code. The step-two button only checks
            // this flag.
            GetCodeTask();
        } else if (i == R.id.bind_choose_type_two_rl || i == R.id.bind_choose_type_two_tv) {
            // Offers the candidates from step one; the pick returns through ChooseType, which
            // updates listBean via getNumber.
            PlusliveInfoDialog plusliveInfoDialog = new PlusliveInfoDialog(this, listBeans);
            plusliveInfoDialog.setPlusliveInfoBack(this);
            plusliveInfoDialog.show();
        }
    }

    /**
     * 获取个人信息是否绑定
     */
    public void MyUsInfoTask() {
        // Every request in this class checks connectivity first and returns after a toast, so no
        // callback runs and the views keep their current state.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        // Shared request envelope: the base JSON from PublicNetworkUtil plus any extra fields is
        // turned into a string, passed through dataRes, and posted as the single form field data
        // with the common headers.
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> mape = new HashMap<String, String>();
        Log.i("shineask", jsonObject.toJSONString());
        mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", mape.toString());
        requestEntity.setFormRequestBody(mape);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        // The URL is the network head plus a path from string resources. onFailure and
        // onSuccessInBackground have empty bodies, so transport failures leave the screen
        // unchanged and only onSuccess touches views.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_userinfo_url), requestEntity, new IRequestCallback() {
            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shine", responseEntity.toString());
                // Two levels of result: the HTTP code must be 200, then the JSON status decides;
                // any other HTTP code shows the generic network error.
                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shine", responseEntity.getResponse());
                    if (jsonObject.getInteger("status") == 1) {
                        UserInfoModel userInfoModel = JSON.parseObject(jsonObject.getString("data"), UserInfoModel.class);
                        Log.i("ShineuserInfoModel", String.valueOf(userInfoModel));
                        if (userInfoModel != null) {
                            all_show_view_ly.setVisibility(View.VISIBLE);
                            // Stored before the branch so that onSendCode later knows which
                            // request the password is for.
                            Pluslive_id = userInfoModel.getPluslive_id();
                            // Unbound: show step one and hide step two, which also returns the
                            // flow to its start after an unbind.
                            if (userInfoModel.getPluslive_id() == 0) {//该账户没有绑定
                                bindPlusliveLy.setVisibility(View.GONE);
                                noBindPlusliveLy.setVisibility(View.VISIBLE);
                                bindPlusliveOneLy.setVisibility(View.VISIBLE);
                                bindPlusliveTwoLy.setVisibility(View.GONE);
                            } else {//绑定过
                                bindPlusliveLy.setVisibility(View.VISIBLE);
                                noBindPlusliveLy.setVisibility(View.GONE);
                                // Shows the bound id appended to a fixed label.
                                bind_pluslive_tv.setText(getString(R.string.bindpluslive_ybd)+userInfoModel.getPluslive_id());

                            }
                        } else {
                            // Status 1 with no data object shows the server msg, and only the
                            // outer container has become visible.
                            ToastUtil.show(jsonObject.getString("msg"));
                        }
                    } else if (jsonObject.getInteger("status") == -1) {
                        Intent intent = new Intent(BindPlusLiveActivity.this, LoginActivity.class);
                        BindPlusLiveActivity.this.startActivity(intent);
                        BindPlusLiveActivity.this.finish();
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } else {
                    ToastUtil.show(getString(R.string.networkError));
                }
            }
        });
    }

    /**
     * 解绑task
     */
    public void UnBindTask(String paypwd) {
        // Takes the payment password entered in the dialog and sends it as paypwd, with no other
        // extra fields.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("paypwd", paypwd);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> mape = new HashMap<String, String>();
        mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        requestEntity.setFormRequestBody(mape);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.unbind_pluslive), requestEntity, new IRequestCallback() {
            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @SuppressLint("NewApi")
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shine", responseEntity.toString());
                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shine", responseEntity.getResponse());
                    // On success the profile is reloaded through initData, which switches the
                    // screen back to step one once Pluslive_id comes back zero.
                    if (jsonObject.getInteger("status") == 1) {//解绑成功
                        initData();
                        ToastUtil.show(jsonObject.getString("msg"));
                        passwordDialog.dismiss();
                    } else if (jsonObject.getInteger("status") == -1) {//登录过期或者未登录
                        Intent intent = new Intent(BindPlusLiveActivity.this, LoginActivity.class);
                        BindPlusLiveActivity.this.startActivity(intent);
                        BindPlusLiveActivity.this.finish();
                    } else {
                        // On a rejected password the dialog stays open and is cleared for another
                        // attempt.
                        passwordDialog.clean();
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } else {
                    ToastUtil.show(getString(R.string.networkError));
                }
            }
        });
    }

    /**
     * 绑定task
     */
    public void BindTask(String paypwd) {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        // Needs listBean from getNumber and verify_token from GetCheckCodeTask; on the bind path
        // both are set before the password dialog that leads here is opened.
        jsonObject.put("service_type", listBean.getService_type());
        jsonObject.put("username", listBean.getUsername());
        jsonObject.put("verify_token", verify_token);
        jsonObject.put("paypwd", paypwd);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> mape = new HashMap<String, String>();
        mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        requestEntity.setFormRequestBody(mape);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.bind_pluslive), requestEntity, new IRequestCallback() {
            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @SuppressLint("NewApi")
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shine", responseEntity.toString());
                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shine", responseEntity.getResponse());
                    if (jsonObject.getInteger("status") == 1) {//绑定成功
                        ToastUtil.show(jsonObject.getString("msg"));
                        // initData reloads the profile, which now reports a non-zero id and
                        // switches to the bound view.
                        initData();
                        passwordDialog.dismiss();
                    } else if (jsonObject.getInteger("status") == -1) {//登录过期或者未登录
                        Intent intent = new Intent(BindPlusLiveActivity.this, LoginActivity.class);
                        BindPlusLiveActivity.this.startActivity(intent);
                        BindPlusLiveActivity.this.finish();
                    } else {
                        passwordDialog.clean();
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } else {
                    ToastUtil.show(getString(R.string.networkError));
                }
            }
        });
    }

    /**
     * 获取可绑定的信息
     */
    public void GetPlusLiveInfoTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        // Sends the trimmed id from step one; the reply lists where a verification code can be
        // sent.
        jsonObject.put("pluslive_id", bindPlusliveOnePlusliveIdEt.getText().toString().trim());
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> mape = new HashMap<String, String>();
        Log.i("shineask", jsonObject.toJSONString());
        mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", mape.toString());
        requestEntity.setFormRequestBody(mape);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_pluslive_bind_info), requestEntity, new IRequestCallback() {
            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shineassa", responseEntity.toString());
                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shinexx", responseEntity.getResponse());
                    if (jsonObject.getInteger("status") == 1) {
                        PlusliveInfoModel plusliveInfoModel = JSON.parseObject(jsonObject.getString("data"), PlusliveInfoModel.class);
                        Log.i("ShineuserInfoModel", String.valueOf(plusliveInfoModel));
                        if (plusliveInfoModel != null) {
                            // A null or empty list changes nothing: step one stays visible and no
                            // message is shown.
                            if (plusliveInfoModel.getList() != null) {
                                if (plusliveInfoModel.getList().size() > 0) {
                                    bindPlusliveLy.setVisibility(View.GONE);
                                    noBindPlusliveLy.setVisibility(View.VISIBLE);
                                    bindPlusliveOneLy.setVisibility(View.GONE);
                                    bindPlusliveTwoLy.setVisibility(View.VISIBLE);
                                    // The first entry becomes the default target; getNumber
                                    // records it as listBean, so sending a code works without
                                    // opening the type dialog.
                                    listBeans = plusliveInfoModel.getList();
                                    // Type 1 gets one label and every other type the second;
                                    // ChooseType and getNumber split the types the same way.
                                    if (listBeans.get(0).getService_type() == 1) {
                                        bindChooseTypeTwoTv.setText(getString(R.string.bindpluslive_sjyzs));
                                        bindNumTwoTv.setText(getNumber(listBeans.get(0).getService_type(), listBeans.get(0).getUsername()));
                                    } else {
                                        bindChooseTypeTwoTv.setText(getString(R.string.bindpluslive_yxyz));
                                        bindNumTwoTv.setText(getNumber(listBeans.get(0).getService_type(), listBeans.get(0).getUsername()));

                                    }
                                }
                            }

                        }
                    } else if (jsonObject.getInteger("status") == -1) {//登录过期或者未登录
                        Intent intent = new Intent(BindPlusLiveActivity.this, LoginActivity.class);
                        BindPlusLiveActivity.this.startActivity(intent);
                        BindPlusLiveActivity.this.finish();
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } else {
                    ToastUtil.show(getString(R.string.networkError));
                }
            }
        });
    }

    /**
     * 设置显示的号码
     */
    public String getNumber(int Service_type, String Username) {
        // Besides returning the masked text, this records the given type and username in listBean,
        // which later requests read.
        listBean = new PlusliveInfoModel.ListBean();
        listBean.setService_type(Service_type);
        listBean.setUsername(Username);
        String NumberS = "";
        // Type 1: values of seven or more characters keep their first three and last four, e.g.
        // 12345678901 becomes 123****8901; three to six keep the first three, e.g. 12345 becomes
        // 123****; shorter values stay whole before the mask, e.g. 12 becomes 12****.
        if (Service_type == 1) {
            if (Username.length() >= 7) {
                NumberS = Username.substring(0, 3) + "****" + Username.substring(Username.length() - 4, Username.length());
            } else {
                if (Username.length() < 3) {
                    NumberS = Username + "****";
                } else {
                    NumberS = Username.substring(0, 3) + "****";
                }
            }
        } else {
            // Other types are split at the first @. With four or more characters before it, the
            // first three and the last one stay, e.g. abcdef@d becomes abc****f@d; three or fewer
            // stay whole, e.g. abc@d becomes abc****@d and ab@d becomes ab****@d. No @, or @ in
            // first position, leaves the result empty.
            int atIndex = Username.indexOf("@");
            if (atIndex > 0) {
                if (atIndex >= 4) {
                    NumberS = Username.substring(0, atIndex);
                    // NumberS holds only the part before @ here, so the range from atIndex-1 to
                    // atIndex is its last character.
                    NumberS = NumberS.substring(0, 3) + "****" + NumberS.substring(atIndex - 1, atIndex) + Username.substring(atIndex, Username.length());
                } else {
                    if (atIndex < 3) {
                        NumberS = Username.substring(0, atIndex) + "****" + Username.substring(atIndex, Username.length());
                    } else {
                        NumberS = Username.substring(0, 3) + "****" + Username.substring(atIndex, Username.length());
                    }
                }
            }
        }
        return NumberS;
    }

    //发短信task
    protected static final int UPDATE_VERIFICATIONCODE_INTERVAL = 0x01;
    protected static final int DEFAULT_INTERVAL = 60;
    /**
     * Seconds left before another code may be requested; set from the server's frequency field and
     * decremented once per Handler tick.
     */
    protected int verificationCodeInterval;

    /**
     * Sends the code to listBean's username, so a target must already have been shown by step one
     * or picked through ChooseType.
     */
    public void GetCodeTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("type", 6);
        jsonObject.put("username", listBean.getUsername());
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> mape = new HashMap<String, String>();
        Log.i("shineask", jsonObject.toJSONString());
        mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", mape.toString());
        requestEntity.setFormRequestBody(mape);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_verify_code), requestEntity, new IRequestCallback() {
            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shine", responseEntity.toString());
                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shine", responseEntity.getResponse());
                    if (jsonObject.getInteger("status") == 1) {
                        JSONObject jsonObjectR = JSON.parseObject(jsonObject.getString("data"));
                        // The server decides the countdown length, and the Handler starts ticking
                        // right away.
                        verificationCodeInterval = jsonObjectR.getInteger("frequency");
                        // Setting the flag here, only after status 1, is what unlocks the step-two
                        // check in onClick.
                        issend = true;
                        mHandler.sendEmptyMessage(UPDATE_VERIFICATIONCODE_INTERVAL);
                        Toast.makeText(BindPlusLiveActivity.this, getString(R.string.fogget_password_sdsuccess), Toast.LENGTH_LONG).show();
                    } else if (jsonObject.getInteger("status") == -1) {
                        Intent intent = new Intent(BindPlusLiveActivity.this, LoginActivity.class);
                        BindPlusLiveActivity.this.startActivity(intent);
                        BindPlusLiveActivity.this.finish();
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } else {
                    ToastUtil.show(getString(R.string.networkError));
                }
            }
        });
    }

    /**
     * Drives the resend countdown on the thread that created it. Each tick with time left
     * reschedules itself one second later, shows the value and decrements; e.g. frequency 60 shows
     * 60s down to 1s over sixty ticks, and the next tick sees 0, re-enables the button and
     * restores its label.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_VERIFICATIONCODE_INTERVAL:
                    if (verificationCodeInterval > 0) {
                        // The next tick is queued before the value is shown, so the countdown
                        // keeps going one second at a time until the value reaches zero.
                        mHandler.sendEmptyMessageDelayed(UPDATE_VERIFICATIONCODE_INTERVAL, 1000);
                        bindSendCodeTwoTv.setEnabled(false);
                        bindSendCodeTwoTv.setText(verificationCodeInterval + "s");
                        verificationCodeInterval--;
                    } else {
                        bindSendCodeTwoTv.setEnabled(true);
                        bindSendCodeTwoTv.setText(getString(R.string.register_r_send));
                        // Drops any tick still queued, so the countdown stops at zero.
                        mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 验证码验证
     */
    public void GetCheckCodeTask() {
        // Posts the typed code with the current target's type and username; success stores
        // verify_token and opens the password dialog, which leads to BindTask through onSendCode
        // because Pluslive_id is still zero.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("service_type", listBean.getService_type());
        jsonObject.put("username", listBean.getUsername());
        jsonObject.put("verify_code", bindPlusliveTwoVictoryEt.getText().toString().trim());
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> mape = new HashMap<String, String>();
        mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        requestEntity.setFormRequestBody(mape);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.bind_pluslive_verify), requestEntity, new IRequestCallback() {
            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    if (jsonObject.getInteger("status") == 1) {
                        JSONObject jsonObjectR = JSON.parseObject(jsonObject.getString("data"));
                        verify_token = jsonObjectR.getString("verify_token");
                        // The password dialog for binding opens only after the code is accepted,
                        // so BindTask runs with the token just stored.
                        passwordDialog = new PasswordDialog(BindPlusLiveActivity.this, 1);//设置支付密码弹窗
                        passwordDialog.onIdentifyCode(BindPlusLiveActivity.this);
                        passwordDialog.show();
                        passwordDialog.changeTitle(getString(R.string.bindpluslive_zfmm));
                    } else if (jsonObject.getInteger("status") == -1) {
                        Intent intent = new Intent(BindPlusLiveActivity.this, LoginActivity.class);
                        BindPlusLiveActivity.this.startActivity(intent);
                        BindPlusLiveActivity.this.finish();
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } else {
                    ToastUtil.show(getString(R.string.networkError));
                }
            }
        });
    }

    /**
     * 获取个人信息是否绑定
     */
    public void GetMyPliusLiveInfoTask() {
        // Makes the same profile request and layout switch as MyUsInfoTask, but stores no
        // Pluslive_id and sets no bound label, so onSendCode keeps using the earlier value.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> mape = new HashMap<String, String>();
        Log.i("shineask", jsonObject.toJSONString());
        mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", mape.toString());
        requestEntity.setFormRequestBody(mape);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_userinfo_url), requestEntity, new IRequestCallback() {
            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shine", responseEntity.toString());
                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shine", responseEntity.getResponse());
                    if (jsonObject.getInteger("status") == 1) {
                        UserInfoModel userInfoModel = JSON.parseObject(jsonObject.getString("data"), UserInfoModel.class);
                        Log.i("ShineuserInfoModel", String.valueOf(userInfoModel));
                        if (userInfoModel != null) {
                            all_show_view_ly.setVisibility(View.VISIBLE);
                            if (userInfoModel.getPluslive_id() == 0) {//该账户没有绑定
                                bindPlusliveLy.setVisibility(View.GONE);
                                noBindPlusliveLy.setVisibility(View.VISIBLE);
                                bindPlusliveOneLy.setVisibility(View.VISIBLE);
                                bindPlusliveTwoLy.setVisibility(View.GONE);
                            } else {//绑定过
                                bindPlusliveLy.setVisibility(View.VISIBLE);
                                noBindPlusliveLy.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.show(jsonObject.getString("msg"));
                        }
                    } else if (jsonObject.getInteger("status") == -1) {
                        Intent intent = new Intent(BindPlusLiveActivity.this, LoginActivity.class);
                        BindPlusLiveActivity.this.startActivity(intent);
                        BindPlusLiveActivity.this.finish();
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } else {
                    ToastUtil.show(getString(R.string.networkError));
                }
            }
        });
    }

    /**
     * 获取个人信息是否绑定
     */
    public void GetMyPliusLiveEmaillTask() {
        // Request and handling are the same as in GetMyPliusLiveInfoTask.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> mape = new HashMap<String, String>();
        Log.i("shineask", jsonObject.toJSONString());
        mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", mape.toString());
        requestEntity.setFormRequestBody(mape);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_userinfo_url), requestEntity, new IRequestCallback() {
            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shine", responseEntity.toString());
                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shine", responseEntity.getResponse());
                    if (jsonObject.getInteger("status") == 1) {
                        UserInfoModel userInfoModel = JSON.parseObject(jsonObject.getString("data"), UserInfoModel.class);
                        Log.i("ShineuserInfoModel", String.valueOf(userInfoModel));
                        if (userInfoModel != null) {
                            all_show_view_ly.setVisibility(View.VISIBLE);
                            if (userInfoModel.getPluslive_id() == 0) {//该账户没有绑定
                                bindPlusliveLy.setVisibility(View.GONE);
                                noBindPlusliveLy.setVisibility(View.VISIBLE);
                                bindPlusliveOneLy.setVisibility(View.VISIBLE);
                                bindPlusliveTwoLy.setVisibility(View.GONE);
                            } else {//绑定过
                                bindPlusliveLy.setVisibility(View.VISIBLE);
                                noBindPlusliveLy.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.show(jsonObject.getString("msg"));
                        }
                    } else if (jsonObject.getInteger("status") == -1) {
                        Intent intent = new Intent(BindPlusLiveActivity.this, LoginActivity.class);
                        BindPlusLiveActivity.this.startActivity(intent);
                        BindPlusLiveActivity.this.finish();
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } else {
                    ToastUtil.show(getString(R.string.networkError));
                }
            }
        });
    }

    /**
     * Called by PlusliveInfoDialog with the picked entry; through getNumber it replaces listBean,
     * so later code sends and checks go to this target.
     */
    @Override
    public void ChooseType(PlusliveInfoModel.ListBean data) {
        if (data.getService_type() == 1) {
            bindChooseTypeTwoTv.setText(getString(R.string.bindpluslive_sjyzs));
            bindNumTwoTv.setText(getNumber(data.getService_type(), data.getUsername()));
        } else {
            bindChooseTypeTwoTv.setText(getString(R.string.bindpluslive_yxyz));
            bindNumTwoTv.setText(getNumber(data.getService_type(), data.getUsername()));

        }
    }

    /**
     * Required by the dialog listener interface; this screen does nothing on this event.
     */
    @Override
    public void onRequestCode() {

    }

    /**
     * Receives the password typed into PasswordDialog. A non-zero Pluslive_id, set by the last
     * MyUsInfoTask reply, means the account is bound and the password unbinds it; zero means it
     * completes a bind using verify_token.
     */
    @Override
    public void onSendCode(String code) {
        if (Pluslive_id != 0) {
            UnBindTask(code);
        } else {
            BindTask(code);
        }
    }
}
