/*
 * Loads the express companies for the current user and returns the one the user taps to the
 * calling screen. MyCompanyInfoTask posts the request. onSuccess parses the data array, appends an
 * extra entry with shipping_id -1, passes the list to CompanyAdapter and keeps it in
 * newcompanyModelList. onItemClick marks only the tapped entry as chosen and hands it back as the
 * "result" extra with RESULT_OK.
 */
package com.talrofen.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Adapter.CompanyAdapter;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Manager.UserManage;
import com.talrofen.cn.Model.CompanyModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseExpressCompanyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView publicBackIv;
    private TextView    publicTitleTv;
    private ListView companyChooseLv;
    private CompanyAdapter companyAdapter;
    /**
     * Empty list given to the adapter in initView. onSuccess passes a new list through setData
     * rather than filling this one.
     */
    private List<CompanyModel> companyModelList = new ArrayList<>();

    /**
     * Refers to the list most recently given to the adapter, so the position in onItemClick
     * indexes the same entries shown on screen.
     */
    private List<CompanyModel> newcompanyModelList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_company);
        // The request is sent before initView, but onSuccess depends on companyAdapter, which
        // initView creates.
        MyCompanyInfoTask();
        initView();
    }
    /**
     * 获取快递公司列表
     */
    public void MyCompanyInfoTask(){
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            // The user id is sent as an Integer under emall_id, along with the shared request
            // fields.
            jsonObject.put("emall_id", Integer.valueOf(UserManage.getUserId()));

            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<String, String>();
            Log.i("shineask", jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask", mape.toString());
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            // Posts to the host joined with get_company_list_url; this activity handles the reply
            // in onSuccess.
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_company_list_url), requestEntity, this);
        }
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine", responseEntity.toString());
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine", responseEntity.getResponse());
            if (jsonObject.getInteger("status") == 1) {
                // This local list is a new one parsed from the data array; it hides the field of
                // the same name.
                List<CompanyModel> companyModelList = JSON.parseArray(jsonObject.getString("data"), CompanyModel.class);
                // Appends an entry with shipping_id -1, not chosen, named 其它快递. A reply with three
                // companies therefore shows four rows, and this entry is the last.
                CompanyModel companyModel = new CompanyModel();
                companyModel.setShipping_id(-1);
                companyModel.setIschoose(false);
                companyModel.setShipping_name("其它快递");
                companyModelList.add(companyModel);
                newcompanyModelList = companyModelList;
                companyAdapter.setData(companyModelList);
            }else if(jsonObject.getInteger("status") == -1){
                // Status -1 opens LoginActivity and finishes both this screen and MainActivity, if
                // present.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }


    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);

        companyChooseLv = (ListView) findViewById(R.id.company_choose_lv);
        companyAdapter = new CompanyAdapter(this,companyModelList);
        companyChooseLv.setAdapter(companyAdapter);
        companyChooseLv.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.public_back_iv) {       //返回键
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Sets the chosen flag only on the tapped row. For example, tapping position 2 of four
        // leaves index 2 true and indexes 0, 1 and 3 false.
        for (int n=0;n<newcompanyModelList.size();n++){
            if(n==position){
                newcompanyModelList.get(n).setIschoose(true);
            }else {
                newcompanyModelList.get(n).setIschoose(false);
            }
        }
        Intent resultIntent = new Intent();
        // Returns the tapped model under the "result" key with RESULT_OK, then closes this screen.
        resultIntent.putExtra("result", newcompanyModelList.get(position));
        setResult(RESULT_OK,resultIntent);
        finish();
    }
}
