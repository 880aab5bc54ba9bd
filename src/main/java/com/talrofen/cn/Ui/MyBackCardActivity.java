/*
 * Shows the user's bound bank card and lets them add one or unbind it, depending on whether a
 * payment password is set. Every request posts to its own URL with this activity as the callback.
 * onSuccess tells the replies apart by matching entity.getUrl() against the same URL string.
 * Unbinding chains three calls: a PasswordDialog code goes to CheckPasswordTask, the returned
 * verify_token goes to deleteBankTask with the stored card number, and success reloads the card
 * and the password flag. Without a payment password, both add and unbind open a popup that leads
 * to SetPayPasswordActivity.
 */
package com.talrofen.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talrofen.cn.Model.BankModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PasswordDialog;
import com.talrofen.cn.Util.PopupWindowManager;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.HashMap;
import java.util.List;

public class MyBackCardActivity extends BaseActivity implements View.OnClickListener, PasswordDialog.IOnIdentifyCodeListener {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private LinearLayout bankNoBankLy;
    private RelativeLayout bankAddBankRl;
    private LinearLayout bankBankLy;
    private TextView bankBankNameTv;
    private TextView bankBankNumberTv;
    private RelativeLayout bankDeleteBankRl;
    /**
     * Full number of the first card from the last list reply; deleteBankTask sends it, and it
     * stays null until a non-empty list arrives.
     */
    private String accont;
    /**
     * Starts at 0, so taps made before the password check returns are treated as having no
     * password.
     */
    private int is_password=0;  //0 未设置  1 已设置


    /**
     * Replaced on each tap that opens it; the ok branch of onClick dismisses the latest one.
     */
    private PopupWindow popupWindow;




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard);
        initView();
        MyBankTask();
        isSetPasswordTask();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);

        publicTitleTv = findViewById(R.id.public_title_tv);

        bankNoBankLy = findViewById(R.id.bank_no_bank_ly);

        bankAddBankRl = findViewById(R.id.bank_add_bank_rl);
        bankAddBankRl.setOnClickListener(this);

        bankBankLy = findViewById(R.id.bank_bank_ly);


        bankBankNameTv = findViewById(R.id.bank_bank_name_tv);
        bankBankNumberTv = findViewById(R.id.bank_bank_number_tv);


        bankDeleteBankRl = findViewById(R.id.bank_delete_bank_rl);
        bankDeleteBankRl.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on returning from BindBankActivity or SetPayPasswordActivity, so a newly
        // bound card or a new password shows up.
        MyBankTask();
        isSetPasswordTask();
    }

    public void MyBankTask() {


        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));

        } else {
            // Sends only the common fields, packed by dataRes into the data form field.
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);

            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();

            Log.i("shineask", jsonObject.toJSONString());

            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));

            Log.i("shineask", mape.toString());
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));

            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_mybank_url), requestEntity, this);

        }


    }

    public void isSetPasswordTask() {


        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));

        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("role_type","1");

            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();

            Log.i("shineask", jsonObject.toJSONString());

            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));

            Log.i("shineask", mape.toString());
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));

            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_is_set_password_url), requestEntity, this);

        }

    }
    /**
     * Unbinds the card held in accont, authorised by the verify_token returned from the password
     * check rather than by the password itself.
     */
    public void deleteBankTask(String code) {


        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));

        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("bank_card", accont);
            jsonObject.put("verify_token", code);
            jsonObject.put("role_type","1");


            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();

            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));

            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));

            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_unbindcard_url), requestEntity, this);

        }


    }
    /**
     * Sends the entered payment password with service_type 2. On status 1, onSuccess forwards the
     * returned verify_token to deleteBankTask.
     */
    public void CheckPasswordTask(String code) {


        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));

        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("pay_pwd", code);
            jsonObject.put("service_type","2");
            jsonObject.put("role_type","1");


            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();

            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));

            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));

            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_check_paypsw), requestEntity, this);

        }


    }


    @Override
    public void onSuccess(ResponseEntity entity) {
        if (entity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(entity.getResponse());
            if (jsonObject.getInteger("status") == 1) {

                // Each branch rebuilds the full URL the same way the request did, so a change to
                // the head or to a string resource must match on both sides.
                if(entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_mybank_url))){

                    // data is a JSON string that holds a list array; only the first card is shown.
                    List<BankModel> bankModelList = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("list"), BankModel.class);
                    if (bankModelList != null && bankModelList.size() > 0) {
                        bankNoBankLy.setVisibility(View.GONE);
                        bankBankLy.setVisibility(View.VISIBLE);
                        bankBankNameTv.setText(bankModelList.get(0).getBank_name());
                        // Keeps the last four characters, so a number ending 6789 shows 6789; a
                        // number shorter than four characters makes substring throw.
                        String lastFour = bankModelList.get(0).getBank_card().substring(bankModelList.get(0).getBank_card().length() - 4
                                , bankModelList.get(0).getBank_card().length());
                        bankBankNumberTv.setText(lastFour);
                        accont=bankModelList.get(0).getBank_card();

                    } else {
                        bankNoBankLy.setVisibility(View.VISIBLE);
                        bankBankLy.setVisibility(View.GONE);
                    }
                } else if(entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_check_paypsw))){
                    //验证密码成功  提交解绑
                    String verify_token= JSON.parseObject( jsonObject.getString("data")).getString("verify_token");
                    deleteBankTask(verify_token);
                } else if(entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_unbindcard_url))){
                    //解绑成功  更新银行卡
                    ToastUtil.show(jsonObject.getString("msg"));
                    MyBankTask();
                    isSetPasswordTask();
                } else if(entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_is_set_password_url))){
                    //判断是否设置支付密码
                    int is_set_paypwd= JSON.parseObject( jsonObject.getString("data")).getInteger("is_set_paypwd");
                    if(is_set_paypwd==1){
                        is_password=1;
                    }else{
                        is_password=0;
                    }
                }




            } else {

                // Status -1 opens LoginActivity and closes this screen and the main screen if
                // present; other statuses show the server message.
                if (jsonObject.getInteger("status") == -1) {
                    Intent intent = new Intent(MyBackCardActivity.this, LoginActivity.class);
                    MyBackCardActivity.this.startActivity(intent);
                    MyBackCardActivity.this.finish();
                    if (MainActivity.instance() != null) {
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
    public void onClick(View v) {
        int ViewId = v.getId();
        if (ViewId == R.id.public_back_iv) {
            finish();
        } else if (ViewId == R.id.bank_add_bank_rl) {

            // Adding a card needs a payment password first: without one the popup offers to set
            // it, otherwise BindBankActivity opens.
            if(is_password==0){
                // The popup is built on each tap, with the title of the button tapped.
                popupWindow = PopupWindowManager.createSetPasswordWindow(this,getString(R.string.bindcard_szzfmm),this);
                popupWindow.showAtLocation(bankAddBankRl, Gravity.TOP, 0, 0);

            }else{

                Intent intent = new Intent(this, BindBankActivity.class);
                this.startActivity(intent);

            }

        } else if (ViewId == R.id.bank_delete_bank_rl) {
            if(is_password==0){
                popupWindow = PopupWindowManager.createSetPasswordWindow(this,getString(R.string.bindcard_jcbd),this);
                popupWindow.showAtLocation(bankAddBankRl, Gravity.TOP, 0, 0);

            }else{
                // With a password set, unbinding asks for it in a PasswordDialog, whose entered
                // code reaches onSendCode.
                PasswordDialog dialog = new PasswordDialog(this);
                dialog.onIdentifyCode(this);
                dialog.show();
                dialog.changeTitle(getString(R.string.mall_oder_srzfmmyzsf));

            }

        }else if(ViewId==R.id.ok){
            // The ok button belongs to the set-password popup, which was built with this activity
            // passed in; it closes the popup before opening SetPayPasswordActivity.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            Intent intent = new Intent(this, SetPayPasswordActivity.class);
            this.startActivity(intent);
        }
    }

    @Override
    public void onRequestCode() {

    }

    @Override
    public void onSendCode(String code) {
        // Verifies the password with the server before any unbind request is sent.
        CheckPasswordTask(code);

    }
}
