/*
 * Shows the user's members as a paged, pull-to-refresh list and opens a member's detail screen on
 * tap. getMemberTask posts a page number with a page size of 10. onSuccess either replaces the
 * list for page 1 or appends to it, and turns load-more on only when a full page came back. The
 * page field links requests and replies: onRefresh resets it, onLoadMore advances it, and the
 * offline, error-status, non-200 and onFailure paths step it back so the next load-more retries
 * that page.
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
import com.talrofen.cn.Adapter.MemberAdapter;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Model.MemberModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.QLXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMemberActivity extends BaseActivity implements QLXListView.IXListViewListener ,AdapterView.OnItemClickListener,View.OnClickListener{
    private ImageView publicBackIv;
    private QLXListView activityMemberNolv;
    private LinearLayout memberNolvLy;
    private TextView memberNolvTv;
    private MemberAdapter memberAdapter;
    /**
     * basememberModelList only seeds the adapter at construction; replies reach the adapter
     * through setData with memberModelList.
     */
    private List<MemberModel> basememberModelList = new ArrayList();
    private List<MemberModel> memberModelList = new ArrayList<>();
    /**
     * page holds the page last requested, stepped back when that request fails; onSuccess reads it
     * to decide between replacing and appending.
     */
    private int page=1,size=10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymember);
        initView();
        getMemberTask(page);
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        activityMemberNolv = findViewById(R.id.activity_member_nolv);
        activityMemberNolv.setXListViewListener(this);
        activityMemberNolv.setCacheColorHint(0);
        activityMemberNolv.setOnItemClickListener(this);
        memberNolvLy = findViewById(R.id.member_nolv_ly);
        memberNolvTv = findViewById(R.id.member_nolv_tv);
        memberAdapter = new MemberAdapter(this, basememberModelList);
        activityMemberNolv.setAdapter(memberAdapter);

        // Load-more stays off until a reply returns a full page.
        setLoadMore(false);
    }

    @Override
    public void onRefresh() {
        page=1;
        getMemberTask(page);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request, so the reply for page 2 is appended rather than
        // replacing the list; a request that fails steps it back.
        page++;
        getMemberTask(page);
    }
    /**
     * Enables or disables pulling to load more on the list, and shows the header's time view only
     * while load-more is on.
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
     * Called after each reply, failure or offline attempt to redraw the list and end both the
     * refresh and load-more indicators, so the pull gestures work again.
     */
    protected void setnotifyListView() {
        memberAdapter.notifyDataSetChanged();
        activityMemberNolv.stopRefresh();
        activityMemberNolv.stopLoadMore();
    }

    /**
     * The parameter page is what gets sent, while this.page is the field stepped back when there
     * is no network. The request JSON gets page and size, is passed through
     * PublicNetworkUtil.dataRes into the form field data, and is posted with the shared headers to
     * the get_member_url path, with the activity as callback.
     */
    public void getMemberTask(int page){
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (this.page > 1) this.page--;
            setnotifyListView();
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("page",page);
            jsonObject.put("size",size);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<String, String>();
            Log.i("shineask",jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager()
                    .post(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_member_url)
                            , requestEntity, this);
        }
    }
    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine",responseEntity.getResponse());
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine",responseEntity.getResponse());
            if (jsonObject.getInteger("status")==1){
                List<MemberModel> memberModels=JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("list"),MemberModel.class);
                if (null!=memberModels&&memberModels.size()>0){
                    Log.i("shine",memberModels.toString());
                    // A page shorter than size is taken as the last page. With size 10, a reply of
                    // 7 rows turns load-more off, while 10 rows leave it on even if no further
                    // rows exist.
                    if (memberModels.size()<size){
                        setLoadMore(false);
                    }else {
                        setLoadMore(true);
                    }
                    // Page 1 replaces whatever was shown, so a refresh drops earlier pages; later
                    // pages are appended to memberModelList before it is handed to the adapter.
                    if (page ==1) {
                        memberModelList.clear();
                        memberModelList = memberModels;
                        memberAdapter.setData(memberModelList);
                    } else {
                        memberModelList.addAll(memberModels);
                        memberAdapter.setData(memberModelList);
                    }
                    setnotifyListView();
                }else {
                    // An empty reply on page 1 means there are no members, so the empty-state
                    // layout is shown. On a later page it means the previous page was the last, so
                    // the list stays visible.
                    if (page==1){
                        memberNolvLy.setVisibility(View.VISIBLE);
                        activityMemberNolv.setVisibility(View.GONE);
                    }else {
                        memberNolvLy.setVisibility(View.GONE);
                        activityMemberNolv.setVisibility(View.VISIBLE);
                    }
                    setLoadMore(false);
                    setnotifyListView();
                }
            }else if (jsonObject.getInteger("status")==-1){
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            }else {
                // Any status other than 1 or -1 hides the list, even if earlier pages were loaded.
                memberNolvLy.setVisibility(View.VISIBLE);
                activityMemberNolv.setVisibility(View.GONE);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter the list reports, and the member's user_id is passed
        // to the detail screen as a String under MEMBER_ID.
        MemberModel memberModel=(MemberModel) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, MemberDetailActivity.class);
        intent.putExtra(MemberDetailActivity.MEMBER_ID, memberModel.getUser_id()+"");
        startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        finish();
    }
}
