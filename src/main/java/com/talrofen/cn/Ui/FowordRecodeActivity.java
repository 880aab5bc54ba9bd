/*
 * Shows a paged list of records fetched 20 at a time, with pull-to-refresh and load-more on
 * QLXListView. The page field is shared state: onRefresh sets it to 1, onLoadMore raises it, and
 * every failure path lowers it again so the next load-more asks for the same page. onSuccess
 * replaces the list on page 1, appends on later pages, and turns load-more off once a page comes
 * back short. Tapping a row opens FowordRecodeDetailActivity with that row's id.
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
import com.talrofen.cn.Adapter.FowordRecoderAdapter;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.Model.FowordRecoderModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.QLXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @描述 记录列表
 */
public class FowordRecodeActivity extends BaseActivity implements QLXListView.IXListViewListener, AdapterView.OnItemClickListener,View.OnClickListener{
    private ImageView publicBackIv;
    private QLXListView activityMemberNolv;
    /**
     * This list is only the first one handed to the adapter. Later data reaches the adapter
     * through setData with memberModelList.
     */
    private List<FowordRecoderModel> basememberModelList = new ArrayList<>();
    private FowordRecoderAdapter memberAdapter;
    /**
     * On page 1 this reference is replaced by the freshly parsed list, and later pages are
     * appended to that same list.
     */
    private List<FowordRecoderModel> memberModelList = new ArrayList<>();
    private LinearLayout memberNolvLy;
    private TextView memberNolvTv;
    private String userId;
    private int page = 1;
    /**
     * Sent as the page size, and also used as the cutoff: a page with fewer than size items means
     * there are no more pages.
     */
    private int size = 20;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fowordrecode);
        userId=getIntent().getStringExtra(MemberDetailActivity.MEMBER_ID);
        initView();
        // Loads page 1 straight away, while load-more is still off.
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
        memberAdapter = new FowordRecoderAdapter(this, basememberModelList);
        activityMemberNolv.setAdapter(memberAdapter);
        // Load-more stays off until a response brings a full page.
        setLoadMore(false);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getMemberTask(page);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request, and onSuccess reads this field to decide between
        // replacing and appending, so it must still equal the requested page when the response
        // comes back. A request that fails steps it back.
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

    /**
     * Called on every outcome, success or failure, so the list's refresh and load-more indicators
     * always stop.
     */
    protected void setnotifyListView() {
        memberAdapter.notifyDataSetChanged();
        activityMemberNolv.stopRefresh();
        activityMemberNolv.stopLoadMore();
    }
    public void getMemberTask(int page) {
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("page", page);
            jsonObject.put("size", size);

            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_apple_list_url), requestEntity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            // This lowers the field, not the parameter of the same name. For example, a load-more
            // going from page 2 to 3 while offline puts page back to 2.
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
                // The "data" value is a JSON string parsed again to reach "lists", which becomes
                // the model list.
                List<FowordRecoderModel> memberModels = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("lists"), FowordRecoderModel.class);
                if (memberModels != null && memberModels.size() > 0) {

                    Log.i("shine", memberModels.toString());
                    // For example, 20 items keeps load-more on, while 7 turns it off.
                    if (memberModels.size() < size) {
                        setLoadMore(false);
                    } else {
                        setLoadMore(true);
                    }
                    // Page 1 means a first load or a refresh, so the list is replaced rather than
                    // appended.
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
                    // An empty first page switches to the empty-state layout. An empty later page
                    // keeps the list shown, and load-more is turned off in both cases.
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
            } else if (jsonObject.getInteger("status") == -1) {
                Intent intent = new Intent(FowordRecodeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                ToastUtil.show(jsonObject.getString("msg"));
                // Error statuses step page back like the network failures do, so a retry asks for
                // the same page.
                if (page > 1) page--;
                setnotifyListView();
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
            if (page > 1) page--;
            setnotifyListView();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        super.onFailure(throwable);
        if (page > 1) page--;
        setnotifyListView();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item is read from the view's own adapter at the clicked position, and its id is
        // passed as a String extra named "id".
        FowordRecoderModel memberBillListModel = (FowordRecoderModel) adapterView.getAdapter().getItem(position);
        Intent intent = new Intent(FowordRecodeActivity.this, FowordRecodeDetailActivity.class);
        intent.putExtra("id",String.valueOf(memberBillListModel.getId()));
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only publicBackIv registers this listener, so any click that arrives here closes the
        // screen.
        finish();
    }
}
