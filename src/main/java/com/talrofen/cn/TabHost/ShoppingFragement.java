/*
 * Shows a shop screen with three swipeable pages, each a pull-to-refresh list of goods fetched
 * page by page from the same list endpoint: index 0 with no filter, index 1 with is_on_sale "1",
 * index 2 with is_on_sale "0". onCreate reads the page to open and registers for EventBus
 * page-switch messages. onCreateView then runs initView, which builds the pages, lists, adapters
 * and tabs, and ends in initPageData, which attaches the pager and asks for page 1 of every list.
 * Each list keeps its own page counter, which its refresh and load-more listeners set before
 * calling its task method. The task's reply handler reads that counter to replace or extend the
 * list and to drop replies for pages that are no longer current.
 */
package com.talrofen.cn.TabHost;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Adapter.ShoppingAdapter;
import com.talrofen.cn.Base.BaseFragement;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Model.MessageEventModel;
import com.talrofen.cn.Model.ShoppingModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Ui.LoginActivity;
import com.talrofen.cn.Ui.ShoppingDetailActivity;
import com.talrofen.cn.Ui.ShoppingSerchActivity;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.QLXListView;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//商城
public class ShoppingFragement extends BaseFragement implements View.OnClickListener {
    /**
     * Holds the three page views in mViewList order. Its current item index (0, 1 or 2) is also
     * what the search button passes on.
     */
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private LayoutInflater mInflater;
    /**
     * Tab titles, index-aligned with mViewList, read by MyPagerAdapter.getPageTitle, so both lists
     * must hold the same number of entries in the same order.
     */
    private List<String> mTitleList = new ArrayList<>();
    /**
     * Filled in initView with view1, view2 and view3 in that order. The pager adapter wraps this
     * same list, so it must be complete before initPageData runs.
     */
    private List<View> mViewList = new ArrayList<>();//view数组
    private View view1, view2, view3;
    private QLXListView allQlxListview;
    /**
     * Empty-state layout of the first page, made visible only when page 1 of its list comes back
     * with no items.
     */
    private LinearLayout allshopping_nolv_ly;
    private QLXListView noQlxListview;
    private LinearLayout noshopping_nolv_ly;
    private QLXListView haveQlxListview;
    private LinearLayout haveshopping_nolv_ly;
    private ImageView shopping_serch_iv;
    /**
     * One adapter per list. Each starts on the shared shoppingModelList and is given its own list
     * through setData once a reply arrives.
     */
    private ShoppingAdapter allShoppingAdapter;
    private ShoppingAdapter noShoppingAdapter;
    private ShoppingAdapter haveShoppingAdapter;
    /**
     * Page counters start at 1, are reset to 1 on refresh, and are raised by one on each
     * load-more, and lowered again when that load-more fails.
     */
    private int allPage = 1;
    private int havePage = 1;
    private int noPage = 1;
    /**
     * Empty list handed to all three adapters at construction; nothing in this class adds to it.
     */
    private List<ShoppingModel> shoppingModelList = new ArrayList<>();
    /**
     * Rows currently shown on the first page. A page-1 reply replaces this reference with the
     * parsed list, and a later page appends to it, so the field and the adapter data stay the same
     * object.
     */
    private List<ShoppingModel> allshoppingModelList = new ArrayList<>();
    private List<ShoppingModel> haveshoppingModelList = new ArrayList<>();
    private List<ShoppingModel> noshoppingModelList = new ArrayList<>();
    /**
     * Index of the page to open on start; -1 means no page was requested and the pager stays on
     * index 0.
     */
    public int position = -1;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            // The "key" argument is the page index to select, applied later in initPageData once
            // the pager has an adapter.
            position = getArguments().getInt("key");
            Log.i("shine", position+"");
        }
        // Registered here and unregistered in onDestroy, so messages can arrive for the whole life
        // of the fragment object.
        EventBus.getDefault().register(this);
    }

    //接收EventBus通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(MessageEventModel message) {
        Log.i("shine", "messageEventModel" + message.getPostion());
        mViewPager.setCurrentItem(message.getPostion());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.marketTitleBg), true);
        }
    }

    //初始化Page
    public void initPageData() {
        MyPagerAdapter mAdapter = new MyPagerAdapter(mViewList);
        mViewPager.setAdapter(mAdapter);//给ViewPager设置适配器
        // Links tab taps and page swipes; the tab labels follow MyPagerAdapter.getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);//将TabLayout和ViewPager关联起来。
        mTabLayout.setTabsFromPagerAdapter(mAdapter);//给Tabs设置适配器
        // Selecting the page only after setAdapter matters, because a ViewPager with no adapter
        // has no item to move to.
        if(position!=-1){
            mViewPager.setCurrentItem(position);
        }
        MyAllShoppingTask(1);
        MyHaveShoppingTask(1);
        MyNoShoppingTask(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Colors the status bar every time the view is built; onHiddenChanged covers the case
        // where the fragment is only shown again.
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.marketTitleBg), true);
        View view = inflater.inflate(R.layout.fragement_shopping, container, false);
        initView(view);
        return view;
    }


    /**
     * Builds the three pages in a fixed order: it looks up each page's list and empty layout,
     * wires refresh, load-more and item clicks, attaches adapters, then fills mViewList and
     * mTitleList before calling initPageData. The first-page listeners, counter and task have
     * matching versions for the other two pages.
     */
    public void initView(View _view) {
        shopping_serch_iv = (ImageView) _view.findViewById(R.id.shopping_serch_iv);
        shopping_serch_iv.setOnClickListener(this);
        // 获取ViewPager实例
        mViewPager = (ViewPager) _view.findViewById(R.id.vp_view);
        // 获取TabLayout实例
        mTabLayout = (TabLayout) _view.findViewById(R.id.tabs);
        // 获取LayoutInflater实例
        mInflater = LayoutInflater.from(getActivity());
        // 获得要显示的view
        // The three pages come from the same layout, so their child IDs repeat. Each list and
        // empty layout is looked up from its own page root.
        view1 = mInflater.inflate(R.layout.shopping_main_item, null);
        view2 = mInflater.inflate(R.layout.shopping_main_item, null);
        view3 = mInflater.inflate(R.layout.shopping_main_item, null);
        // listview空时
        allQlxListview = (QLXListView) view1.findViewById(R.id.activity_allshopping_nolv);
        allshopping_nolv_ly = (LinearLayout) view1.findViewById(R.id.allshopping_nolv_ly);
        // A cache color hint of 0 (transparent) keeps the list from drawing an opaque color behind
        // rows while scrolling.
        allQlxListview.setCacheColorHint(0);
        allQlxListview.setXListViewListener(new QLXListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh always goes back to page 1. Any reply still on its way for a higher page
                // will then fail the page check in the handler and be dropped.
                allPage = 1;
                MyAllShoppingTask(allPage);
            }

            @Override
            public void onLoadMore() {
                // The counter is raised before the request is sent, because the response handler
                // reads the field to tell an appended page from a first page. A failed request
                // lowers it again.
                allPage++;
                MyAllShoppingTask(allPage);
            }
        });
        // Load-more starts off and is switched on only by a reply that has items and a non-zero
        // hasNext.
        setAllShoppingLoadMore(false);
        allQlxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long id) {
                // The row is read through the adapter the list view itself reports, so position
                // counts the same rows the list counts. Only the goods id is passed to the detail
                // screen.
                ShoppingModel model = (ShoppingModel) arg0.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), ShoppingDetailActivity.class);
                intent.putExtra(ShoppingDetailActivity.GOOD_ID, model.getGoods_id());
                startActivity(intent);
            }
        });
        // Second page, whose requests carry is_on_sale "1". It repeats the first page's wiring
        // with havePage and MyHaveShoppingTask.
        haveQlxListview = (QLXListView) view2.findViewById(R.id.activity_allshopping_nolv);
        haveshopping_nolv_ly = (LinearLayout) view2.findViewById(R.id.allshopping_nolv_ly);

        haveQlxListview.setCacheColorHint(0);
        haveQlxListview.setXListViewListener(new QLXListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                havePage = 1;
                MyHaveShoppingTask(havePage);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request for the same reason as allPage. For example, from page
                // 2 a load-more asks for page 3, and a failure brings havePage back to 2.
                havePage++;
                MyHaveShoppingTask(havePage);
            }
        });
        setHaveShoppingLoadMore(false);
        haveQlxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long id) {
                ShoppingModel model = (ShoppingModel) arg0.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), ShoppingDetailActivity.class);
                intent.putExtra(ShoppingDetailActivity.GOOD_ID, model.getGoods_id());
                startActivity(intent);
            }
        });
        // Third page, whose requests carry is_on_sale "0". It repeats the same wiring with noPage
        // and MyNoShoppingTask.
        noQlxListview = (QLXListView) view3.findViewById(R.id.activity_allshopping_nolv);
        noshopping_nolv_ly = (LinearLayout) view3.findViewById(R.id.allshopping_nolv_ly);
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
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long id) {
                ShoppingModel model = (ShoppingModel) arg0.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), ShoppingDetailActivity.class);
                intent.putExtra(ShoppingDetailActivity.GOOD_ID, model.getGoods_id());
                startActivity(intent);
            }
        });

        // All three adapters begin on the same empty list. The first successful reply for a page
        // gives that page's adapter its own list.
        allShoppingAdapter = new ShoppingAdapter(getActivity(), shoppingModelList);
        allQlxListview.setAdapter(allShoppingAdapter);
        haveShoppingAdapter = new ShoppingAdapter(getActivity(), shoppingModelList);
        haveQlxListview.setAdapter(haveShoppingAdapter);
        noShoppingAdapter = new ShoppingAdapter(getActivity(), shoppingModelList);
        noQlxListview.setAdapter(noShoppingAdapter);
        // 视图列表数据源添加
        mViewList.add(view1);
        mViewList.add(view2);
        mViewList.add(view3);
        // 页卡标题添加
        String allTitle = getString(R.string.shopping_all);
        String onSaleTitle = getString(R.string.shopping_ysj);
        String offSaleTitle = getString(R.string.shopping_yxj);
        mTitleList.add(allTitle);
        mTitleList.add(onSaleTitle);
        mTitleList.add(offSaleTitle);
        // Fixed mode lays the three tabs out side by side without scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));

        // Called last, since it needs the pages, titles and adapters set up above.
        initPageData();
    }


    @Override
    public void onClick(View v) {
        // Only the search icon has this fragment as its click listener.
        switch (v.getId()) {
            case R.id.shopping_serch_iv:
                Intent intent = new Intent(getActivity(), ShoppingSerchActivity.class);
                // The current page index (0, 1 or 2) is sent as a string, so the search screen
                // learns which of the three lists was showing.
                intent.putExtra(ShoppingSerchActivity.SERCHTYPE, String.valueOf(mViewPager.getCurrentItem()));
                startActivity(intent);
                break;
        }
    }

    // 商城列表数据
    public void MyAllShoppingTask(int page) {
        // 检查网络环境
        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (allPage > 1) allPage--;
            setAllShoppingnotifyListView();
            return;
        }
        // The shared request body from PublicNetworkUtil gets only the page number here; unlike
        // the other two tasks, no is_on_sale filter is added.
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);

        jsonObject.put("page", page);

        RequestEntity reqEntity = new RequestEntity();
        final HashMap<String, String> map = new HashMap<String, String>();
        Log.i("shineask", jsonObject.toJSONString());
        // The whole JSON body goes through PublicNetworkUtil.dataRes and is sent as the single
        // form field "data".
        map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", map.toString());
        reqEntity.setFormRequestBody(map);
        reqEntity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
        // All three lists post to the same URL, built from the network head plus
        // get_shopping_list_url; only the body fields differ.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_shopping_list_url), reqEntity,
                new IRequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity responseEntity) {
                        // A reply that arrives after the fragment has left its activity, or that
                        // answers a page since replaced by a refresh, is dropped.
                        if (getActivity() == null) return;
                        if (page != allPage) return;
                        Log.i("shine", responseEntity.getResponse());
                        // Only an HTTP 200 body is parsed. Any other code shows the generic
                        // network error toast, gives back the page and stops the indicators.
                        if (responseEntity.getCode() == 200) {
                            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                            Log.i("shine", responseEntity.getResponse());
                            // Status 1 is the success case. The list sits in data.shopList and
                            // data.hasNext tells whether more pages exist.
                            if (jsonObject.getInteger("status") == 1) {
                                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                                int hasNext = data.getInteger("hasNext");
                                List<ShoppingModel> _shoppingModelArryList = JSON.parseArray(data.getString("shopList"), ShoppingModel.class);
                                if (_shoppingModelArryList != null && _shoppingModelArryList.size() > 0) {
                                    Log.i("shine", _shoppingModelArryList.toString());
                                    allshopping_nolv_ly.setVisibility(View.GONE);
                                    // hasNext of 0 turns load-more off; any other value turns it
                                    // on. This setting is updated only when the page has items; an
                                    // empty page turns load-more off below.
                                    if (hasNext == 0) {
                                        setAllShoppingLoadMore(false);
                                    } else {
                                        setAllShoppingLoadMore(true);
                                    }
                                    // Only a reply for the page last requested by a refresh or
                                    // load-more gets here, so the allPage field decides whether it
                                    // replaces or extends the list. A refresh resets the field to
                                    // 1 before its request goes out.
                                    if (allPage == 1) {
                                        allshoppingModelList.clear();
                                        allshoppingModelList = _shoppingModelArryList;
                                        allShoppingAdapter.setData(allshoppingModelList);
                                    } else {
                                        allshoppingModelList.addAll(_shoppingModelArryList);
                                        allShoppingAdapter.setData(allshoppingModelList);
                                    }
                                    setAllShoppingnotifyListView();
                                } else {
                                    if (allPage == 1) {
                                        allshopping_nolv_ly.setVisibility(View.VISIBLE);
                                        allQlxListview.setVisibility(View.VISIBLE);
                                        allshoppingModelList.clear();
                                        allShoppingAdapter.setData(allshoppingModelList);
                                    } else {
                                        allshopping_nolv_ly.setVisibility(View.GONE);
                                        allQlxListview.setVisibility(View.VISIBLE);
                                    }
                                    setAllShoppingLoadMore(false);
                                    setAllShoppingnotifyListView();
                                }
                            } else if (jsonObject.getInteger("status") == -1) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                                if (MainActivity.instance() != null) {
                                    MainActivity.instance().finish();
                                }
                            } else {
                                // Any other status shows the server's msg text and gives the page
                                // back as in the failure paths.
                                ToastUtil.show(jsonObject.getString("msg"));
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
                    public void onFailure(Throwable cause) {
                        // A transport failure after the fragment has left its activity is ignored.
                        // Otherwise it shows the generic network error and gives the page back.
                        if (getActivity() == null) return;
                        ToastUtil.show(getString(R.string.networkError));
                        if (allPage > 1) allPage--;
                        setAllShoppingnotifyListView();
                    }

                    @Override
                    public void onSuccessInBackground(ResponseEntity responseEntity) {
                    }
                });
    }

    // 商城列表数据
    public void MyHaveShoppingTask(int page) {
        // 检查网络环境
        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (havePage > 1) havePage--;
            setHaveShoppingnotifyListView();
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);

        jsonObject.put("page", page);
        jsonObject.put("is_on_sale", "1");
        RequestEntity reqEntity = new RequestEntity();
        final HashMap<String, String> map = new HashMap<String, String>();
        Log.i("shineask", jsonObject.toJSONString());
        map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", map.toString());
        reqEntity.setFormRequestBody(map);
        reqEntity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_shopping_list_url), reqEntity,
                new IRequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity responseEntity) {
                        if (getActivity() == null) return;
                        // Drops a reply for a page that a refresh or another load-more has since
                        // replaced, as the first list does.
                        if (page != havePage) return;
                        Log.i("shine", responseEntity.getResponse());
                        if (responseEntity.getCode() == 200) {
                            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                            Log.i("shine", responseEntity.getResponse());
                            if (jsonObject.getInteger("status") == 1) {
                                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                                int hasNext = data.getInteger("hasNext");
                                List<ShoppingModel> _shoppingModelArryList = JSON.parseArray(data.getString("shopList"), ShoppingModel.class);
                                if (_shoppingModelArryList != null && _shoppingModelArryList.size() > 0) {
                                    Log.i("shine", _shoppingModelArryList.toString());
                                    haveshopping_nolv_ly.setVisibility(View.GONE);
                                    if (hasNext == 0) {
                                        setHaveShoppingLoadMore(false);
                                    } else {
                                        setHaveShoppingLoadMore(true);
                                    }
                                    // havePage decides between replacing the rows (page 1) and
                                    // appending to them (later pages).
                                    if (havePage == 1) {
                                        haveshoppingModelList.clear();
                                        haveshoppingModelList = _shoppingModelArryList;
                                        haveShoppingAdapter.setData(haveshoppingModelList);
                                    } else {
                                        haveshoppingModelList.addAll(_shoppingModelArryList);
                                        haveShoppingAdapter.setData(haveshoppingModelList);
                                    }
                                    setHaveShoppingnotifyListView();
                                } else {
                                    // An empty page behaves as in the first list: cleared with the
                                    // empty layout on page 1, kept rows on later pages, load-more
                                    // off either way.
                                    if (havePage == 1) {
                                        haveshopping_nolv_ly.setVisibility(View.VISIBLE);
                                        haveQlxListview.setVisibility(View.VISIBLE);
                                        haveshoppingModelList.clear();
                                        haveShoppingAdapter.setData(haveshoppingModelList);
                                    } else {
                                        haveshopping_nolv_ly.setVisibility(View.GONE);
                                        haveQlxListview.setVisibility(View.VISIBLE);
                                    }
                                    setHaveShoppingLoadMore(false);
                                    setHaveShoppingnotifyListView();
                                }
                            } else if (jsonObject.getInteger("status") == -1) {
                                // Status -1 leaves for the login screen exactly as in the first
                                // list.
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                                if (MainActivity.instance() != null) {
                                    MainActivity.instance().finish();
                                }
                            } else {
                                ToastUtil.show(jsonObject.getString("msg"));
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
                    public void onFailure(Throwable cause) {
                        if (getActivity() == null) return;
                        ToastUtil.show(getString(R.string.networkError));
                        if (havePage > 1) havePage--;
                        setHaveShoppingnotifyListView();
                    }

                    @Override
                    public void onSuccessInBackground(ResponseEntity responseEntity) {
                    }
                });

    }

    // 商城列表数据
    public void MyNoShoppingTask(int page) {
        // 检查网络环境
        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (noPage > 1) noPage--;
            setNoShoppingnotifyListView();
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);

        jsonObject.put("page", page);
        jsonObject.put("is_on_sale", "0");
        RequestEntity reqEntity = new RequestEntity();
        final HashMap<String, String> map = new HashMap<String, String>();
        Log.i("shineask", jsonObject.toJSONString());
        map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", map.toString());
        reqEntity.setFormRequestBody(map);
        reqEntity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_shopping_list_url), reqEntity,
                new IRequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity responseEntity) {
                        if (getActivity() == null) return;
                        // Stale-reply check against noPage, matching the other two lists.
                        if (page != noPage) return;
                        Log.i("shine", responseEntity.getResponse());
                        if (responseEntity.getCode() == 200) {
                            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                            Log.i("shine", responseEntity.getResponse());
                            if (jsonObject.getInteger("status") == 1) {
                                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                                int hasNext = data.getInteger("hasNext");
                                List<ShoppingModel> _shoppingModelArryList = JSON.parseArray(data.getString("shopList"), ShoppingModel.class);
                                if (_shoppingModelArryList != null && _shoppingModelArryList.size() > 0) {
                                    noshopping_nolv_ly.setVisibility(View.GONE);
                                    Log.i("shine", _shoppingModelArryList.toString());
                                    if (hasNext == 0) {
                                        setNoShoppingLoadMore(false);
                                    } else {
                                        setNoShoppingLoadMore(true);
                                    }
                                    // noPage decides between replacing the rows (page 1) and
                                    // appending to them (later pages).
                                    if (noPage == 1) {
                                        noshoppingModelList.clear();
                                        noshoppingModelList = _shoppingModelArryList;
                                        noShoppingAdapter.setData(noshoppingModelList);
                                    } else {
                                        noshoppingModelList.addAll(_shoppingModelArryList);
                                        noShoppingAdapter.setData(noshoppingModelList);
                                    }
                                    setNoShoppingnotifyListView();
                                } else {
                                    if (noPage == 1) {
                                        noshopping_nolv_ly.setVisibility(View.VISIBLE);
                                        noQlxListview.setVisibility(View.VISIBLE);
                                        noshoppingModelList.clear();
                                        noShoppingAdapter.setData(noshoppingModelList);
                                    } else {
                                        noshopping_nolv_ly.setVisibility(View.GONE);
                                        noQlxListview.setVisibility(View.VISIBLE);
                                    }
                                    setNoShoppingLoadMore(false);
                                    setNoShoppingnotifyListView();
                                }
                            } else if (jsonObject.getInteger("status") == -1) {
                                // Status -1 leaves for the login screen exactly as in the other
                                // lists.
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                                if (MainActivity.instance() != null) {
                                    MainActivity.instance().finish();
                                }
                            } else {
                                ToastUtil.show(jsonObject.getString("msg"));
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
                    public void onFailure(Throwable cause) {
                        if (getActivity() == null) return;
                        ToastUtil.show(getString(R.string.networkError));
                        if (noPage > 1) noPage--;
                        setNoShoppingnotifyListView();
                    }

                    @Override
                    public void onSuccessInBackground(ResponseEntity responseEntity) {
                    }
                });
    }


    /**
     * Switches the first list's pull-to-load footer and its header time view on or off together.
     */
    protected void setAllShoppingLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            allQlxListview.setPullLoadEnable(true, true);
            allQlxListview.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            allQlxListview.setPullLoadEnable(false, true);
            allQlxListview.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }

    // 为ListView填充数据
    protected void setAllShoppingnotifyListView() {
        // Redraws the rows from the adapter's current data, then ends both refresh and load-more.
        // Every reply and failure path except status -1 ends here, so the indicators do not stay
        // spinning.
        allShoppingAdapter.notifyDataSetChanged();
        allQlxListview.stopRefresh();
        allQlxListview.stopLoadMore();
    }

    /**
     * Same on/off switch as setAllShoppingLoadMore, for the third page's list.
     */
    protected void setNoShoppingLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            noQlxListview.setPullLoadEnable(true, true);
            noQlxListview.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            noQlxListview.setPullLoadEnable(false, true);
            noQlxListview.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }

    protected void setNoShoppingnotifyListView() {
        // Redraws the third page and ends both of its indicators, as setAllShoppingnotifyListView
        // does for the first.
        noShoppingAdapter.notifyDataSetChanged();
        noQlxListview.stopRefresh();
        noQlxListview.stopLoadMore();
    }

    protected void setHaveShoppingLoadMore(boolean isLoadMore) {
        // Same on/off switch as setAllShoppingLoadMore, for the second page's list.
        if (isLoadMore) {
            haveQlxListview.setPullLoadEnable(true, true);
            haveQlxListview.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            haveQlxListview.setPullLoadEnable(false, true);
            haveQlxListview.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }

    // 为ListView填充数据
    protected void setHaveShoppingnotifyListView() {
        // Redraws the second page and ends both of its indicators.
        haveShoppingAdapter.notifyDataSetChanged();
        haveQlxListview.stopRefresh();
        haveQlxListview.stopLoadMore();
    }


    /**
     * Pager adapter over a fixed set of already-inflated page views. Each view is its own page
     * key, and the titles come from the fragment's mTitleList.
     */
    class MyPagerAdapter extends PagerAdapter {

        private List<View> mViewList;

        public MyPagerAdapter(List<View> viewList) {
            this.mViewList = viewList;
        }

        @Override
        public int getCount() {
            // The page count follows the wrapped list, which holds three views once initView has
            // run.
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Because instantiateItem returns the view itself as the key, an identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view object is re-added each time the page is created, so its list, adapter
            // and scroll state survive swipes.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in the list to be re-added by instantiateItem.
            container.removeView(mViewList.get(position));

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the fragment's title list by the same index as the view list.
            return mTitleList.get(position);
        }

    }


}
