/*
 * Runs a keyword search over goods and shows the results in a list with pull-to-refresh and
 * load-more. A search starts from the tv_search button or the keyboard's search action. Both reset
 * page to 1 and call MyAllShoppingTask, and onRefresh and onLoadMore make the same call with page
 * reset or raised. Replies come back through onSuccess or onFailure, which replace the list for
 * page 1, append later pages and step page back when a request fails. The SERCHTYPE intent extra
 * picks the is_on_sale value sent with every request, and tapping a row opens
 * ShoppingDetailActivity for that item.
 */
package com.talrofen.cn.Ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Adapter.ShoppingAdapter;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Model.ShoppingModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.QLXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingSerchActivity extends BaseActivity implements View.OnClickListener, QLXListView.IXListViewListener, AdapterView.OnItemClickListener {

    private ImageView publicBackIv;
    private QLXListView activitySerchNolv;
    private LinearLayout serchNolvLy;
    private RelativeLayout rlMerchantSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private ImageView imageView5;
    private TextView mycashNolvTv;
    /**
     * Intent extra key for the search type read in onCreate. Callers must put a value under it,
     * since onCreate calls equals on it directly.
     */
    public static String SERCHTYPE = "type";
    private String type;
    private ShoppingAdapter shoppingAdapter;
    /**
     * List given to the adapter when it is built; results are later handed over through setData
     * with newshoppingModelList instead.
     */
    private List<ShoppingModel> baseshoppingModelList = new ArrayList<>();
    /**
     * Holds every page loaded since the last page-1 reply. After such a reply it is the very list
     * parsed from that reply, and later pages are added to it.
     */
    private List<ShoppingModel> newshoppingModelList = new ArrayList<>();
    /**
     * Page number shared by the request methods and the reply handlers; onSuccess reads it to
     * choose between replacing and appending.
     */
    private int page = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serch);
        type = getIntent().getStringExtra(SERCHTYPE);
        // Maps the extra to the is_on_sale value. "0" gives an empty type, so the field is left
        // out of the request; "1" stays "1"; any other value becomes "0".
        if (type.equals("0")) {
            type = "";
        } else if (type.equals("1")) {
            type = "1";
        } else {
            type = "0";
        }
        initView();
    }

    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        rlMerchantSearch = (RelativeLayout) findViewById(R.id.rl_merchant_search);
        etSearch = (EditText) findViewById(R.id.et_search);
        activitySerchNolv = (QLXListView) findViewById(R.id.activity_serch_nolv);
        activitySerchNolv.setCacheColorHint(0);
        activitySerchNolv.setXListViewListener(this);
        activitySerchNolv.setOnItemClickListener(this);
        // Load-more stays off until a reply reports more pages through hasNext.
        setLoadMore(false);
        shoppingAdapter = new ShoppingAdapter(this, baseshoppingModelList);
        activitySerchNolv.setAdapter(shoppingAdapter);
        serchNolvLy = (LinearLayout) findViewById(R.id.serch_nolv_ly);
        imageView5 = (ImageView) findViewById(R.id.imageView5);
        mycashNolvTv = (TextView) findViewById(R.id.mycash_nolv_tv);


        // The keyboard's search action does what the tv_search button does and also hides the soft
        // keyboard. It returns true only when a search was started, so a blank keyword or any
        // other action returns false.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        ToastUtil.show(getString(R.string.shopping_spmss));
                    } else {
                        //隐藏键盘
                        InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // Starting a new search at page 1 makes onSuccess replace the old results
                        // rather than append to them.
                        page = 1;
                        MyAllShoppingTask(page, type);
                        return true;
                    }
                }
                return false;
            }
        });

    }


    /**
     * Posts one page of results. The JSON body goes through PublicNetworkUtil.dataRes and is sent
     * as the single form field "data". The keyword is sent untrimmed. The reply arrives in
     * onSuccess. Without a network a toast is shown and the page is given back.
     */
    public void MyAllShoppingTask(int page, String type) {
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);

            jsonObject.put("page", page);
            if (!TextUtils.isEmpty(type)) {
                jsonObject.put("is_on_sale", type);
            }
            jsonObject.put("keyword", etSearch.getText().toString());
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask", mape.toString());
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post((PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_shopping_list_url)), requestEntity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            // The field is used here because the parameter of the same name shadows it. For
            // example, if onLoadMore raised page from 2 to 3, it goes back to 2, so the next
            // load-more asks for page 3 again.
            if (this.page > 1) this.page--;
            setnotifyListView();
        }
    }

    /**
     * Turns pull-up loading on or off and shows the header's time view only while loading is on.
     */
    protected void setLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            activitySerchNolv.setPullLoadEnable(true, true);
            activitySerchNolv.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            activitySerchNolv.setPullLoadEnable(false, true);
            activitySerchNolv.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the rows and ends both the refresh and load-more indicators; it is called after
     * results, empty replies and failures.
     */
    protected void setnotifyListView() {
        shoppingAdapter.notifyDataSetChanged();
        activitySerchNolv.stopRefresh();
        activitySerchNolv.stopLoadMore();
    }


    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        // Only HTTP 200 is parsed; any other code gives a network-error toast, gives back the
        // page and stops the indicators.
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine", responseEntity.getResponse());

            // Any status other than 1 sends the user to the login screen and finishes the
            // MainActivity instance if one exists, while this screen stays open.
            if (jsonObject.getInteger("status") == 1) {
                String data = jsonObject.getString("data");
                JSONObject jsonObjectShop = JSON.parseObject(data);
                int hasNext = jsonObjectShop.getInteger("hasNext");
                List<ShoppingModel> shoppingModelList = JSON.parseArray(jsonObjectShop.getString("shopList"), ShoppingModel.class);

                if (shoppingModelList != null && shoppingModelList.size() > 0) {
                    Log.i("shine", shoppingModelList.toString());
                    // Show the list again in case an earlier search came back empty
                    serchNolvLy.setVisibility(View.GONE);
                    activitySerchNolv.setVisibility(View.VISIBLE);
                    // A hasNext of 0 ends paging; any other value lets the user pull for the next
                    // page.
                    if (hasNext == 0) {
                        setLoadMore(false);
                    } else {
                        setLoadMore(true);
                    }
                    // On page 1 the old list is cleared and the field then points at the freshly
                    // parsed list, so the next page's addAll grows that list. For example, 10 rows
                    // on page 1 and 10 on page 2 leave 20 rows in it.
                    if (page == 1) {
                        newshoppingModelList.clear();
                        newshoppingModelList = shoppingModelList;
                        shoppingAdapter.setData(newshoppingModelList);
                    } else {
                        newshoppingModelList.addAll(shoppingModelList);
                        shoppingAdapter.setData(newshoppingModelList);
                    }
                    setnotifyListView();
                } else {
                    // An empty page 1 swaps the list for the empty-state layout. An empty later
                    // page keeps the rows already shown and only turns load-more off, with page
                    // left at the empty page's number.
                    if (page == 1) {
                        serchNolvLy.setVisibility(View.VISIBLE);
                        activitySerchNolv.setVisibility(View.GONE);
                    } else {
                        serchNolvLy.setVisibility(View.GONE);
                        activitySerchNolv.setVisibility(View.VISIBLE);
                    }
                    setLoadMore(false);
                    setnotifyListView();
                }
            } else {
                Intent intent = new Intent(ShoppingSerchActivity.this, LoginActivity.class);
                startActivity(intent);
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
        // Shows the same network-error toast as a non-200 reply and gives back a page raised by
        // onLoadMore.
        super.onFailure(throwable);
        ToastUtil.show(getString(R.string.networkError));
        if (page > 1) page--;
        setnotifyListView();
    }

    @Override
    public void onClick(View v) {
        int ViewId = v.getId();
        if (ViewId == R.id.public_back_iv) {
            finish();
        } else if (ViewId == R.id.tv_search) {
            if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                ToastUtil.show(getString(R.string.shopping_spmss));
            } else {
                page = 1;
                MyAllShoppingTask(page, type);
            }
        }
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 1 with whatever keyword is currently in the box.
        page = 1;
        MyAllShoppingTask(page, type);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so that onSuccess appends; the failure paths lower it again.
        page++;
        MyAllShoppingTask(page, type);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read through the parent's adapter at the clicked position, and its goods id
        // is passed as the GOOD_ID extra.
        ShoppingModel shoppingModel = (ShoppingModel) parent.getAdapter().getItem(position);
        Intent intent = new Intent(ShoppingSerchActivity.this, ShoppingDetailActivity.class);
        intent.putExtra(ShoppingDetailActivity.GOOD_ID, shoppingModel.getGoods_id());
        startActivity(intent);
    }

}
