/*
 * Shows a paged list of bill entries for the member whose id arrives in the launching intent, and
 * opens a detail screen for a tapped entry. onCreate reads the id, wires the pull-to-refresh list
 * to its adapter and asks for page 1; onRefresh resets the page and onLoadMore advances it, and
 * both go through getMemberTask. The reply comes back through onSuccess or onFailure, which share
 * the page field with the request side. A failed or rejected request steps the page back, so the
 * next load-more asks for the same page again. Every path ends in setnotifyListView, which stops
 * the refresh and load-more indicators.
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
import com.talrofen.cn.Adapter.MemberbillListAdapter;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Model.MemberBillListModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.QLXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemberBillActivity extends BaseActivity implements QLXListView.IXListViewListener,AdapterView.OnItemClickListener,View.OnClickListener{
    private ImageView publicBackIv;
    private QLXListView activityMemberNolv;
    /**
     * Only handed to the adapter at construction; after the first reply, setData gives the adapter
     * memberModelList instead.
     */
    private List<MemberBillListModel> basememberModelList=new ArrayList<>();
    /**
     * Rows of all pages loaded so far; on page 1 it is swapped for the freshly parsed list, and
     * later pages append to it.
     */
    private List<MemberBillListModel> memberModelList=new ArrayList<>();
    private MemberbillListAdapter memberAdapter;
    /**
     * page is the 1-based page last asked for; size is both the page length sent to the server and
     * the threshold that decides whether more pages may exist.
     */
    private int page = 1,size=20;
    private String userId;
    private LinearLayout memberNolvLy;//无数据时显示
    private TextView memberNolvTv;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberbill);
        // Key shared with MemberDetailActivity, which puts the member id under it before starting
        // this screen.
        userId=getIntent().getStringExtra(MemberDetailActivity.MEMBER_ID);
        initView();
        getMemberTask(page);
    }
    /**
     * 控件初始化和添加监听
     */
    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        activityMemberNolv = (QLXListView) findViewById(R.id.activity_member_nolv);
        activityMemberNolv.setXListViewListener(this);
        activityMemberNolv.setCacheColorHint(0x00000000);
        activityMemberNolv.setOnItemClickListener(this);

        memberNolvLy = (LinearLayout) findViewById(R.id.member_nolv_ly);//无数据时显示
        memberNolvTv = (TextView) findViewById(R.id.member_nolv_tv);
        memberAdapter = new MemberbillListAdapter(this, basememberModelList);
        activityMemberNolv.setAdapter(memberAdapter);
        // Load-more starts off; onSuccess turns it on only after a full page arrives.
        setLoadMore(false);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getMemberTask(page);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request is sent; every failure path lowers it again, so a failed page
        // 3 leaves page at 2.
        page = page + 1;
        getMemberTask(page);
    }
    /**
     * 是否允许加载更多
     *
     * @param isLoadMore ：是否
     */
    protected void setLoadMore(boolean isLoadMore) {
        // Besides the footer's pull-to-load, the header time view is shown or hidden with it.
        if (isLoadMore) {
            activityMemberNolv.setPullLoadEnable(true, true);
            activityMemberNolv.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            activityMemberNolv.setPullLoadEnable(false, true);
            activityMemberNolv.getmHeaderTimeView().setVisibility(View.GONE);
        }

    }
    /**
     * adapter数据更新
     */
    protected void setnotifyListView() {
        // Called after every reply, including failures and empty pages, so the list's spinners
        // always stop.
        memberAdapter.notifyDataSetChanged();
        activityMemberNolv.stopRefresh();
        activityMemberNolv.stopLoadMore();
    }
    /**
     * 网络请求方法
     * @param page ：第几页
     */
    public void getMemberTask(int page) {
        // 验证网络是否连接
        if (DeviceUtils.isNetworkAvalible(this)) {
            // The common request JSON is extended with page, size and user_id, then sent as the
            // single form field "data" after passing through dataRes.
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("page", page);
            jsonObject.put("size",size);
            jsonObject.put("user_id",userId);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            mape.put("data",
                    PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil
                    .getHeaders(this));
            // Server base address plus the bill list path; this activity receives the reply in
            // onSuccess or onFailure.
            RequestFactory.getRequestManager().post(
                    PublicNetworkUtil.getNetWorkHead(this)
                            + getString(R.string.get_member_bill_lsit_url),
                    requestEntity, this);
        } else {
            // When offline, a toast is shown, no request is sent and the page steps back.
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            // Uses the field, because the parameter of the same name shadows it; the page never
            // drops below 1.
            if (this.page > 1) this.page--;
            setnotifyListView();
        }

    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine", responseEntity.getResponse());
        if (responseEntity.getCode() == 200) {// 得到服务器的数据
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine", responseEntity.getResponse());
            // Status 1 carries data, -1 means the session is gone and the user must log in, and
            // any other value carries a message in "msg".
            if (jsonObject.getInteger("status") == 1) {
                // The rows sit in data.list; data arrives as a string and is parsed again before
                // the list is read.
                List<MemberBillListModel> memberModels = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("list"), MemberBillListModel.class);
                if (memberModels != null && memberModels.size() > 0) {
                    Log.i("shine", memberModels.toString());
                    // A full page suggests more rows may follow: 20 rows turn load-more on, 7 rows
                    // turn it off.
                    if (memberModels.size() < size) {
                        setLoadMore(false);
                    } else {
                        setLoadMore(true);
                    }
                    // On page 1 the old rows are dropped and the parsed list itself becomes
                    // memberModelList, so later pages append to that object.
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
                    // An empty first page shows the no-data layout in place of the list; an empty
                    // later page keeps the list and only turns load-more off.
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
                // Opens login and closes this screen and, when one exists, the main screen.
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
            // A non-200 HTTP code shows a generic network error and rolls the page back like the
            // other failure paths.
            ToastUtil.show(getString(R.string.networkError));
            if (page > 1) page--;
            setnotifyListView();
        }

    }

    @Override
    public void onFailure(Throwable throwable) {
        super.onFailure(throwable);
        // Runs after the base class's handling of the throwable.
        if (page > 1) page--;
        setnotifyListView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MemberBillListModel memberBillListModel = (MemberBillListModel) parent.getAdapter().getItem(position);
        Intent intent=new Intent(this,MemberBillDetailActivity.class);
        // The entry id goes out as a string under "id", the key MemberBillDetailActivity reads.
        intent.putExtra("id",String.valueOf(memberBillListModel.getId()));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener, so any click here closes the screen.
        finish();
    }
}
