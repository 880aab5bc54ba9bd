/*
 * Shows a merchant's orders in four swipeable tabs, each a pull-to-refresh list filled page by
 * page from one order-list endpoint. onCreate reads the merchant id and starting tab from the
 * intent, then initView inflates the four pages, wires their lists and adapters, and calls
 * initPageData to bind the pager and tabs and send the first requests. Each tab has its own
 * request method, page counter, row list, adapter and empty layout; the request bodies differ only
 * in their type filter. A reply either replaces or appends rows depending on that tab's counter,
 * then toggles the empty layout and load-more footer and stops the list's indicators. onResume
 * resets every counter and reloads all four tabs, and the row buttons reach onClick through their
 * view tag.
 */
package com.talrofen.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Adapter.OderManagerAdapter;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Model.OderMangerModel1;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PasswordDialog;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.QLXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//订单管理界面
public class OderManagerActivity extends BaseActivity implements View.OnClickListener, PasswordDialog.IOnIdentifyCodeListener{
    /**
     * Tab strip whose labels end up coming from MyPagerAdapter.getPageTitle once initPageData
     * links it to the pager.
     */
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Tab titles, added in an order that must match mViewList so each label sits over the right
     * page.
     */
    private List<String> mTitleList = new ArrayList<>();
    /**
     * The four inflated pages; the index of a view in this list is its tab index, which
     * onTabSelected maps to a request method.
     */
    private List<View> mViewList = new ArrayList<>();
    private LayoutInflater mInflater;
    private PasswordDialog passwordDialog;

    private String oder_id;
    /**
     * Taken from the launching intent and sent in every request body; it is also forwarded to the
     * detail, shipping and logistics screens.
     */
    private String merchant_id;
    private PopupWindow popupWindowManager;

    /**
     * Widgets and adapter of the all-orders tab (index 0): its list, the page view it was found
     * in, the layout shown when the first page is empty, and the adapter bound to the list.
     */
    private QLXListView allQlxListview;
    private View view1;
    private LinearLayout allshopping_nolv_ly;
    private OderManagerAdapter allShoppingAdapter;

    /**
     * Widgets and adapter of the WAITPAY tab (index 1), laid out like the all-orders group.
     */
    private QLXListView haveQlxListview;
    private View view2;
    private LinearLayout haveshopping_nolv_ly;
    private OderManagerAdapter haveShoppingAdapter;

    /**
     * Widgets and adapter of the WAITSEND tab (index 2).
     */
    private QLXListView noQlxListview;
    private View view3;
    private LinearLayout noshopping_nolv_ly;
    private OderManagerAdapter noShoppingAdapter;

    /**
     * Widgets and adapter of the WAITRECEIVE tab (index 3).
     */
    private QLXListView havenoQlxListview;
    private View view4;
    private LinearLayout havenoshopping_nolv_ly;
    private OderManagerAdapter havenoShoppingAdapter;

    /**
     * One page counter per tab, each starting at 1. Refresh resets a counter to 1 and load-more
     * increments it; a load-more that fails decrements it again. The success callbacks compare
     * it with 1 to choose between replacing and appending.
     */
    private int allPage = 1;
    private int havePage = 1;
    private int noPage = 1;
    private int havenoPage = 1;
    /**
     * Starting tab index, read from the intent extra spelled "postion"; a caller must use that
     * exact key or the default of -1 is kept.
     */
    public int position = -1;

    /**
     * Passed to adapters at construction only; the request callbacks declare a local of the same
     * name that shadows this field.
     */
    private List<OderMangerModel1.DataBean.ListBean> shoppingModelList = new ArrayList<>();
    /**
     * Per-tab rows shown by each adapter. A page-1 reply makes the field point at the reply's
     * list; later pages are appended to it. With page_size 20, page 1 gives 20 rows and a page 2
     * of 20 grows it to 40.
     */
    private List<OderMangerModel1.DataBean.ListBean> allshoppingModelList = new ArrayList<>();
    private List<OderMangerModel1.DataBean.ListBean> haveshoppingModelList = new ArrayList<>();
    private List<OderMangerModel1.DataBean.ListBean> noshoppingModelList = new ArrayList<>();
    private List<OderMangerModel1.DataBean.ListBean> havenoshoppingModelList = new ArrayList<>();

    private int type = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manger);
        merchant_id = getIntent().getStringExtra("merchant_id");
        // Logged under the "shine" tag for debugging; the value only reaches setCurrentItem in
        // initPageData.
        position = getIntent().getIntExtra("postion",-1);
        Log.i("shine",position+"postion");
        initView();
    }

    /**
     * Binds the pre-inflated pages to the pager, links the tab strip to it, installs the tab
     * listener and requests page 1 of every tab.
     */
    public void initPageData(){
        MyPagerAdapter mAdapter = new MyPagerAdapter(mViewList);
        mViewPager.setAdapter(mAdapter);
        // Linking the tab strip to the pager makes a swipe select the matching tab and a tab tap
        // move the pager, so both routes end in onTabSelected.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);

        if (position != -1||position !=0){
            mViewPager.setCurrentItem(position);
        }
        // The listener is attached after setCurrentItem, so the initial page selection does not
        // fire it. The four calls below cover the first load. Tab index 0 to 3 maps to the all,
        // WAITPAY, WAITSEND and WAITRECEIVE requests, in the order the views were added. A
        // selected tab starts again at page 1, so its reply replaces the rows.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Logs the selected tab index under the "shinemao" tag.
                Log.i("shinemao",tab.getPosition()+"");
                if (tab.getPosition()==0){
                    // The assignment resets the counter and passes its new value 1, so the reply
                    // sees allPage == 1 and replaces the rows instead of appending.
                    MyAllShoppingTask(allPage = 1);
                }else if (tab.getPosition()==1){
                    MyHaveShoppingTask(havePage = 1);
                }else if (tab.getPosition()==2){
                    MyNoShoppingTask(noPage = 1);
                }else if (tab.getPosition()==3){
                    MyHaveNoShoppingTask(havenoPage = 1);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // These four requests run side by side; each reply only touches its own tab's counter,
        // list, adapter and views, so their order of arrival does not matter.
        MyAllShoppingTask(1);
        MyHaveShoppingTask(1);
        MyNoShoppingTask(1);
        MyHaveNoShoppingTask(1);
    }

    @Override
    protected void onResume() {		//在回调时候调用刷新数据
        Log.i("RequestManager","xxxxxxxxxxxx");
        super.onResume();
        // Counters go back to 1 before the requests so that every reply takes the replace branch
        // and drops rows from earlier pages.
        allPage = 1;
        havePage = 1;
        noPage = 1;
        havenoPage = 1;
        MyAllShoppingTask(1);
        MyHaveShoppingTask(1);
        MyNoShoppingTask(1);
        MyHaveNoShoppingTask(1);
    }

    /**
     * Inflates the same page layout four times and looks up each list and empty layout inside its
     * own view, so the repeated ids in the layout never clash across tabs.
     */
    public void initView(){
        mViewPager = (ViewPager) findViewById(R.id.vp_view);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mInflater = LayoutInflater.from(this);
        view1 = mInflater.inflate(R.layout.shopping_main_item,null);
        view2 = mInflater.inflate(R.layout.shopping_main_item,null);
        view3 = mInflater.inflate(R.layout.shopping_main_item,null);
        view4 = mInflater.inflate(R.layout.shopping_main_item,null);

        allQlxListview= view1.findViewById(R.id.activity_allshopping_nolv);
        allshopping_nolv_ly = view1.findViewById(R.id.allshopping_nolv_ly);
        // A cache colour hint of 0 makes the list's scrolling cache transparent.
        allQlxListview.setCacheColorHint(0);
        // Pull-down resets the tab to page 1; pull-up asks for the next page, e.g. allPage 2
        // becomes 3 and page 3 is requested, and a failed reply puts it back to 2.
        allQlxListview.setXListViewListener(new QLXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                allPage = 1;
                MyAllShoppingTask(allPage);
            }

            @Override
            public void onLoadMore() {
                allPage++;
                MyAllShoppingTask(allPage);
            }
        });
        // The load-more footer stays off until a reply reports has_next other than 0.
        setAllShoppingLoadMore(false);
        // Opens order detail for the tapped row with its order id as a string and the merchant id.
        allQlxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                OderMangerModel1.DataBean.ListBean shoppingModel =
                        (OderMangerModel1.DataBean.ListBean)parent.getAdapter().getItem(position);
                intent = new Intent(OderManagerActivity.this,OderDetailActivity.class);
                intent.putExtra(OderDetailActivity.SHOPPINGINFO, String.valueOf(shoppingModel.getOrder_id()));
                intent.putExtra(OderDetailActivity.MERCHANT_ID,merchant_id);
                startActivity(intent);
            }
        });

        // Same wiring for the WAITPAY tab, driven by havePage and MyHaveShoppingTask.
        haveQlxListview= view2.findViewById(R.id.activity_allshopping_nolv);
        haveshopping_nolv_ly = view2.findViewById(R.id.allshopping_nolv_ly);
        haveQlxListview.setCacheColorHint(0);
        haveQlxListview.setXListViewListener(new QLXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                havePage = 1;
                MyHaveShoppingTask(havePage);
            }

            @Override
            public void onLoadMore() {
                havePage++;
                MyHaveShoppingTask(havePage);
            }
        });
        setHaveShoppingLoadMore(false);
        haveQlxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                OderMangerModel1.DataBean.ListBean shoppingModel =
                        (OderMangerModel1.DataBean.ListBean)parent.getAdapter().getItem(position);
                intent = new Intent(OderManagerActivity.this,OderDetailActivity.class);
                intent.putExtra(OderDetailActivity.SHOPPINGINFO, String.valueOf(shoppingModel.getOrder_id()));
                intent.putExtra(OderDetailActivity.MERCHANT_ID,merchant_id);
                startActivity(intent);
            }
        });

        // Same wiring for the WAITSEND tab, driven by noPage and MyNoShoppingTask.
        noQlxListview= view3.findViewById(R.id.activity_allshopping_nolv);
        noshopping_nolv_ly = view3.findViewById(R.id.allshopping_nolv_ly);
        noQlxListview.setCacheColorHint(0);
        noQlxListview.setXListViewListener(new QLXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                noPage = 1;
                MyNoShoppingTask(noPage);
            }

            @Override
            public void onLoadMore() {
                noPage++;
                MyNoShoppingTask(noPage);
            }
        });
        setNoShoppingLoadMore(false);
        noQlxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                OderMangerModel1.DataBean.ListBean shoppingModel =
                        (OderMangerModel1.DataBean.ListBean)parent.getAdapter().getItem(position);
                intent = new Intent(OderManagerActivity.this,OderDetailActivity.class);
                intent.putExtra(OderDetailActivity.SHOPPINGINFO, String.valueOf(shoppingModel.getOrder_id()));
                intent.putExtra(OderDetailActivity.MERCHANT_ID,merchant_id);
                startActivity(intent);
            }
        });

        // Same wiring for the WAITRECEIVE tab, driven by havenoPage and MyHaveNoShoppingTask.
        havenoQlxListview= view4.findViewById(R.id.activity_allshopping_nolv);
        havenoshopping_nolv_ly = view4.findViewById(R.id.allshopping_nolv_ly);
        havenoQlxListview.setCacheColorHint(0);
        havenoQlxListview.setXListViewListener(new QLXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                havenoPage = 1;
                MyHaveNoShoppingTask(havenoPage);
            }

            @Override
            public void onLoadMore() {
                havenoPage++;
                MyHaveNoShoppingTask(havenoPage);
            }
        });
        setHaveNoShoppingLoadMore(false);
        havenoQlxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                OderMangerModel1.DataBean.ListBean shoppingModel =
                        (OderMangerModel1.DataBean.ListBean)parent.getAdapter().getItem(position);
                intent = new Intent(OderManagerActivity.this,OderDetailActivity.class);
                intent.putExtra(OderDetailActivity.SHOPPINGINFO, String.valueOf(shoppingModel.getOrder_id()));
                intent.putExtra(OderDetailActivity.MERCHANT_ID,merchant_id);
                startActivity(intent);
            }
        });

        // The activity is passed as the adapters' click listener, so the row buttons handled in
        // onClick report here; their data is replaced later by setData in the request callbacks.
        allShoppingAdapter = new OderManagerAdapter(this,shoppingModelList,this);
        allQlxListview.setAdapter(allShoppingAdapter);

        haveShoppingAdapter = new OderManagerAdapter(this,shoppingModelList,this);
        haveQlxListview.setAdapter(haveShoppingAdapter);

        noShoppingAdapter = new OderManagerAdapter(this,shoppingModelList,this);
        noQlxListview.setAdapter(noShoppingAdapter);

        havenoShoppingAdapter = new OderManagerAdapter(this,haveshoppingModelList,this);
        havenoQlxListview.setAdapter(havenoShoppingAdapter);

        // Adding order fixes the tab indices: 0 all orders, 1 WAITPAY, 2 WAITSEND, 3 WAITRECEIVE.
        mViewList.add(view1);
        mViewList.add(view2);
        mViewList.add(view3);
        mViewList.add(view4);
        String mall_oder_qbdd= getString(R.string.mall_oder_qbdd);
        String mall_oder_dfh= getString(R.string.mall_oder_dfh);
        String mall_oder_dfk= getString(R.string.mall_oder_dfk);
        String mall_oder_dsh= getString(R.string.mall_oder_dsh);
        // Titles are added so index n labels the page added n-th above; swapping entries here
        // would mislabel tabs without changing what they load.
        mTitleList.add(mall_oder_qbdd);
        mTitleList.add(mall_oder_dfk);
        mTitleList.add(mall_oder_dfh);
        mTitleList.add(mall_oder_dsh);

        //设置tab模式，当前为系统默认模式
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        //添加tab选项卡
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(3)));
        // Runs last because it needs the views, adapters and titles built above.
        initPageData();
    }

    @Override
    public void onClick(View view) {
        int ViewId = view.getId();
        if (ViewId == R.id.fahuo_tv){
            OderMangerModel1.DataBean.ListBean listBean=  (OderMangerModel1.DataBean.ListBean)view.getTag();
            // Opens the shipping screen for the tagged order, passing its order id and the
            // merchant id.
            Intent intent = new Intent(OderManagerActivity.this,ShippingInformationActivity.class);
            intent.putExtra(OderDetailActivity.SHOPPINGINFO, String.valueOf(listBean.getOrder_id()));
            intent.putExtra(OderDetailActivity.MERCHANT_ID,merchant_id);
            startActivity(intent);
        }else if (ViewId == R.id.logictic_tv){
            OderMangerModel1.DataBean.ListBean listBean=  (OderMangerModel1.DataBean.ListBean) view.getTag();
            Intent intent = new Intent(OderManagerActivity.this,LogisticsInformationActivity.class);
            intent.putExtra(OderDetailActivity.SHOPPINGINFO, String.valueOf(listBean.getOrder_id()));
            // Uses the first goods item's global_purchase_storage_id, so the order must have at
            // least one goods entry or get(0) throws.
            intent.putExtra(OderDetailActivity.IS_GOBAL, String.valueOf(listBean.getGoods_list().get(0).getGlobal_purchase_storage_id()));
            intent.putExtra(OderDetailActivity.MERCHANT_ID,merchant_id);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestCode() {

    }

    @Override
    public void onSendCode(String code) {
        passwordDialog.dismiss();
        if (TextUtils.isEmpty(code)){
            Toast.makeText(this, getString(R.string.mall_oder_srzfmm), Toast.LENGTH_LONG).show();
        }
    }

    //全部订单
    public void MyAllShoppingTask(final int page){
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("merchant_id", merchant_id);
            jsonObject.put("type", "");
            jsonObject.put("page_size", "20");
            // The reply decides replace versus append from the field allPage, not from this
            // parameter, so a refresh that resets allPage before an older load-more reply arrives
            // makes that reply replace the rows.
            jsonObject.put("page", page);
            jsonObject.put("language", "CN");
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(OderManagerActivity.this) + OderManagerActivity.this.getString(R.string.get_oder_new_manger_list_url), requestEntity, new IRequestCallback() {
                @Override
                public void onSuccess(ResponseEntity data) {
                    // Only HTTP 200 is parsed. Other codes, and failures reaching onFailure,
                    // leave the rows untouched, give back the page and stop the indicators.
                    if (data.getCode() == 200) {
                        JSONObject object = JSON.parseObject(data.getResponse());
                        // Status 1 carries data, -1 means the login has expired, and any other
                        // status shows the server's msg and gives back the page.
                        if (object.getInteger("status") == 1) {
                            OderMangerModel1.DataBean dataBean = JSON.parseObject(object.getString("data"), OderMangerModel1.DataBean.class);
                            // A non-empty page shows the list and hides the empty layout; an empty
                            // page is handled in the else branch below.
                            if (dataBean.getList().size() > 0) {
                                allshopping_nolv_ly.setVisibility(View.GONE);
                                allQlxListview.setVisibility(View.VISIBLE);
                                List<OderMangerModel1.DataBean.ListBean> shoppingModelList = dataBean.getList();
                                // has_next 0 hides the load-more footer, any other value shows it;
                                // e.g. 20 rows with has_next 1 leaves pull-up enabled for page 2.
                                if (dataBean.getHas_next() == 0) {
                                    setAllShoppingLoadMore(false);
                                } else {
                                    setAllShoppingLoadMore(true);
                                }
                                if (allPage == 1) {
                                    // Empties the list the adapter showed before, then the field
                                    // takes the reply's list, which becomes the base for later
                                    // appends.
                                    allshoppingModelList.clear();
                                    allshoppingModelList = shoppingModelList;
                                    allShoppingAdapter.setData(allshoppingModelList);

                                } else {
                                    // Appends onto the list adopted from the page-1 reply and
                                    // hands it to the adapter again.
                                    allshoppingModelList.addAll(shoppingModelList);
                                    allShoppingAdapter.setData(allshoppingModelList);
                                }
                                // Redraws the rows and ends whichever pull indicator started this
                                // request.
                                setAllShoppingnotifyListView();
                            } else {
                                // An empty first page shows the empty layout; an empty later page
                                // keeps the earlier rows, e.g. page 3 empty leaves the 40 rows of
                                // pages 1 and 2 visible.
                                if (allPage == 1) {
                                    allshopping_nolv_ly.setVisibility(View.VISIBLE);
                                    allQlxListview.setVisibility(View.GONE);
                                } else {
                                    allshopping_nolv_ly.setVisibility(View.GONE);
                                    allQlxListview.setVisibility(View.VISIBLE);
                                }
                                // No rows means no further page, so the footer is turned off in
                                // both cases.
                                setAllShoppingLoadMore(false);
                                setAllShoppingnotifyListView();
                            }

                        } else if (object.getInteger("status") == -1) {   //登录过期
                            // Sends the user to the login screen and closes this screen and the
                            // main screen's current instance, if any; nothing here stops the
                            // indicators, since the activity ends.
                            Intent intent = new Intent(OderManagerActivity.this, LoginActivity.class);
                            startActivity(intent);
                            if (null != MainActivity.instance()) {
                                MainActivity.instance().finish();
                            }
                            finish();
                        } else {
                            ToastUtil.show(object.getString("msg"));
                            // Gives back the page taken by onLoadMore so the next pull-up asks for
                            // the same page; page 1 is never lowered.
                            if (allPage > 1) allPage--;
                            setAllShoppingnotifyListView();
                        }
                    } else {
                        ToastUtil.show(getString(R.string.networkError));
                        if (allPage > 1) allPage--;
                        setAllShoppingnotifyListView();
                    }
                }

                @Override
                public void onSuccessInBackground(ResponseEntity responseEntity) {

                }

                @Override
                public void onFailure(Throwable throwable) {
                    ToastUtil.show(getString(R.string.networkError));
                    if (allPage > 1) allPage--;
                    setAllShoppingnotifyListView();
                }
            });
        } else {
            // Without a network connection no request is sent: a toast is shown, the page is
            // given back and the indicators stop.
            ToastUtil.show(OderManagerActivity.this.getString(R.string.fogget_password_wlwt));
            if (allPage > 1) allPage--;
            setAllShoppingnotifyListView();
        }
    }

    //待付款
    public void MyHaveShoppingTask(final int page){
        if (DeviceUtils.isNetworkAvalible(this)) {
                JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
                jsonObject.put("merchant_id", merchant_id);
                jsonObject.put("type", "WAITPAY");
                jsonObject.put("page_size", "20");
                jsonObject.put("page", page);
                jsonObject.put("language", "CN");
                RequestEntity requestEntity = new RequestEntity();
                HashMap<String, String> mape = new HashMap<>();
                mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
                requestEntity.setFormRequestBody(mape);
                requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
                RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(OderManagerActivity.this) + OderManagerActivity.this.getString(R.string.get_oder_new_manger_list_url), requestEntity, new IRequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity data) {
                        // Same outcome handling as the all-orders tab: only 200 is parsed, other
                        // codes and failures toast, give back the page and stop the indicators.
                        if (data.getCode() == 200) {
                            JSONObject object = JSON.parseObject(data.getResponse());
                            if (object.getInteger("status") == 1) {
                                OderMangerModel1.DataBean dataBean = JSON.parseObject(object.getString("data"), OderMangerModel1.DataBean.class);
                                if (dataBean.getList().size() > 0) {
                                    haveshopping_nolv_ly.setVisibility(View.GONE);
                                    haveQlxListview.setVisibility(View.VISIBLE);
                                    List<OderMangerModel1.DataBean.ListBean> shoppingModelList = dataBean.getList();
                                    if (dataBean.getHas_next() == 0) {
                                        setHaveShoppingLoadMore(false);
                                    } else {
                                        setHaveShoppingLoadMore(true);
                                    }
                                    // havePage is read when the reply arrives, so a refresh in the
                                    // meantime turns this reply into a replace.
                                    if (havePage == 1) {
                                        haveshoppingModelList.clear();
                                        haveshoppingModelList = shoppingModelList;
                                        haveShoppingAdapter.setData(haveshoppingModelList);

                                    } else {
                                        haveshoppingModelList.addAll(shoppingModelList);
                                        haveShoppingAdapter.setData(haveshoppingModelList);
                                    }
                                    setHaveShoppingnotifyListView();
                                } else {
                                    // An empty first page shows the tab's empty layout; an empty
                                    // later page keeps the rows already loaded.
                                    if (havePage == 1) {
                                        haveshopping_nolv_ly.setVisibility(View.VISIBLE);
                                        haveQlxListview.setVisibility(View.GONE);
                                    } else {
                                        haveshopping_nolv_ly.setVisibility(View.GONE);
                                        haveQlxListview.setVisibility(View.VISIBLE);
                                    }
                                    setHaveShoppingLoadMore(false);
                                    setHaveShoppingnotifyListView();
                                }

                            } else if (object.getInteger("status") == -1) {   //登录过期
                                // Expired login: open the login screen and close the main screen's
                                // instance, if any, and this one.
                                Intent intent = new Intent(OderManagerActivity.this, LoginActivity.class);
                                startActivity(intent);
                                if (null != MainActivity.instance()) {
                                    MainActivity.instance().finish();
                                }
                                finish();
                            } else {
                                ToastUtil.show(object.getString("msg"));
                                // Undoes the increment from onLoadMore so the same page is asked
                                // for next time.
                                if (havePage > 1) havePage--;
                                setHaveShoppingnotifyListView();
                            }
                        } else {
                            ToastUtil.show(getString(R.string.networkError));
                            if (havePage > 1) havePage--;
                            setHaveShoppingnotifyListView();
                        }
                    }

                    @Override
                    public void onSuccessInBackground(ResponseEntity responseEntity) {

                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        ToastUtil.show(getString(R.string.networkError));
                        if (havePage > 1) havePage--;
                        setHaveShoppingnotifyListView();
                    }
                });
        } else {
            ToastUtil.show(OderManagerActivity.this.getString(R.string.fogget_password_wlwt));
            if (havePage > 1) havePage--;
            setHaveShoppingnotifyListView();
        }
    }


    //待发货
    public void MyNoShoppingTask(final int page){
        if (DeviceUtils.isNetworkAvalible(this)) {
                JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
                jsonObject.put("merchant_id", merchant_id);
                jsonObject.put("type", "WAITSEND");
                jsonObject.put("page_size", "20");
                jsonObject.put("page", page);
                jsonObject.put("language", "CN");
                RequestEntity requestEntity = new RequestEntity();
                HashMap<String, String> mape = new HashMap<>();
                mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
                requestEntity.setFormRequestBody(mape);
                requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
                RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(OderManagerActivity.this) + OderManagerActivity.this.getString(R.string.get_oder_new_manger_list_url), requestEntity, new IRequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity data) {
                        if (data.getCode() == 200) {
                            JSONObject object = JSON.parseObject(data.getResponse());
                            if (object.getInteger("status") == 1) {
                                OderMangerModel1.DataBean dataBean = JSON.parseObject(object.getString("data"), OderMangerModel1.DataBean.class);
                                Log.i("shinemao",dataBean.toString());
                                if (dataBean.getList().size() > 0) {
                                    noshopping_nolv_ly.setVisibility(View.GONE);
                                    noQlxListview.setVisibility(View.VISIBLE);
                                    // has_next 0 disables the footer; any other value enables it.
                                    int hasNext = dataBean.getHas_next();
                                    List<OderMangerModel1.DataBean.ListBean> shoppingModelList = dataBean.getList();
                                    if (hasNext == 0) {
                                        setNoShoppingLoadMore(false);
                                    } else {
                                        setNoShoppingLoadMore(true);
                                    }
                                    // Page 1 replaces the rows with the reply's list; later pages
                                    // append to it.
                                    if (noPage == 1) {
                                        noshoppingModelList.clear();
                                        noshoppingModelList = shoppingModelList;
                                        noShoppingAdapter.setData(noshoppingModelList);

                                    } else {
                                        noshoppingModelList.addAll(shoppingModelList);
                                        noShoppingAdapter.setData(noshoppingModelList);
                                    }
                                    setNoShoppingnotifyListView();
                                } else {
                                    // An empty first page shows the empty layout; an empty later
                                    // page keeps existing rows visible.
                                    if (noPage == 1) {
                                        noshopping_nolv_ly.setVisibility(View.VISIBLE);
                                        noQlxListview.setVisibility(View.GONE);
                                    } else {
                                        noshopping_nolv_ly.setVisibility(View.GONE);
                                        noQlxListview.setVisibility(View.VISIBLE);
                                    }
                                    setNoShoppingLoadMore(false);
                                    setNoShoppingnotifyListView();
                                }

                            } else if (object.getInteger("status") == -1) {   //登录过期
                                // Expired login closes this screen and the main screen's instance
                                // after starting the login screen.
                                Intent intent = new Intent(OderManagerActivity.this, LoginActivity.class);
                                startActivity(intent);
                                if (null != MainActivity.instance()) {
                                    MainActivity.instance().finish();
                                }
                                finish();
                            } else {
                                ToastUtil.show(object.getString("msg"));
                                // Gives back the page taken by load-more, keeping noPage at 1 or
                                // more.
                                if (noPage > 1) noPage--;
                                setNoShoppingnotifyListView();
                            }
                        } else {
                            ToastUtil.show(getString(R.string.networkError));
                            if (noPage > 1) noPage--;
                            setNoShoppingnotifyListView();
                        }
                    }

                    @Override
                    public void onSuccessInBackground(ResponseEntity responseEntity) {

                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        ToastUtil.show(getString(R.string.networkError));
                        if (noPage > 1) noPage--;
                        setNoShoppingnotifyListView();
                    }
                });
        } else {
            ToastUtil.show(OderManagerActivity.this.getString(R.string.fogget_password_wlwt));
            if (noPage > 1) noPage--;
            setNoShoppingnotifyListView();
        }
    }


    //已发货/待收货
    public void MyHaveNoShoppingTask(final int page){
        if (DeviceUtils.isNetworkAvalible(this)) {
                JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
                jsonObject.put("merchant_id", merchant_id);
                jsonObject.put("type", "WAITRECEIVE");
                jsonObject.put("page_size", "20");
                jsonObject.put("page", page);
                jsonObject.put("language", "CN");
                RequestEntity requestEntity = new RequestEntity();
                HashMap<String, String> mape = new HashMap<>();
                mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
                requestEntity.setFormRequestBody(mape);
                requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
                RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(OderManagerActivity.this) + OderManagerActivity.this.getString(R.string.get_oder_new_manger_list_url), requestEntity, new IRequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity data) {
                        if (data.getCode() == 200) {
                            JSONObject object = JSON.parseObject(data.getResponse());
                            if (object.getInteger("status") == 1) {
                                OderMangerModel1.DataBean dataBean = JSON.parseObject(object.getString("data"), OderMangerModel1.DataBean.class);
                                if (dataBean.getList().size() > 0) {
                                    havenoshopping_nolv_ly.setVisibility(View.GONE);
                                    havenoQlxListview.setVisibility(View.VISIBLE);
                                    List<OderMangerModel1.DataBean.ListBean> shoppingModelList = dataBean.getList();
                                    // has_next 0 disables the footer; any other value enables it.
                                    int hasNext = dataBean.getHas_next();
                                    if (hasNext == 0) {
                                        setHaveNoShoppingLoadMore(false);
                                    } else {
                                        setHaveNoShoppingLoadMore(true);
                                    }
                                    // Page 1 replaces the rows; later pages append to the list
                                    // adopted from the page-1 reply.
                                    if (havenoPage == 1) {
                                        havenoshoppingModelList.clear();
                                        havenoshoppingModelList = shoppingModelList;
                                        havenoShoppingAdapter.setData(havenoshoppingModelList);

                                    } else {
                                        havenoshoppingModelList.addAll(shoppingModelList);
                                        havenoShoppingAdapter.setData(havenoshoppingModelList);
                                    }
                                    setHaveNoShoppingnotifyListView();
                                } else {
                                    // An empty first page shows the empty layout; an empty later
                                    // page leaves the loaded rows in place.
                                    if (havenoPage == 1) {
                                        havenoshopping_nolv_ly.setVisibility(View.VISIBLE);
                                        havenoQlxListview.setVisibility(View.GONE);
                                    } else {
                                        havenoshopping_nolv_ly.setVisibility(View.GONE);
                                        havenoQlxListview.setVisibility(View.VISIBLE);
                                    }
                                    setHaveNoShoppingLoadMore(false);
                                    setHaveNoShoppingnotifyListView();
                                }

                            } else if (object.getInteger("status") == -1) {   //登录过期
                                // Expired login ends this screen and the main screen's instance
                                // after opening the login screen.
                                Intent intent = new Intent(OderManagerActivity.this, LoginActivity.class);
                                startActivity(intent);
                                if (null != MainActivity.instance()) {
                                    MainActivity.instance().finish();
                                }
                                finish();
                            } else {
                                ToastUtil.show(object.getString("msg"));
                                // Gives back the page taken by load-more so a later pull-up
                                // repeats it.
                                if (havenoPage > 1) havenoPage--;
                                setHaveNoShoppingnotifyListView();
                            }
                        } else {
                            ToastUtil.show(getString(R.string.networkError));
                            if (havenoPage > 1) havenoPage--;
                            setHaveNoShoppingnotifyListView();
                        }
                    }

                    @Override
                    public void onSuccessInBackground(ResponseEntity responseEntity) {

                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        ToastUtil.show(getString(R.string.networkError));
                        if (havenoPage > 1) havenoPage--;
                        setHaveNoShoppingnotifyListView();
                    }
                });
        } else {
            ToastUtil.show(OderManagerActivity.this.getString(R.string.fogget_password_wlwt));
            if (havenoPage > 1) havenoPage--;
            setHaveNoShoppingnotifyListView();
        }
    }


    /**
     * Turns the all-orders list's pull-up footer on or off and shows or hides its header time view
     * to match.
     */
    protected void setAllShoppingLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            allQlxListview.setPullLoadEnable(true,true);
            allQlxListview.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            allQlxListview.setPullLoadEnable(false,true);
            allQlxListview.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }
    /**
     * Called after every reply or failure except an expired login, so the pull indicators never
     * stay spinning; it also redraws the rows.
     */
    protected void setAllShoppingnotifyListView() {
        allShoppingAdapter.notifyDataSetChanged();
        allQlxListview.stopRefresh();
        allQlxListview.stopLoadMore();
    }


    /**
     * Turns the WAITSEND list's load-more footer and header time view on or off together.
     */
    protected void setNoShoppingLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            noQlxListview.setPullLoadEnable(true,true);
            noQlxListview.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            noQlxListview.setPullLoadEnable(false,true);
            noQlxListview.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }
    /**
     * Redraws the WAITSEND rows and stops both pull indicators after a request ends.
     */
    protected void setNoShoppingnotifyListView() {
        noShoppingAdapter.notifyDataSetChanged();
        noQlxListview.stopRefresh();
        noQlxListview.stopLoadMore();
    }


    /**
     * Turns the WAITRECEIVE list's load-more footer and header time view on or off together.
     */
    protected void setHaveNoShoppingLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            havenoQlxListview.setPullLoadEnable(true,true);
            havenoQlxListview.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            havenoQlxListview.setPullLoadEnable(false,true);
            havenoQlxListview.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }
    /**
     * Redraws the WAITRECEIVE rows and stops both pull indicators after a request ends.
     */
    protected void setHaveNoShoppingnotifyListView() {
        havenoShoppingAdapter.notifyDataSetChanged();
        havenoQlxListview.stopRefresh();
        havenoQlxListview.stopLoadMore();
    }

    /**
     * Turns the WAITPAY list's load-more footer and header time view on or off together.
     */
    protected void setHaveShoppingLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            haveQlxListview.setPullLoadEnable(true,true);
            haveQlxListview.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            haveQlxListview.setPullLoadEnable(false,true);
            haveQlxListview.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }
    /**
     * Redraws the WAITPAY rows and stops both pull indicators after a request ends.
     */
    protected void setHaveShoppingnotifyListView() {
        haveShoppingAdapter.notifyDataSetChanged();
        haveQlxListview.stopRefresh();
        haveQlxListview.stopLoadMore();
    }



    /**
     * Pager adapter over the pre-built page views: pages are never re-inflated, so each list keeps
     * its adapter, rows and listeners while it is off screen.
     */
    class MyPagerAdapter extends PagerAdapter {
        /**
         * Holds the same list object as the activity's mViewList, so the page count follows it.
         */
        private List<View> mViewList;

        public MyPagerAdapter(List<View> mViewList) {
            this.mViewList = mViewList;
        }


        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the view itself, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view to the pager; a page outside the pager's offscreen range is
            // removed in destroyItem and later re-added here, so it never has two parents.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view without discarding it, so it can be added again.
            container.removeView(mViewList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the activity's mTitleList by the same index as the page views.
            return mTitleList.get(position);
        }
    }

}
