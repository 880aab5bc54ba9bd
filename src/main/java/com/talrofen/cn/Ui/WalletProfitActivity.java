/*
 * Lists profit records in pages of size rows, loaded from the get_shouyi_list_new_url endpoint,
 * with pull-to-refresh and load-more. onCreate fetches page 1, onRefresh resets page to 1,
 * onLoadMore raises it before the request, and most failure paths step it back. onSuccess replaces
 * the list for page 1, appends later pages and turns load-more on only when a full page arrives.
 * Tapping a row opens WalletProfitDetailActivity with that record's id.
 */
package com.talrofen.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Adapter.WalletProfitAdapter;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Model.WalletProfitModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.QLXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WalletProfitActivity extends BaseActivity implements QLXListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {


    private ImageView publicBackIv;
    private QLXListView activityMemberNolv;
    private LinearLayout memberNolvLy;
    private TextView memberNolvTv;
    private WalletProfitAdapter memberAdapter;
    /**
     * Backing list given to the adapter when it is built; replies replace it through setData with
     * memberModelList.
     */
    private List<WalletProfitModel> basememberModelList = new ArrayList<>();
    private List<WalletProfitModel> memberModelList = new ArrayList<>();
    private int page = 1;
    /**
     * Rows asked for per request, sent as page_size; a reply with fewer rows than this is taken as
     * the last page.
     */
    private int size = 20;

    private String userId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit);
        userId = getIntent().getStringExtra(MemberDetailActivity.MEMBER_ID);
        initView();
        getMemberTask(page);
    }

    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        activityMemberNolv = (QLXListView) findViewById(R.id.activity_member_nolv);
        activityMemberNolv.setXListViewListener(this);
        activityMemberNolv.setCacheColorHint(0);
        activityMemberNolv.setOnItemClickListener(this);
        memberNolvLy = (LinearLayout) findViewById(R.id.member_nolv_ly);
        memberNolvTv = (TextView) findViewById(R.id.member_nolv_tv);
        memberAdapter = new WalletProfitAdapter(this, basememberModelList);
        activityMemberNolv.setAdapter(memberAdapter);
        // Load-more stays off until the first reply shows a full page.
        setLoadMore(false);
    }


    @Override
    public void onRefresh() {
        page = 1;
        getMemberTask(page);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request, so onSuccess sees the new number and appends
        // instead of replacing; a request that fails steps it back.
        page++;
        getMemberTask(page);
    }

    protected void setLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            activityMemberNolv.setPullLoadEnable(true, true);
            activityMemberNolv.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            activityMemberNolv.setPullLoadEnable(false, true);
            activityMemberNolv.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }

    protected void setnotifyListView() {
        memberAdapter.notifyDataSetChanged();
        activityMemberNolv.stopRefresh();
        activityMemberNolv.stopLoadMore();
    }

    /**
     * The parameter shadows the field: the request uses the argument, while the no-network branch
     * steps back this.page.
     */
    public void getMemberTask(int page) {
        if (DeviceUtils.isNetworkAvalible(this)) {

            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("page", page);
            jsonObject.put("page_size", size);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post((PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_shouyi_list_new_url)), requestEntity, this);

        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (this.page > 1) this.page--;
            setnotifyListView();
        }
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine", responseEntity.getResponse());
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine", responseEntity.getResponse());
            if (jsonObject.getInteger("status") == 1) {
                String data = jsonObject.getString("data");
                JSONObject objectwallet = JSON.parseObject(data);
                String lists = objectwallet.getString("lists");
                List<WalletProfitModel> memberModels = JSON.parseArray(lists, WalletProfitModel.class);
                if (memberModels != null && memberModels.size() > 0) {
                    Log.i("shine", memberModels.toString());
                    // With size 20, a page of 20 rows keeps load-more on and a page of 7 turns it
                    // off. If the last page holds exactly 20, the next load-more returns nothing
                    // and the empty-reply branch turns load-more off.
                    if (memberModels.size() < size) {
                        setLoadMore(false);
                    } else {
                        setLoadMore(true);
                    }
                    // Page 1 clears the old list and then adopts the parsed list, which later
                    // pages append to.
                    if (page == 1) {
                        memberModelList.clear();
                        memberModelList = memberModels;
                        memberAdapter.setData(memberModelList);
                    } else {
                        memberModelList.addAll(memberModels);
                        memberAdapter.setData(memberModelList);
                    }
                    setnotifyListView();
                } else {
                    // An empty page 1 shows the empty-state layout in place of the list; an empty
                    // later page keeps the rows already loaded.
                    if (page == 1) {
                        memberNolvLy.setVisibility(View.VISIBLE);
                        activityMemberNolv.setVisibility(View.GONE);
                    } else {
                        memberNolvLy.setVisibility(View.GONE);
                        activityMemberNolv.setVisibility(View.VISIBLE);
                    }
                    setLoadMore(false);
                    setnotifyListView();
                }
            } else {
                // Status -1 opens the login screen and closes this one; other statuses show msg
                // and give back the page. Both paths finish the MainActivity instance if one
                // exists.
                if (jsonObject.getInteger("status") == -1) {
                    Intent loginIntent = new Intent(WalletProfitActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    finish();
                } else {
                    ToastUtil.show(jsonObject.getString("msg"));
                    if (page > 1) page--;
                    setnotifyListView();
                }
                if (MainActivity.instance() != null)
                    MainActivity.instance().finish();

            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
            if (page > 1) page--;
            setnotifyListView();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Unlike the non-200 path, this adds no toast of its own; it only gives back a page raised
        // by onLoadMore and stops the indicators.
        super.onFailure(throwable);
        if (page > 1) page--;
        setnotifyListView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WalletProfitModel memberBillListModel = (WalletProfitModel) parent.getAdapter().getItem(position);
        Intent intent = new Intent(WalletProfitActivity.this, WalletProfitDetailActivity.class);
        // The id goes out as a String under the "id" key, whatever type getId returns.
        intent.putExtra("id", String.valueOf(memberBillListModel.getId()));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

}
