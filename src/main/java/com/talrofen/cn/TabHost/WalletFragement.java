/*
 * Shows the wallet tab: the balance, currency name, income figures and tips from the wallet reply,
 * and it decides what the withdrawal entry opens based on whether a bank card is bound. initView
 * wires the views and sends two POSTs: the wallet-info request and the bank-list request. Both are
 * sent again on every onResume and on every pull-to-refresh. Both use this fragment as the
 * callback, so onSuccess tells them apart by comparing the response URL with the wallet-info URL
 * and treats any other URL as the bank list. The bank reply sets iscard, which onClick reads to
 * choose between opening the withdrawal screen and showing the add-card popup.
 */
package com.talrofen.cn.TabHost;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Base.BaseFragement;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Model.BankModel;
import com.talrofen.cn.Model.WalletInfoModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Ui.AppleCashActivity;
import com.talrofen.cn.Ui.BindBankActivity;
import com.talrofen.cn.Ui.FowordRecodeActivity;
import com.talrofen.cn.Ui.LoginActivity;
import com.talrofen.cn.Ui.WalletProfitActivity;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PopupWindowManager;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.SwipeRefreshLayou;
import com.githang.statusbar.StatusBarCompat;

import java.util.HashMap;
import java.util.List;

public class WalletFragement extends BaseFragement implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private TextView walletTitleTv;
    private TextView walletMoneyTv;
    private TextView walletMoneyNotice;
    private RelativeLayout walletProfitRl;//任务收益
    private RelativeLayout walletForworadRl;//转发奖励
    private RelativeLayout walletApplyRl;//申请提现
    private SwipeRefreshLayou swipeRefreshLayou;
    private TextView wallet_curryname_tv;
    private TextView wallet_today_sy_tv;
    private TextView wallet_tg_sy_tv;
    private TextView tps_tv;
    private ScrollView scrollView;
    /**
     * Created on the first apply tap while no card is bound, then reused. Its ok button reports
     * back to onClick because this fragment is passed as its listener.
     */
    private PopupWindow popupWindow;
    /**
     * Set only by the bank-list reply: true when the list has at least one entry. It stays false
     * until that reply arrives, so tapping the apply row earlier shows the add-card popup.
     */
    private boolean iscard = false;
    /**
     * Filled from the wallet reply and forwarded as an extra to AppleCashActivity. It is null
     * until that reply arrives.
     */
    private String currency_name;
    /**
     * Stored as text through String.valueOf and forwarded unchanged as an intent extra.
     */
    private String currency_id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies the status bar color when the tab is shown again, because onCreateView sets
        // it only when the view is created.
        if (!hidden) {
            StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.marketTitleBg), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.marketTitleBg), true);
        View view = inflater.inflate(R.layout.fragement_wallet, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        walletTitleTv = (TextView) view.findViewById(R.id.wallet_title_tv);
        walletMoneyTv = (TextView) view.findViewById(R.id.wallet_money_tv);
        walletMoneyNotice = (TextView) view.findViewById(R.id.wallet_money_notice);
        walletProfitRl = (RelativeLayout) view.findViewById(R.id.wallet_profit_rl);
        walletProfitRl.setOnClickListener(this);
        walletForworadRl = (RelativeLayout) view.findViewById(R.id.wallet_forworad_rl);
        walletForworadRl.setOnClickListener(this);
        walletApplyRl = (RelativeLayout) view.findViewById(R.id.wallet_apply_rl);
        walletApplyRl.setOnClickListener(this);
        swipeRefreshLayou = (SwipeRefreshLayou) view.findViewById(R.id.swipeRefreshLayou1);
        swipeRefreshLayou.setOnRefreshListener(this);
        wallet_curryname_tv = (TextView) view.findViewById(R.id.wallet_curryname_tv);
        wallet_today_sy_tv = (TextView) view.findViewById(R.id.wallet_today_sy_tv);
        wallet_tg_sy_tv = (TextView) view.findViewById(R.id.wallet_tg_sy_tv);
        tps_tv = (TextView) view.findViewById(R.id.tps_tv);
        swipeRefreshLayou.setRefreshing(false);
        scrollView = (ScrollView) view.findViewById(R.id.ccsm);
        // Pull-to-refresh is only allowed while the scroll view is at the top
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                swipeRefreshLayou.setEnabled(scrollView.getScrollY() == 0);
            }
        });
        // Both requests start here and again from onResume, so on first display each is sent
        // twice.
        getWalletTask();
        MyBankTask();
    }

    /**
     * Posts the common request object, which dataRes wraps into a single "data" form field, with
     * the shared headers to the bank-list URL. The reply arrives in onSuccess. Without a network
     * it only shows a toast and sends nothing.
     */
    public void MyBankTask() {
        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<String, String>();
            Log.i("shineask", jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask", mape.toString());
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_mybank_url), requestEntity, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyBankTask();
        getWalletTask();
    }

    /**
     * Uses the same envelope as MyBankTask but targets the wallet-info URL. onSuccess recognises
     * this reply by that URL.
     */
    public void getWalletTask() {
        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<String, String>();
            Log.i("shineask", jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineaskdata", mape.toString());
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_wallet_info_url), requestEntity, this);
        }
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        // A reply can arrive after the fragment is detached, when getString and getActivity can no
        // longer be used, so such a reply is dropped.
        if (!isAdded()) {
            return;
        }
        // Either reply ends a pull-to-refresh, so the spinner stops at whichever reply arrives
        // first.
        if (swipeRefreshLayou.isRefreshing()) {
            swipeRefreshLayou.setRefreshing(false);
        }
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            // Status 1 is success, -1 sends the user to login, and anything else shows the
            // server's msg. The payload is nested: the "data" string is parsed again and holds
            // either "data" (wallet info) or "list" (bank cards).
            if (jsonObject.getInteger("status") == 1) {
                JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_wallet_info_url))) {
                    WalletInfoModel.DataBean walletInfoModel = JSON.parseObject(jsonObject1.getString("data"), WalletInfoModel.DataBean.class);
                    Log.i("shinewokeInfoModel", walletInfoModel.toString());
                    walletMoneyNotice.setText(walletInfoModel.getLast_refund());
                    wallet_curryname_tv.setText(getString(R.string.wallet_kyye) + "（" + walletInfoModel.getCurrency_name() + "）");
                    currency_name = walletInfoModel.getCurrency_name();
                    // The balance is kept as text. onClick later forwards this text as the "money"
                    // extra, and AppleCashActivity parses it as a double.
                    walletMoneyTv.setText(walletInfoModel.getBalance() + "");
                    currency_id = String.valueOf(walletInfoModel.getCurrency_id());
                    wallet_today_sy_tv.setText(walletInfoModel.getTodayIncomeFormat());
                    wallet_tg_sy_tv.setText(walletInfoModel.getWaitIncomeFormat());
                    tps_tv.setText(walletInfoModel.getTips());
                } else {
                    // Any URL other than the wallet-info one lands here. A null list and an empty
                    // list both mean no card.
                    List<BankModel> bankModelList = JSON.parseArray(jsonObject1.getString("list"), BankModel.class);
                    if (bankModelList != null && bankModelList.size() > 0) {
                        iscard = true;
                    } else {
                        iscard = false;
                    }
                }
            } else if (jsonObject.getInteger("status") == -1) {
                // Status -1 ends the session: login opens, the host activity finishes, and
                // MainActivity is also finished if its instance is still held.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            // Any HTTP code other than 200 produces a generic network-error toast. Transport
            // failures go to onFailure instead.
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    @Override
    public void onClick(View view) {
        int ViewId = view.getId();
        if (ViewId == R.id.wallet_profit_rl) {
            Intent intent = new Intent(getActivity(), WalletProfitActivity.class);
            startActivity(intent);
        } else if (ViewId == R.id.wallet_forworad_rl) {
            Intent intent = new Intent(getActivity(), FowordRecodeActivity.class);
            startActivity(intent);
        } else if (ViewId == R.id.ok) {
            if (popupWindow != null) {
                popupWindow.dismiss();
                Intent intent = new Intent(getActivity(), BindBankActivity.class);
                startActivity(intent);
            }
        } else if (ViewId == R.id.wallet_apply_rl) {
            if (iscard) {
                Intent intent = new Intent(getActivity(), AppleCashActivity.class);
                intent.putExtra("currency_name", currency_name);
                intent.putExtra("money", walletMoneyTv.getText().toString());
                // The key has a leading space. AppleCashActivity reads it with the identical
                // string, so both must change together.
                intent.putExtra(" currency_id", currency_id);
                startActivity(intent);
            } else {
                if (popupWindow == null) {
                    popupWindow = PopupWindowManager.createAddBlankCardWindow(getActivity(), this);
                }
                // The popup is anchored to the apply row but placed at the top of the window
                // through Gravity.TOP with zero offsets.
                popupWindow.showAtLocation(walletApplyRl, Gravity.TOP, 0, 0);
            }

        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Stops a running refresh spinner so that a failed request does not leave it spinning.
        super.onFailure(throwable);
        if (swipeRefreshLayou.isRefreshing()) {
            swipeRefreshLayou.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh sends both requests again, and the spinner stops at the first reply that
        // arrives.
        getWalletTask();
        MyBankTask();
    }

}
