/*
 * Shows a merchant's orders in four swipeable tabs, one per order status, each loaded from the
 * server page by page. onCreate reads the merchant id, initView builds the four list pages with
 * their pull-to-refresh listeners, and initPageData attaches those pages to a ViewPager linked to
 * a TabLayout, then requests page 1 of every tab. Each tab owns a page counter, a row list, an
 * adapter and two helper methods. Its reply callback either replaces the rows (page 1) or appends
 * them, then stops that list's indicators. Tapping an order's detail view opens either a shipping
 * form, whose OK result reloads all four tabs, or a logistics screen.
 */
package com.talrofen.cn.Ui;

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
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Adapter.OderMangerAdapter;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Manager.UserManage;
import com.talrofen.cn.Model.OderMangerModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.QLXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单管理
 *
 */
public class OderManageActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Tab labels in page order. MyPagerAdapter.getPageTitle reads this list by position, so index
     * N here must describe page N of mViewList.
     */
    private List<String> mTitleList = new ArrayList<>();//页卡标题集合
    /**
     * The four prebuilt pages that MyPagerAdapter serves. They are added in the same order as the
     * requests that send status "0" to "3", so tab index and status value match.
     */
    private List<View> mViewList = new ArrayList<>();//页卡视图集合
    /**
     * All four views are inflated from one layout, so their child ids repeat, and each lookup must
     * be made on the right view rather than on the activity.
     */
    private View view1,view2,view3,view4;//页卡视图
    private LayoutInflater mInflater;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    /**
     * There is one page counter per tab, and each starts at 1. Refresh resets it and load-more
     * advances it; a load-more that fails gives the page back.
     */
    private int allPage = 1;
    private int havePage = 1;
    private int noPage = 1;
    private int havenoPage = 1;


    /**
     * Widgets for the status "0" tab: the pull list, the empty-state layout shown instead of it
     * when page 1 comes back empty, and the adapter that draws its rows.
     */
    private QLXListView allQlxListview;
    private LinearLayout allshopping_nolv_ly;
    private OderMangerAdapter allShoppingAdapter;

    /**
     * The same trio for the status "1" tab, filled by MyHaveShoppingTask.
     */
    private QLXListView haveQlxListview;
    private LinearLayout haveshopping_nolv_ly;
    private OderMangerAdapter haveShoppingAdapter;

    /**
     * The same trio for the status "2" tab, filled by MyNoShoppingTask.
     */
    private QLXListView noQlxListview;
    private LinearLayout noshopping_nolv_ly;
    private OderMangerAdapter noShoppingAdapter;


    /**
     * The same trio for the status "3" tab, filled by MyHaveNoShoppingTask.
     */
    private QLXListView havenoQlxListview;
    private LinearLayout havenoshopping_nolv_ly;
    private OderMangerAdapter havenoShoppingAdapter;

    
    /**
     * Read from the launching intent and put into every list request, so it must be set before
     * initView starts the first loads.
     */
    private String merchant_id;
    
    /**
     * Passed to each adapter at construction; the currency name carried by each successful reply
     * is handed over later through setData.
     */
    private String currencyName;

    /**
     * Initial row list given to adapters before any reply arrives; replies later supply their own
     * lists through setData.
     */
    private List<OderMangerModel> shoppingModelList = new ArrayList<OderMangerModel>();
    /**
     * Rows currently shown in the status "0" tab. A page 1 reply makes this field point at the
     * parsed list, and a later page appends to it. Each of the next three lists follows the same
     * rule for its own tab.
     */
    private List<OderMangerModel> allshoppingModelList = new ArrayList<OderMangerModel>();
    private List<OderMangerModel> haveshoppingModelList = new ArrayList<OderMangerModel>();
    private List<OderMangerModel> noshoppingModelList = new ArrayList<OderMangerModel>();
    private List<OderMangerModel> havenoshoppingModelList = new ArrayList<OderMangerModel>();


    public static int position = 0;

    /**
     * Request code for the shipping form. onActivityResult reloads every tab only when this code
     * comes back with RESULT_OK.
     */
    public static int SEND_ODER = 1;

    /**
     * Replaced in onCreate by the intent extra; getStringExtra gives null when the extra is
     * absent.
     */
    private String from_type = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oder_manger);
        // The extras are read before initView because initView ends in initPageData, which fires
        // requests that read merchant_id.
        Intent intent = getIntent();
        merchant_id = intent.getStringExtra("merchant_id");
        from_type = intent.getStringExtra("from_type");
        initView();
    }


    /**
     * Called once initView has filled mViewList and mTitleList. It fires all four page 1 requests
     * at once; their replies arrive independently, and each callback touches only its own tab's
     * fields.
     */
    public void initPageData(){
        // 适配器
        MyPagerAdapter mAdapter = new MyPagerAdapter(mViewList);
        mViewPager.setAdapter(mAdapter);
        // After this link, swiping the pager selects the matching tab and tapping a tab moves the
        // pager. Tab labels come from getPageTitle, that is, from mTitleList.
        mTabLayout.setupWithViewPager(mViewPager);// 此方法就是让tablayout和viewpager联动
        mTabLayout.setTabsFromPagerAdapter(mAdapter);    //给Tabs设置适配器

        // Each request asks for page 1, which matches the starting value of every counter, so the
        // reply handlers take the replace branch.
        MyAllShoppingTask(1);
        MyHaveShoppingTask(1);
        MyNoShoppingTask(1);
        MyHaveNoShoppingTask(1);
    }

    /**
     * One listener shared by all four adapters. It acts only on views with id oder_detail_tv and
     * expects that view's tag to hold the row's OderMangerModel.
     */
    private View.OnClickListener onclik = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if(viewId == R.id.oder_detail_tv){
                OderMangerModel model = (OderMangerModel) v.getTag();
                Log.i("newshine", model.toString());
                // Example: pay status 1, shipping status 0 and order status 1 open the shipping
                // form. Pay status 0 with the same other values, or shipping status 1, opens the
                // logistics screen instead.
                if(model.getPay_status() == 1 && model.getShipping_status() != 1 && (model.getOrder_status() == 1 || model.getOrder_status() == 0)){
                    Intent intent = new Intent(OderManageActivity.this,ShippingInformationActivity.class);
                    intent.putExtra("other",model);
                    // Only this path starts an activity for a result, so only the shipping form
                    // can trigger the full reload in onActivityResult.
                    startActivityForResult(intent,SEND_ODER);
                }else{
                    Intent intent = new Intent(OderManageActivity.this,LogisticsInformationActivity.class);
                    intent.putExtra("other",model);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Builds the four pages in the same way, then their adapters, the page list and the titles,
     * and calls initPageData last because that method reads both lists.
     */
    public void initView(){
        mViewPager = (ViewPager) findViewById(R.id.vp_view);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);

        mInflater = LayoutInflater.from(this);
        // Inflated with no parent; each view joins the pager only when instantiateItem adds it to
        // the container.
        view1 = mInflater.inflate(R.layout.shopping_main_item, null);
        view2 = mInflater.inflate(R.layout.shopping_main_item, null);
        view3 = mInflater.inflate(R.layout.shopping_main_item, null);
        view4 = mInflater.inflate(R.layout.shopping_main_item, null);

        // The lookup is made on view1, not on the activity, because the same ids exist in all four
        // pages.
        allQlxListview = (QLXListView) view1.findViewById(R.id.activity_allshopping_nolv);
        allshopping_nolv_ly = (LinearLayout) view1.findViewById(R.id.allshopping_nolv_ly);
        // A cache colour hint of 0 is transparent, which stops the list from painting a solid
        // colour behind rows while it scrolls.
        allQlxListview.setCacheColorHint(0);

        // Refresh sets the counter back to 1 so that the reply replaces the rows. Load-more raises
        // the counter first and then requests that page, so the reply appends.
        allQlxListview.setXListViewListener(new QLXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                allPage = 1;
                MyAllShoppingTask(allPage);
            }
            @Override
            public void onLoadMore() {
                allPage += 1;
                MyAllShoppingTask(allPage);
            }
        });
        // Load-more stays off until a reply with rows and a nonzero has_next turns it on.
        setAllShoppingLoadMore(false);

        // Tapping a whole row does nothing; order actions go through onclik, which is given to the
        // adapter.
        allQlxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });


        // Second page, for the status "1" tab, set up exactly like the first one with its own
        // counter.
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
                havePage += 1;
                MyHaveShoppingTask(havePage);
            }
        });
        setHaveShoppingLoadMore(false);

        haveQlxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });

        // Third page, for the status "2" tab, set up the same way with noPage.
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
                noPage += 1;
                MyNoShoppingTask(noPage);
            }
        });
        setNoShoppingLoadMore(false);

        noQlxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });


        // Fourth page, for the status "3" tab, set up the same way with havenoPage.
        havenoQlxListview = (QLXListView) view4.findViewById(R.id.activity_allshopping_nolv);
        havenoshopping_nolv_ly = (LinearLayout) view4.findViewById(R.id.allshopping_nolv_ly);
        havenoQlxListview.setCacheColorHint(0);

        havenoQlxListview.setXListViewListener(new QLXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                havenoPage = 1;
                MyHaveNoShoppingTask(havenoPage);
            }
            @Override
            public void onLoadMore() {
                havenoPage += 1;
                MyHaveNoShoppingTask(havenoPage);
            }
        });
        setHaveNoShoppingLoadMore(false);

        havenoQlxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });


        // Each adapter gets the activity, a starting list, currencyName and the shared detail
        // listener. A successful reply later swaps in its rows and currency through setData.
        allShoppingAdapter = new OderMangerAdapter(OderManageActivity.this, shoppingModelList,currencyName,onclik);
        allQlxListview.setAdapter(allShoppingAdapter);


        haveShoppingAdapter = new OderMangerAdapter(OderManageActivity.this, shoppingModelList,currencyName,onclik);
        haveQlxListview.setAdapter(haveShoppingAdapter);


        noShoppingAdapter = new OderMangerAdapter(OderManageActivity.this, shoppingModelList,currencyName,onclik);
        noQlxListview.setAdapter(noShoppingAdapter);


        havenoShoppingAdapter = new OderMangerAdapter(OderManageActivity.this, haveshoppingModelList,currencyName,onclik);
        havenoQlxListview.setAdapter(havenoShoppingAdapter);


        // Page order fixes the tab order: pages 0 to 3 show the requests that send status "0" to
        // "3".
        mViewList.add(view1);
        mViewList.add(view2);
        mViewList.add(view3);
        mViewList.add(view4);
        // 设置tab模式，当前为系统默认模式
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Labels are "all orders", "awaiting payment", "awaiting shipment" and "awaiting receipt",
        // added in page order.
        String quanbu ="全部订单";
        String daifukuan ="待付款";
        String daifahuo ="待发货";
        String daishouhuo ="待收货";

        mTitleList.add(quanbu);
        mTitleList.add(daifukuan);
        mTitleList.add(daifahuo);
        mTitleList.add(daishouhuo);

        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(3)));

        // Runs last because the pager adapter and tab titles need mViewList and mTitleList to be
        // complete.
        initPageData();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.shopping_serch_iv){
            Intent intent = new Intent(OderManageActivity.this,ShoppingSerchActivity.class);
            intent.putExtra(ShoppingSerchActivity.SERCHTYPE,String.valueOf(mViewPager.getCurrentItem()));
            startActivity(intent);
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == SEND_ODER && resultCode == RESULT_OK){
            allPage = 1;
            havePage = 1;
            noPage = 1;
            havenoPage = 1;
            MyAllShoppingTask(allPage);
            MyHaveShoppingTask(havePage);
            MyNoShoppingTask(noPage);
            MyHaveNoShoppingTask(havenoPage);
        }
    }

    /**
     * Serves the prebuilt views from mViewList; pages are never re-inflated, so scroll state and
     * rows stay with each view.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<View> mViewList;

        public MyPagerAdapter(List<View> mList) {
            mViewList = mList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key, so identity is the right
            // match.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view is added and returned, which is what isViewFromObject relies on.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in mViewList after removal, so it can be added again when the user
            // swipes back.
            container.removeView(mViewList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the outer activity's title list, so titles and pages share one index.
            return mTitleList.get(position);
        }
    }


    /**
     * Loads one page of the all-orders tab. When there is no network a toast is shown, no request
     * is sent, the page is given back and the indicators stop.
     */
    public void MyAllShoppingTask(int page) {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (allPage > 1) allPage--;
            setAllShoppingnotifyListView();
        } else {
            // Body fields: merchant id, status "0" for this tab, a page size of "10" and the
            // requested page number.
            final JSONObject publicjson = PublicNetworkUtil.getPublicJsonObject(true);
            publicjson.put("merchant_id",merchant_id);
            publicjson.put("status","0");
            publicjson.put("page_size","10");
            publicjson.put("page",page);
            RequestEntity params = new RequestEntity();
            HashMap<String, String> map = new HashMap<>();
            Log.i("shineask", publicjson.toJSONString());
            // The whole JSON string goes through PublicNetworkUtil.dataRes and is sent as the
            // single form field "data".
            map.put("data", PublicNetworkUtil.dataRes(publicjson.toJSONString()));
            Log.i("shineask", map.toString());
            params.setFormRequestBody(map);
            params.setHeaders(PublicNetworkUtil.getHeaders(this));
            // The list address is the base from getNetWorkHead joined with the order list path
            // string; all four tabs post to it and differ only in status.
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_oder_manger_list_url), params, new IRequestCallback() {
                @Override
                public void onSuccess(ResponseEntity response) {
                    Log.i("shine", response.getResponse());
                    // Only an HTTP 200 body is parsed. Any other code shows the generic network
                    // error toast, leaves the list as it was, gives back the page and stops the
                    // indicators.
                    if (response.getCode() == 200) {
                        JSONObject item = JSON.parseObject(response.getResponse());
                        Log.i("shine", response.getResponse());
                        // A status of 1 carries data, -1 sends the user to log in, and any other
                        // value is shown as the server's msg.
                        if (item.getInteger("status") == 1) {
                            JSONObject jsonObject = JSON.parseObject(item.getString("data"));
                            // A has_next of 0 turns load-more off; any other value turns it on.
                            int hasNext = jsonObject.getInteger("has_next");
                            String moneytep = jsonObject.getString("currencyName");
                            List<OderMangerModel> shoppingModelListtep = JSON.parseArray(jsonObject.getString("list"), OderMangerModel.class);
                            // With no rows, page 1 shows the empty layout in place of the list. A
                            // later page keeps the list and the rows already loaded, and only
                            // turns load-more off; the counter is not given back here.
                            if (shoppingModelListtep == null || shoppingModelListtep.size() <= 0) {
                                if (allPage == 1) {
                                    allshopping_nolv_ly.setVisibility(View.VISIBLE);
                                    allQlxListview.setVisibility(View.GONE);
                                } else {
                                    allshopping_nolv_ly.setVisibility(View.GONE);
                                    allQlxListview.setVisibility(View.VISIBLE);
                                }
                                setAllShoppingLoadMore(false);
                                setAllShoppingnotifyListView();
                            } else {
                                Log.i("shine", shoppingModelListtep.toString());
                                allshopping_nolv_ly.setVisibility(View.GONE);
                                allQlxListview.setVisibility(View.VISIBLE);
                                if (hasNext == 0) {
                                    setAllShoppingLoadMore(false);
                                } else {
                                    setAllShoppingLoadMore(true);
                                }
                                // The allPage field is checked, not the page argument, so the
                                // value at reply time decides. Example: page 1 with 10 rows shows
                                // 10; a load-more of page 2 with 10 rows then shows 20.
                                if (allPage == 1) {
                                    // The old list is emptied, then the field points at the parsed
                                    // list, which setData hands to the adapter.
                                    allshoppingModelList.clear();
                                    allshoppingModelList = shoppingModelListtep;
                                    allShoppingAdapter.setData(allshoppingModelList, moneytep);
                                } else {
                                    allshoppingModelList.addAll(shoppingModelListtep);
                                    allShoppingAdapter.setData(allshoppingModelList, moneytep);
                                }
                                setAllShoppingnotifyListView();
                            }
                        } else if (item.getInteger("status") == -1) {
                            // Opens login, closes the main activity when one is registered, and
                            // closes this screen. This branch does not stop the list indicators.
                            Intent intent_login = new Intent(OderManageActivity.this, LoginActivity.class);
                            startActivity(intent_login);
                            if (MainActivity.instance() != null) {
                                MainActivity.instance().finish();
                            }
                            finish();
                        } else {
                            // Shows the server's message, gives back a load-more page and stops
                            // the indicators while keeping the rows already shown.
                            ToastUtil.show(item.getString("msg"));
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
                public void onFailure(Throwable error) {
                    // A failed request is handled like a non-200 reply: toast, page given back,
                    // indicators stopped, rows kept.
                    ToastUtil.show(getString(R.string.networkError));
                    if (allPage > 1) allPage--;
                    setAllShoppingnotifyListView();
                }

                @Override
                public void onSuccessInBackground(ResponseEntity response) {

                }
            });
        }
    }


    /**
     * Same flow as MyAllShoppingTask, but for the status "1" tab, using havePage,
     * haveshoppingModelList and the have widgets.
     */
    public void MyHaveShoppingTask(int page) {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (havePage > 1) havePage--;
            setHaveShoppingnotifyListView();
        } else {
            final JSONObject publicjson = PublicNetworkUtil.getPublicJsonObject(true);
            publicjson.put("merchant_id",merchant_id);
            // Status "1" selects this tab's orders; the other fields match the status "0" request.
            publicjson.put("status","1");
            publicjson.put("page_size","10");
            publicjson.put("page",page);
            RequestEntity params = new RequestEntity();
            HashMap<String, String> map = new HashMap<>();
            Log.i("shineask", publicjson.toJSONString());
            map.put("data", PublicNetworkUtil.dataRes(publicjson.toJSONString()));
            Log.i("shineask", map.toString());
            params.setFormRequestBody(map);
            params.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_oder_manger_list_url), params, new IRequestCallback() {
                @Override
                public void onSuccess(ResponseEntity response) {
                    Log.i("shine", response.getResponse());
                    if (response.getCode() == 200) {
                        JSONObject item = JSON.parseObject(response.getResponse());
                        Log.i("shine", response.getResponse());
                        if (item.getInteger("status") == 1) {
                            JSONObject jsonObject = JSON.parseObject(item.getString("data"));
                            int hasNext = jsonObject.getInteger("has_next");
                            String moneytep = jsonObject.getString("currencyName");
                            List<OderMangerModel> shoppingModelListtep = JSON.parseArray(jsonObject.getString("list"), OderMangerModel.class);
                            if (shoppingModelListtep == null || shoppingModelListtep.size() <= 0) {
                                // Empty page 1 shows the empty layout; an empty later page keeps
                                // existing rows and only disables load-more.
                                if (havePage == 1) {
                                    haveshopping_nolv_ly.setVisibility(View.VISIBLE);
                                    haveQlxListview.setVisibility(View.GONE);
                                } else {
                                    haveshopping_nolv_ly.setVisibility(View.GONE);
                                    haveQlxListview.setVisibility(View.VISIBLE);
                                }
                                setHaveShoppingLoadMore(false);
                                setHaveShoppingnotifyListView();
                            } else {
                                Log.i("shine", shoppingModelListtep.toString());
                                haveshopping_nolv_ly.setVisibility(View.GONE);
                                haveQlxListview.setVisibility(View.VISIBLE);
                                if (hasNext == 0) {
                                    setHaveShoppingLoadMore(false);
                                } else {
                                    setHaveShoppingLoadMore(true);
                                }
                                // Page 1 replaces this tab's rows and later pages append, decided
                                // by havePage at reply time.
                                if (havePage == 1) {
                                    haveshoppingModelList.clear();
                                    haveshoppingModelList = shoppingModelListtep;
                                    haveShoppingAdapter.setData(haveshoppingModelList, moneytep);
                                } else {
                                    haveshoppingModelList.addAll(shoppingModelListtep);
                                    haveShoppingAdapter.setData(haveshoppingModelList, moneytep);
                                }
                                setHaveShoppingnotifyListView();
                            }
                        } else if (item.getInteger("status") == -1) {
                            // In this tab's login branch, this screen finishes before the main
                            // activity is closed.
                            Intent intent_login = new Intent(OderManageActivity.this, LoginActivity.class);
                            startActivity(intent_login);
                            finish();
                            if (MainActivity.instance() != null) {
                                MainActivity.instance().finish();
                            }
                        } else {
                            // Server message shown, page given back and indicators stopped.
                            ToastUtil.show(item.getString("msg"));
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
                public void onFailure(Throwable error) {
                    // Failure shows the generic network error, gives back a load-more page and
                    // stops the indicators.
                    ToastUtil.show(getString(R.string.networkError));
                    if (havePage > 1) havePage--;
                    setHaveShoppingnotifyListView();
                }

                @Override
                public void onSuccessInBackground(ResponseEntity response) {

                }
            });
        }
    }

    /**
     * Same flow for the status "2" tab, using noPage, noshoppingModelList and the no widgets.
     */
    public void MyNoShoppingTask(int page) {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (noPage > 1) noPage--;
            setNoShoppingnotifyListView();
        } else {
            final JSONObject publicjson = PublicNetworkUtil.getPublicJsonObject(true);
            publicjson.put("merchant_id",merchant_id);
            // Status "2" selects this tab's orders.
            publicjson.put("status","2");
            publicjson.put("page_size","10");
            publicjson.put("page",page);
            RequestEntity params = new RequestEntity();
            HashMap<String, String> map = new HashMap<>();
            Log.i("shineask", publicjson.toJSONString());
            map.put("data", PublicNetworkUtil.dataRes(publicjson.toJSONString()));
            Log.i("shineask", map.toString());
            params.setFormRequestBody(map);
            params.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_oder_manger_list_url), params, new IRequestCallback() {
                @Override
                public void onSuccess(ResponseEntity response) {
                    Log.i("shine", response.getResponse());
                    if (response.getCode() == 200) {
                        JSONObject item = JSON.parseObject(response.getResponse());
                        Log.i("shine", response.getResponse());
                        if (item.getInteger("status") == 1) {
                            JSONObject jsonObject = JSON.parseObject(item.getString("data"));
                            int hasNext = jsonObject.getInteger("has_next");
                            String moneytep = jsonObject.getString("currencyName");
                            List<OderMangerModel> shoppingModelListtep = JSON.parseArray(jsonObject.getString("list"), OderMangerModel.class);
                            if (shoppingModelListtep == null || shoppingModelListtep.size() <= 0) {
                                // Same empty-list rule as the other tabs, keyed on noPage.
                                if (noPage == 1) {
                                    noshopping_nolv_ly.setVisibility(View.VISIBLE);
                                    noQlxListview.setVisibility(View.GONE);
                                } else {
                                    noshopping_nolv_ly.setVisibility(View.GONE);
                                    noQlxListview.setVisibility(View.VISIBLE);
                                }
                                setNoShoppingLoadMore(false);
                                setNoShoppingnotifyListView();
                            } else {
                                Log.i("shine", shoppingModelListtep.toString());
                                noshopping_nolv_ly.setVisibility(View.GONE);
                                noQlxListview.setVisibility(View.VISIBLE);
                                if (hasNext == 0) {
                                    setNoShoppingLoadMore(false);
                                } else {
                                    setNoShoppingLoadMore(true);
                                }
                                // Page 1 replaces this tab's rows; any later page appends them.
                                if (noPage == 1) {
                                    noshoppingModelList.clear();
                                    noshoppingModelList = shoppingModelListtep;
                                    noShoppingAdapter.setData(noshoppingModelList, moneytep);
                                } else {
                                    noshoppingModelList.addAll(shoppingModelListtep);
                                    noShoppingAdapter.setData(noshoppingModelList, moneytep);
                                }
                                setNoShoppingnotifyListView();
                            }
                        } else if (item.getInteger("status") == -1) {
                            // In this tab's login branch, UserManage.cleanUser runs before login
                            // opens, and finish() is not called on this activity.
                            UserManage.cleanUser();
                            Intent intent_login = new Intent(OderManageActivity.this, LoginActivity.class);
                            startActivity(intent_login);
                            if (MainActivity.instance() != null) {
                                MainActivity.instance().finish();
                            }
                        } else {
                            // Server message shown, page given back and indicators stopped.
                            ToastUtil.show(item.getString("msg"));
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
                public void onFailure(Throwable error) {
                    // Failure shows the generic network error, gives back a load-more page and
                    // stops the indicators.
                    ToastUtil.show(getString(R.string.networkError));
                    if (noPage > 1) noPage--;
                    setNoShoppingnotifyListView();
                }

                @Override
                public void onSuccessInBackground(ResponseEntity response) {

                }
            });
        }

    }

    /**
     * Same flow for the status "3" tab, using havenoPage, havenoshoppingModelList and
     * havenoShoppingAdapter.
     */
    public void MyHaveNoShoppingTask(int page) {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (havenoPage > 1) havenoPage--;
            setHaveNoShoppingnotifyListView();
        } else {
            final JSONObject publicjson = PublicNetworkUtil.getPublicJsonObject(true);
            publicjson.put("merchant_id",merchant_id);
            // Status "3" selects this tab's orders.
            publicjson.put("status","3");
            publicjson.put("page_size","10");
            publicjson.put("page",page);
            RequestEntity params = new RequestEntity();
            HashMap<String, String> map = new HashMap<>();
            Log.i("shineask", publicjson.toJSONString());
            map.put("data", PublicNetworkUtil.dataRes(publicjson.toJSONString()));
            Log.i("shineask", map.toString());
            params.setFormRequestBody(map);
            params.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_oder_manger_list_url), params, new IRequestCallback() {
                @Override
                public void onSuccess(ResponseEntity response) {
                    Log.i("shine", response.getResponse());
                    if (response.getCode() == 200) {
                        JSONObject item = JSON.parseObject(response.getResponse());
                        Log.i("shine", response.getResponse());
                        if (item.getInteger("status") == 1) {
                            JSONObject jsonObject = JSON.parseObject(item.getString("data"));
                            int hasNext = jsonObject.getInteger("has_next");
                            String moneytep = jsonObject.getString("currencyName");
                            List<OderMangerModel> shoppingModelListtep = JSON.parseArray(jsonObject.getString("list"), OderMangerModel.class);
                            if (shoppingModelListtep == null || shoppingModelListtep.size() <= 0) {
                                // Same empty-list rule, keyed on havenoPage.
                                if (havenoPage == 1) {
                                    havenoshopping_nolv_ly.setVisibility(View.VISIBLE);
                                    havenoQlxListview.setVisibility(View.GONE);
                                } else {
                                    havenoshopping_nolv_ly.setVisibility(View.GONE);
                                    havenoQlxListview.setVisibility(View.VISIBLE);
                                }
                                setHaveNoShoppingLoadMore(false);
                                setHaveNoShoppingnotifyListView();
                            } else {
                                Log.i("shineoder4", shoppingModelListtep.toString());
                                havenoshopping_nolv_ly.setVisibility(View.GONE);
                                havenoQlxListview.setVisibility(View.VISIBLE);
                                if (hasNext == 0) {
                                    setHaveNoShoppingLoadMore(false);
                                } else {
                                    setHaveNoShoppingLoadMore(true);
                                }
                                // Page 1 replaces this tab's rows and later pages append, decided
                                // by havenoPage when the reply arrives.
                                if (havenoPage == 1) {
                                    havenoshoppingModelList.clear();
                                    havenoshoppingModelList = shoppingModelListtep;
                                    havenoShoppingAdapter.setData(havenoshoppingModelList, moneytep);
                                } else {
                                    havenoshoppingModelList.addAll(shoppingModelListtep);
                                    havenoShoppingAdapter.setData(havenoshoppingModelList, moneytep);
                                }
                                setHaveNoShoppingnotifyListView();
                            }
                        } else if (item.getInteger("status") == -1) {
                            // Opens login and finishes this screen, then the main activity when
                            // one is registered.
                            Intent intent_login = new Intent(OderManageActivity.this, LoginActivity.class);
                            startActivity(intent_login);
                            finish();
                            if (MainActivity.instance() != null) {
                                MainActivity.instance().finish();
                            }
                        } else {
                            // Server message shown, page given back and indicators stopped.
                            ToastUtil.show(item.getString("msg"));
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
                public void onFailure(Throwable error) {
                    // Failure shows the generic network error, gives back a load-more page and
                    // stops the indicators.
                    ToastUtil.show(getString(R.string.networkError));
                    if (havenoPage > 1) havenoPage--;
                    setHaveNoShoppingnotifyListView();
                }

                @Override
                public void onSuccessInBackground(ResponseEntity response) {

                }
            });
        }

    }

    /**
     * Switches pull-to-load on or off for the status "0" list and shows or hides its header time
     * view along with it; replies call this with the has_next result.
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

    /**
     * This refreshes the adapter and ends both the refresh and the load-more indicators. Every
     * reply but a login redirect, and every failure, calls it, so neither indicator stays spinning.
     */
    protected void setAllShoppingnotifyListView() {
        allShoppingAdapter.notifyDataSetChanged();
        allQlxListview.stopRefresh();
        allQlxListview.stopLoadMore();
    }

    /**
     * The same switch for the status "2" list.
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

    /**
     * Refreshes the status "2" adapter and ends both indicators, as its reply and failure paths
     * need.
     */
    protected void setNoShoppingnotifyListView() {
        noShoppingAdapter.notifyDataSetChanged();
        noQlxListview.stopRefresh();
        noQlxListview.stopLoadMore();
    }

    /**
     * The same switch for the status "3" list.
     */
    protected void setHaveNoShoppingLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            havenoQlxListview.setPullLoadEnable(true, true);
            havenoQlxListview.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            havenoQlxListview.setPullLoadEnable(false, true);
            havenoQlxListview.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the status "3" adapter and ends both of its indicators.
     */
    protected void setHaveNoShoppingnotifyListView() {
        havenoShoppingAdapter.notifyDataSetChanged();
        havenoQlxListview.stopRefresh();
        havenoQlxListview.stopLoadMore();
    }


    /**
     * The same switch for the status "1" list.
     */
    protected void setHaveShoppingLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            haveQlxListview.setPullLoadEnable(true, true);
            haveQlxListview.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            haveQlxListview.setPullLoadEnable(false, true);
            haveQlxListview.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the status "1" adapter and ends both of its indicators.
     */
    protected void setHaveShoppingnotifyListView() {
        haveShoppingAdapter.notifyDataSetChanged();
        haveQlxListview.stopRefresh();
        haveQlxListview.stopLoadMore();
    }
}
