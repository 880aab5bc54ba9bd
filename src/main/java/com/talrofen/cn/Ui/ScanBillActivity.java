/*
 * Shows a merchant's scan bill records as a paged, pull-to-refresh list and opens a detail screen
 * for a tapped record. onCreate reads the merchant id from the intent and requests page 1.
 * onRefresh resets to page 1 and onLoadMore asks for the next page, and each request is answered
 * in onSuccess or onFailure. Those callbacks share the page field with the requesters: each error
 * path steps it back so the next load-more repeats the same page, and each path ends in
 * setnotifyListView so the list's refresh and load-more indicators stop.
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
import com.talrofen.cn.Adapter.ScanBillAdapter;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Model.ScanBillModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.QLXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens for the list's pulls, row clicks and the back button's clicks; network replies come
 * through the onSuccess and onFailure overrides.
 */
public class ScanBillActivity extends BaseActivity implements QLXListView.IXListViewListener, AdapterView.OnItemClickListener,View.OnClickListener{

    private QLXListView activityMemberNolv;
    private LinearLayout memberNolvLy;
    private TextView memberNolvTv;
    /**
     * Only the adapter's initial empty list; onSuccess later hands the adapter memberModelList
     * through setData.
     */
    private List<ScanBillModel> basememberModelList = new ArrayList<ScanBillModel>();
    private ScanBillAdapter memberAdapter;
    /**
     * Rows loaded so far; a page-1 reply replaces it with the parsed list and later pages append
     * to it.
     */
    private List<ScanBillModel> memberModelList = new ArrayList<ScanBillModel>();
    /**
     * 1-based number of the latest requested page; it never drops below 1 because every step-back
     * is guarded by page > 1.
     */
    private int page = 1;
    /**
     * Sent as page_size and also compared with each reply's length to decide whether more pages
     * may exist.
     */
    private int size = 20;
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private String merchant_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanbill);
        merchant_id = getIntent().getStringExtra("merchant_id");
        initView();
        // page is still 1 here, so the first request fills the list from the start.
        getMemberTask(page);
    }

    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);
        publicTitleTv.setText(getString(R.string.woke_shsjl));
        activityMemberNolv = (QLXListView) findViewById(R.id.activity_member_nolv);
        activityMemberNolv.setXListViewListener(this);
        activityMemberNolv.setCacheColorHint(0);
        activityMemberNolv.setOnItemClickListener(this);
        memberNolvLy = (LinearLayout) findViewById(R.id.member_nolv_ly);
        memberNolvTv = (TextView) findViewById(R.id.member_nolv_tv);
        memberAdapter = new ScanBillAdapter(this, basememberModelList);
        activityMemberNolv.setAdapter(memberAdapter);
        // Load-more starts off; onSuccess turns it on only after a full page arrives.
        setLoadMore(false);
    }



    @Override
    public void onRefresh() {
        // Resetting to 1 makes onSuccess replace the rows rather than append to them.
        page = 1;
        getMemberTask(page);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request, so onSuccess sees the page being asked for; a request
        // that fails steps it back.
        page++;
        getMemberTask(page);
    }

    /**
     * Switches pull-to-load and the header time view on or off together; onSuccess calls it after
     * each non-empty or empty reply.
     */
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
     * Called on every outcome, success or failure, so the indicators started by a pull never stay
     * running.
     */
    protected void setnotifyListView() {
        memberAdapter.notifyDataSetChanged();
        activityMemberNolv.stopRefresh();
        activityMemberNolv.stopLoadMore();

    }

    /**
     * Without network a toast is shown, nothing is sent and the page steps back. The JSON payload goes through
     * dataRes and travels as the single form field "data"; the reply arrives in onSuccess.
     */
    public void getMemberTask(int page) {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            // The parameter shadows the field, so this.page is needed to step back the counter
            // that onLoadMore advanced.
            if (this.page > 1) this.page--;
            setnotifyListView();
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            //****业务相关数据传递
            jsonObject.put("page", page);
            jsonObject.put("page_size", size);
            jsonObject.put("merchant_id",merchant_id);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            // Passing this as the callback delivers the reply to this activity's onSuccess or
            // onFailure.
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_pay_recode_url), requestEntity, this);
        }
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine", responseEntity.getResponse());
        // Only HTTP 200 bodies are parsed; any other code shows a network error toast and steps
        // the page back.
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine", responseEntity.getResponse());
            // status 1 is success, -1 sends the user to login, and any other value shows the
            // server's msg.
            if (jsonObject.getInteger("status") == 1) {
                JSONObject dataJson = JSON.parseObject(jsonObject.getString("data"));
                // The records are read from the list array inside the data object.
                List<ScanBillModel> memberModels = JSON.parseArray(dataJson.getString("list"), ScanBillModel.class);
                if (memberModels != null && memberModels.size() > 0) {
                    Log.i("shine", memberModels.toString());
                    // A short page means the server has no more: with 45 records and size 20,
                    // pages 1 and 2 return 20 and keep load-more on, and page 3 returns 5 and
                    // turns it off.
                    if (memberModels.size() < size) {
                        setLoadMore(false);
                    } else {
                        setLoadMore(true);
                    }
                    // The page field, not the reply, decides whether this was a refresh or a
                    // load-more.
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
                    // An empty first page swaps the list for the empty-state layout; an empty
                    // later page keeps the list shown, as happens when the total is an exact
                    // multiple of 20.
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
                // Opens login, then finishes this screen and MainActivity if its instance exists.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(jsonObject.getString("msg"));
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
        // The row is read through the adapter the list view reports for this click, so position is
        // resolved against the same adapter the click came from.
        ScanBillModel memberBillListModel = (ScanBillModel)adapterView.getAdapter().getItem(position);
        Intent intent = new Intent(this,ScanBillDetailActivity.class);
        // Passed whole under the key "id"; ScanBillDetailActivity reads it back with
        // getSerializableExtra under that key and casts it to ScanBillModel.
        intent.putExtra("id",memberBillListModel);
        startActivity(intent);
    }

    /**
     * Only the back image registers this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View view) {
      finish();
    }

}
