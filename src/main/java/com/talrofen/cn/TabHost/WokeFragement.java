/*
 * Drives a merchant dashboard tab. When its view is created it colors the status bar, binds the
 * views and, depending on the user's is_open flag, shows either a stats panel (and requests its
 * data) or a fallback panel with the UID and a contact link. Two POST requests share this fragment
 * as their callback: the dashboard info request and the latest-version check. onSuccess tells them
 * apart by request URL. A version answer may open an update dialog whose confirm button leads
 * through checkData and Update to a download with a progress notification and an install prompt.
 * Taps open order, payment, scan and member screens, passing merchant_id, which only the info
 * response fills in.
 */
package com.talrofen.cn.TabHost;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.download.callback.IDownloadCallBack;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Base.BaseFragement;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Manager.UserManage;
import com.talrofen.cn.Model.LatesVersionModel;
import com.talrofen.cn.Model.WokeInfoModel;
import com.talrofen.cn.Qrcode.MipcaActivityCapture;
import com.talrofen.cn.R;
import com.talrofen.cn.Ui.ContactUsActivity;
import com.talrofen.cn.Ui.LoginActivity;
import com.talrofen.cn.Ui.MyMemberActivity;
import com.talrofen.cn.Ui.OderManagerActivity;
import com.talrofen.cn.Ui.ReceivableNumberActivity;
import com.talrofen.cn.Ui.ScanBillActivity;
import com.talrofen.cn.Ui.ScanReceivableActivity;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.DialogUtil;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.SwipeRefreshLayou;
import com.githang.statusbar.StatusBarCompat;

import java.io.File;
import java.util.HashMap;

/**
 * Acts as click listener for its own views and for the update dialog, and as pull-to-refresh
 * listener. Through BaseFragement it also receives the onSuccess and onFailure network callbacks
 * for both requests it sends.
 */
public class WokeFragement extends BaseFragement implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
    public static String TAG = "WokeFragement";
    private RelativeLayout wokeScanRl;
    private RelativeLayout wokePayNumberRl;
    private TextView wokeNoPaymentTv;
    private TextView pendingDeliveryTv;
    private RelativeLayout showDongjieRl;

    private LinearLayout wokeOrderMangerLy;
    private LinearLayout wokeEvaluateMangerLy;
    private LinearLayout wokeMemberMangerLy;

    private LinearLayout woke_show_bc_ly;
    private LinearLayout woke_show_no_bc_ly;
    private TextView wokeNobcTitleTv;
    private TextView wokeNobcUidTv;
    private TextView wokeNobcContactTv;
    private TextView wokeTitleTv;
    private NotificationManager notificationManager;

    private RelativeLayout wokeTodyOderRl, wokeTodyDealRl, wokeTodyShouyiRl, wokeTodyTuoguanRl;
    private RelativeLayout wokeTodyShangjiaRl;
    private RelativeLayout wokeTodyXiajiaRl;
    private TextView wokeTodyOderTv, wokeTodyDealTv, wokeTodyShouyiTv, wokeTodyTuoguanTv, wokeDanweiTv;

    private RelativeLayout wokeNoPaymentRl;
    private RelativeLayout pendingDeliveryRl;
    private ImageView scanReceiveIconIv, payCodeIconIv;
    private RelativeLayout wokeDaishouhuoRl;

    private TextView wokeTodyShangjiaTv, wokeTodyXiajiaTv,wokeNameTv;
    private LinearLayout wokeShowBcLy, wokeShowNoBcLy;
    private ImageView orderIconIv;
    /**
     * Starts null and is set only in onSuccess from the info response, so taps that happen before
     * that response arrives put a null merchant_id extra into the launched intents.
     */
    private String merchant_id;
    private TextView wokeDaishouhuoTv;
    private ScrollView scrollView;
    private TextView frozenNoticeTv;


    /**
     * Holds the last scan result delivered through onActivityResult; nothing else in this class
     * reads it.
     */
    private String code;
    /**
     * Created lazily on the first outdated-version answer and reused afterwards. The forced flag
     * and content text passed at creation stay with it for later shows.
     */
    private Dialog update_dialog;
    /**
     * Set by onSuccess when a version answer is parsed, and read by the tv_sure branch of onClick
     * to get the download URL and file size.
     */
    private LatesVersionModel latesVersionModel;
    private NotificationCompat.Builder builder;
    private ImageView order_icon_iv;
    private SwipeRefreshLayou swipeRefreshLayou;
    private TextView woke_danwei_tv;
    private TextView woke_tody_shouyi_danwei_tv;
    private TextView woke_tody_tuoguan_danwei_tv;
    private RelativeLayout show_dongjie_rl;
    /**
     * Request code for the scanner activity; onActivityResult only reacts when the returned code
     * equals this value (1).
     */
    private int SCANNIN_GREQUEST_CODE = 1;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Hiding and showing a fragment does not rerun onCreateView, so the status bar color chosen
     * there is reapplied here each time the tab becomes visible again. The color follows the same
     * is_open == 1 rule as the layout.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            if (UserManage.getUser().getIs_open()==1) {
                StatusBarCompat.setStatusBarColor(getActivity(),getResources().getColor(R.color.woke_color),true);
            }else{
                StatusBarCompat.setStatusBarColor(getActivity(),getResources().getColor(R.color.marketTitleBg),true);
            }
        }
    }

    /**
     * Sets the status bar color before inflating, using woke_color when is_open is 1 and
     * marketTitleBg otherwise, then inflates the layout and hands it to initView for binding.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (UserManage.getUser().getIs_open()==1) {
            StatusBarCompat.setStatusBarColor(getActivity(),getResources().getColor(R.color.woke_color),true);
    }else{
            StatusBarCompat.setStatusBarColor(getActivity(),getResources().getColor(R.color.marketTitleBg),true);
        }
        View view = inflater.inflate(R.layout.fragemnt_woke, container, false);
        initView(view);
        return view;
    }

    /**
     * Binds the views, attaches listeners and picks the panel from is_open. Only the is_open == 1
     * case calls getWokeInfoTask, while UpdateLatestVersion runs in both cases. Both requests are
     * in flight at the same time and are handled in whatever order their answers arrive.
     */
    public void initView(View view) {
        wokeTitleTv = (TextView) view.findViewById(R.id.woke_title_tv);
        swipeRefreshLayou = (SwipeRefreshLayou) view.findViewById(R.id.swipeRefreshLayou);
        swipeRefreshLayou.setOnRefreshListener(this);

        wokeNameTv= (TextView) view.findViewById(R.id.woke_name_tv);

        wokeScanRl = (RelativeLayout) view.findViewById(R.id.woke_scan_rl);
        wokeScanRl.setOnClickListener(this);
        wokePayNumberRl = (RelativeLayout) view.findViewById(R.id.woke_pay_number_rl);
        wokePayNumberRl.setOnClickListener(this);

        wokeTodyOderTv= (TextView) view.findViewById(R.id.woke_tody_oder_tv);
        wokeTodyDealTv= (TextView) view.findViewById(R.id.woke_tody_deal_tv);
        wokeNoPaymentTv = (TextView) view.findViewById(R.id.woke_no_payment_tv);
        pendingDeliveryTv = (TextView) view.findViewById(R.id.pending_delivery_tv);

        wokeOrderMangerLy = (LinearLayout) view.findViewById(R.id.woke_order_manger_ly);
        wokeOrderMangerLy.setOnClickListener(this);
        wokeEvaluateMangerLy = (LinearLayout) view.findViewById(R.id.woke_evaluate_manger_ly);
        wokeEvaluateMangerLy.setOnClickListener(this);
        wokeMemberMangerLy = (LinearLayout) view.findViewById(R.id.woke_member_manger_ly);
        wokeMemberMangerLy.setOnClickListener(this);

        wokeNobcTitleTv = (TextView) view.findViewById(R.id.woke_nobc_title_tv);
        wokeNobcUidTv = (TextView) view.findViewById(R.id.woke_nobc_uid_tv);
        wokeNobcContactTv = (TextView) view.findViewById(R.id.woke_nobc_contact_tv);
        wokeNobcContactTv.setOnClickListener(this);
        woke_danwei_tv = (TextView) view.findViewById(R.id.woke_danwei_tv);
        order_icon_iv = (ImageView) view.findViewById(R.id.order_icon_iv);
         woke_tody_shouyi_danwei_tv = (TextView) view.findViewById(R.id.woke_tody_shouyi_danwei_tv);
         woke_tody_tuoguan_danwei_tv = (TextView) view.findViewById(R.id.woke_tody_tuoguan_danwei_tv);

        order_icon_iv.setOnClickListener(this);

        woke_show_bc_ly = (LinearLayout) view.findViewById(R.id.woke_show_bc_ly);
        woke_show_no_bc_ly = (LinearLayout) view.findViewById(R.id.woke_show_no_bc_ly);
       show_dongjie_rl= (RelativeLayout) view.findViewById(R.id.show_dongjie_rl);
        // With is_open == 1 the stats panel and the order icon are shown and data is requested.
        // Any other value shows the fallback panel with the UID twice and hides the order icon,
        // and no info request is sent.
        if (UserManage.getUser().getIs_open() == 1) {
            wokeTitleTv.setText("UID: " + UserManage.getUser().getEmall_id());
            wokeNameTv.setText(UserManage.getUser().getName());
            order_icon_iv.setVisibility(View.VISIBLE);
            woke_show_bc_ly.setVisibility(View.VISIBLE);
            woke_show_no_bc_ly.setVisibility(View.GONE);
            getWokeInfoTask();

        } else {
            Log.i("shine","open"+UserManage.getUser().getIs_open());
            woke_show_bc_ly.setVisibility(View.GONE);
            woke_show_no_bc_ly.setVisibility(View.VISIBLE);
            wokeNobcTitleTv.setText("UID: " + UserManage.getUser().getEmall_id());
            wokeNobcUidTv.setText("" + UserManage.getUser().getEmall_id());
            order_icon_iv.setVisibility(View.GONE);
        }
       //获取版本更新
        UpdateLatestVersion();
        wokeShowBcLy = (LinearLayout) view.findViewById(R.id.woke_show_bc_ly);
        orderIconIv = (ImageView) view.findViewById(R.id.order_icon_iv);
        showDongjieRl= (RelativeLayout)view. findViewById(R.id.show_dongjie_rl);
       frozenNoticeTv= (TextView) view.findViewById(R.id.ccsum);
        scanReceiveIconIv = (ImageView) view.findViewById(R.id.hhhh);
        payCodeIconIv = (ImageView) view.findViewById(R.id.hhhh1);
        wokeNoPaymentRl = (RelativeLayout) view.findViewById(R.id.woke_no_payment_rl);
        wokeNoPaymentRl.setOnClickListener(this);
        pendingDeliveryRl=(RelativeLayout) view.findViewById(R.id.pending_delivery_rl);
        pendingDeliveryRl.setOnClickListener(this);
        wokeDaishouhuoRl = (RelativeLayout) view.findViewById(R.id.woke_daishouhuo_rl);
        wokeDaishouhuoRl.setOnClickListener(this);
        wokeDaishouhuoTv = (TextView) view.findViewById(R.id.woke_daishouhuo_tv);
        wokeTodyOderRl = (RelativeLayout) view.findViewById(R.id.woke_tody_oder_rl);

        wokeTodyDealRl = (RelativeLayout) view.findViewById(R.id.woke_tody_deal_rl);
        wokeDanweiTv = (TextView) view.findViewById(R.id.woke_danwei_tv);

        wokeTodyShouyiRl = (RelativeLayout) view.findViewById(R.id.woke_tody_shouyi_rl);
        wokeTodyShouyiTv = (TextView) view.findViewById(R.id.woke_tody_shouyi_tv);

        wokeTodyTuoguanRl = (RelativeLayout) view.findViewById(R.id.woke_tody_tuoguan_rl);
        wokeTodyTuoguanTv = (TextView) view.findViewById(R.id.woke_tody_tuoguan_tv);

        wokeTodyShangjiaRl = (RelativeLayout) view.findViewById(R.id.woke_tody_shangjia_rl);
        wokeTodyShangjiaRl.setOnClickListener(this);
        wokeTodyShangjiaTv = (TextView) view.findViewById(R.id.woke_tody_shangjia_tv);

        wokeTodyXiajiaRl = (RelativeLayout) view.findViewById(R.id.woke_tody_xiajia_rl);
        wokeTodyXiajiaRl.setOnClickListener(this);
        wokeTodyXiajiaTv = (TextView) view.findViewById(R.id.woke_tody_xiajia_tv);


        wokeShowNoBcLy = (LinearLayout) view.findViewById(R.id.woke_show_no_bc_ly);
        // The swipe layout is re-enabled only at scrollY == 0. For example, after scrolling down
        // to 120 px, a downward drag scrolls the content back up instead of starting a refresh.
        scrollView= (ScrollView) view.findViewById(R.id.ccsm);
        // 只有滚动到顶部时才允许下拉刷新
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                swipeRefreshLayou.setEnabled(scrollView.getScrollY()==0);
            }
        });

    }
    /*
    * 获取我的界面信息
    * */

    public void getWokeInfoTask() {

        // Without a network the user only sees a toast and no request is sent. A pull-to-refresh
        // that triggered this call therefore keeps its spinner, because onFailure never fires.
        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {

            // The public JSON object is built with flag true here, unlike the version check, and
            // the user id is added under emall_id. The whole object is then passed through
            // PublicNetworkUtil.dataRes and sent as the single form field "data".
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("emall_id",UserManage.getUserId());
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<String, String>();
            Log.i("shineask",jsonObject.toJSONString());
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineaskdata",mape.toString());
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
            // The full URL built here, network head plus get_woke_url, is the same string
            // onSuccess compares against to recognize this response. Changing either side breaks
            // the routing.
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_woke_url), requestEntity, this);

        }
    }

    /**
     * Stops a running pull-to-refresh spinner so that the gesture can be used again after a failed
     * request.
     */
    @Override
    public void onFailure(Throwable e) {
        super.onFailure(e);
        if (swipeRefreshLayou.isRefreshing()){
            swipeRefreshLayou.setRefreshing(false);
        }

    }

    /**
     * Handles answers for both requests. An HTTP 200 with status 1 is routed by URL, status -1
     * sends the user to login, any other status shows the server's msg, and a non-200 code shows a
     * generic network error.
     */
    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        // Answers can arrive after the fragment has been detached. getString and getActivity need
        // a host, so the response is dropped in that case.
        if (!isAdded()) {
            return;
        }
        Log.i("shine",responseEntity.getResponse());
        if (swipeRefreshLayou.isRefreshing()){
            swipeRefreshLayou.setRefreshing(false);
        }
        // Only the HTTP code gates parsing. The body is then read as JSON with an integer status
        // field.
        if (responseEntity.getCode()==200){
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine",responseEntity.getResponse());
            if (jsonObject.getInteger("status")==1){
                JSON.parseObject(jsonObject.getString("data"));
                // Exact string match on the request URL. Any successful answer whose URL is not
                // the info URL is treated as a version answer and parsed as LatesVersionModel in
                // the else branch.
                if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(getActivity())+getString(R.string.get_woke_url))){
                    WokeInfoModel wokeInfoModel = JSON.parseObject(jsonObject.getString("data"), WokeInfoModel.class);
                    // A shop_status of 0 shows show_dongjie_rl, and every other value hides it, so
                    // the panel updates both ways on each refresh.
                    if (wokeInfoModel.getShop_status()==0){
                        show_dongjie_rl.setVisibility(View.VISIBLE);

                    }else{
                        show_dongjie_rl.setVisibility(View.GONE);
                    }
//                    给不同界面赋值
                    wokeTodyDealTv.setText(""+wokeInfoModel.getTodayAmountFormat());
                    wokeTodyOderTv.setText(""+wokeInfoModel.getTodayOrder());
                    wokeNoPaymentTv.setText(""+wokeInfoModel.getNotPay());
                    pendingDeliveryTv.setText(""+wokeInfoModel.getNotShipping());
                    // Each label is a string resource followed by the currency name in full-width
                    // parentheses. For a currency name of USD the text becomes the label plus
                    // （USD）.
                    woke_danwei_tv.setText(getString(R.string.woke_jrcj)+"（"+wokeInfoModel.getCurrencyName()+"）");
                    woke_tody_shouyi_danwei_tv.setText(getString(R.string.woke_jrsy)+"（"+wokeInfoModel.getCurrencyName()+"）");
                    woke_tody_tuoguan_danwei_tv.setText(getString(R.string.woke_tgsy)+"（"+wokeInfoModel.getCurrencyName()+"）");
                    wokeDaishouhuoTv.setText(""+wokeInfoModel.getWaitReceive());
                    wokeTodyShouyiTv.setText(""+wokeInfoModel.getTodayIncomeFormat());
                    wokeTodyTuoguanTv.setText(""+wokeInfoModel.getWaitIncomeFormat());
                    wokeTodyShangjiaTv.setText(""+wokeInfoModel.getOnSaleCount());
                    wokeTodyXiajiaTv.setText(""+wokeInfoModel.getNotOnSaleCount());
                    // Saved as a string so that onClick and onActivityResult can pass it as an
                    // intent extra.
                    merchant_id = String.valueOf(wokeInfoModel.getMerchant_id());
                }else{
//                    解析更新信息
                    Log.i("shine",responseEntity.getResponse());
                    LatesVersionModel latesVersionModel = JSON.parseObject(jsonObject.getString("data"), LatesVersionModel.class);
                    this.latesVersionModel=latesVersionModel;
                    Log.i("shine",latesVersionModel.toString());
                 String currentVersion=   DeviceUtils.getVerName(getActivity());
                    // A negative result from compareVersion(current, latest) opens the dialog, and
                    // zero or positive does nothing. Both branches differ only in the last
                    // argument passed to DialogUtil.showUpdateDialog, and that argument is chosen
                    // by whether mandatory_update equals "1".
                    String latestVersion=latesVersionModel.getVersion();

//                        判断强制升级字段
                   if(latesVersionModel.getMandatory_update().equals("1")){
                       if (!(DeviceUtils.compareVersion(currentVersion, latestVersion) >= 0)) {
                           // The fragment itself is passed as the dialog's listener, which is why
                           // onClick handles tv_cancel and tv_sure.
                           if (update_dialog==null){
                               update_dialog= DialogUtil.showUpdateDialog(getActivity(),latesVersionModel.getContent(),this,true);
                           }
                           update_dialog.show();
                       }
                   }else{
                       if (!(DeviceUtils.compareVersion(currentVersion, latestVersion) >= 0)) {
                           if (update_dialog==null){
                               update_dialog= DialogUtil.showUpdateDialog(getActivity(),latesVersionModel.getContent(),this,false);
                           }
                           update_dialog.show();
                       }
                   }

                }


            }
            // -1未登录
            else if(jsonObject.getInteger("status")==-1){
                // A status of -1 opens LoginActivity, finishes the host activity and also finishes
                // MainActivity's static instance when one exists.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
                if (MainActivity.instance()!=null){
                    MainActivity.instance().finish();
                }
            }else{
                ToastUtil.show(jsonObject.getString("msg"));
            }

        }else{
            ToastUtil.show(getString(R.string.networkError));
        }

    }

    /**
     * Dispatches by view id. The three order-count rows open OderManagerActivity with postion 1, 2
     * or 3 and from_type "121". The order management entry sends the same extras but no postion.
     */
    @Override
    public void onClick(View view) {
        int ViewId = view.getId();

        // CLEAR_TOP is set on the scanner intent, and the result comes back to onActivityResult
        // under SCANNIN_GREQUEST_CODE.
        if (ViewId == R.id.woke_scan_rl) {
//                跳转到扫码界面
            Intent intent = new Intent();
            intent.setClass(getActivity(), MipcaActivityCapture.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, SCANNIN_GREQUEST_CODE);

        } else if (ViewId == R.id.woke_no_payment_rl) {
            Intent intent = new Intent(getActivity(), OderManagerActivity.class);
            intent.putExtra("merchant_id", merchant_id);
            intent.putExtra("postion", 1);
            intent.putExtra("from_type", "121");
            startActivity(intent);
        } else if (ViewId == R.id.pending_delivery_rl) {
            Intent intent = new Intent(getActivity(), OderManagerActivity.class);
            intent.putExtra("merchant_id", merchant_id);
            intent.putExtra("postion", 2);
            intent.putExtra("from_type", "121");
            startActivity(intent);
        } else if (ViewId == R.id.woke_daishouhuo_rl) {
            Intent intent = new Intent(getActivity(), OderManagerActivity.class);
            intent.putExtra("merchant_id", merchant_id);
            intent.putExtra("postion", 3);
            intent.putExtra("from_type", "121");
            startActivity(intent);
        } else if (ViewId == R.id.woke_tody_shangjia_rl) {
            // The two sale-count rows switch tabs inside MainActivity through its static instance,
            // passing 1 or 2. Nothing happens if no instance exists.
            if (MainActivity.instance() != null) {
                MainActivity.instance().geToShoppingFragement(1);

            }
        } else if (ViewId == R.id.woke_tody_xiajia_rl) {
            if (MainActivity.instance() != null) {
                MainActivity.instance().geToShoppingFragement(2);

            }

        } else if (ViewId == R.id.woke_pay_number_rl) {
            Intent intent = new Intent(getActivity(),ReceivableNumberActivity.class);
            intent.putExtra("merchant_id",merchant_id);
            startActivity(intent);
        } else if (ViewId == R.id.woke_order_manger_ly) {
            Intent intent = new Intent(getActivity(), OderManagerActivity.class);
            intent.putExtra("merchant_id", merchant_id);
            intent.putExtra("from_type", "121");
            startActivity(intent);
        } else if (ViewId == R.id.woke_evaluate_manger_ly) {
            // 评论管理暂无操作
        } else if (ViewId == R.id.woke_member_manger_ly) {
            Intent intent = new Intent(getActivity(), MyMemberActivity.class);
            startActivity(intent);
        } else if (ViewId == R.id.woke_nobc_contact_tv) {
            //联系我们
           Intent intent = new Intent(getActivity(), ContactUsActivity.class);
            startActivity(intent);
        }else if (ViewId == R.id.order_icon_iv){
           Intent intent = new Intent(getActivity(), ScanBillActivity.class);
            intent.putExtra("merchant_id",merchant_id);
            startActivity(intent);
        }else if (ViewId==R.id.tv_cancel){
            if (update_dialog!=null){
                update_dialog.dismiss();
            }
        }else if (ViewId==R.id.tv_sure){
            // Confirm starts checkData only when a version model with a non-empty download_url is
            // stored. The dialog is dismissed whether or not a download starts.
            if (update_dialog!=null){
                if (latesVersionModel!=null&&!TextUtils.isEmpty(latesVersionModel.getDownload_url())) {
                    checkData( latesVersionModel);
                }
                update_dialog.dismiss();
            }

        }
    }

    /**
     * 获取最新版本信息
     */

    public void UpdateLatestVersion() {

        // Same structure as getWokeInfoTask, except the public object is built with flag false and
        // no user id. The answer reaches onSuccess through the URL-mismatch branch.
        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {

            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<String, String>();
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_update_url), requestEntity, this);

        }
    }

    /**
     * Requires mounted external storage and enough free space before calling Update. In either
     * failure case a toast is shown and no download starts.
     */
    public void checkData(final LatesVersionModel model) {
        // 判断SD卡是否已挂载
        // Environment.getExternalStorageState()获得外部存储（SD卡）的状态
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Environment.getExternalStorageDirectory()文件的绝对路径
            File sdPath = Environment.getExternalStorageDirectory();
            // StatFs获取文件系统信息
            StatFs sf = new StatFs(sdPath.getAbsolutePath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availaBlock = sf.getAvailableBlocks();
            // Free space is block size times available blocks. For example, 4096 bytes × 250000
            // blocks gives 1024000000. getFile_size is compared with that product directly, so the
            // model's size must be in the same unit.
            long sdsize = blockSize * availaBlock;
            if (model.getFile_size() > sdsize) {
                ToastUtil.show(getResources().getString(R.string.sdcardnoenough));
            } else {
                // Files go into a "wbc" folder under the external storage root, and this directory
                // string is passed to the download manager together with the URL.
                String targetDir = sdPath.getAbsoluteFile() + File.separator + "wbc";

                Update(model.getDownload_url(), targetDir);
            }

        } else {
            ToastUtil.show(getResources().getString(R.string.sdcarderror));
        }

    }

    //手机安装APK
    private Intent getInstallIntent(File file) {
        // Returns null when the downloaded file is missing. Both callers check for null before
        // using the intent.
        if(!file.exists()) {
            return null;
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("file://" + file.toString());
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is required because installAPK starts this intent from the application
            // context rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }

    /**
     * Starts the installer at once from the application context. A missing file is silently
     * ignored.
     */
    private void installAPK(File file) {
        Intent i = getInstallIntent(file);
        if(i != null) {
            getActivity().getApplicationContext().startActivity(i);

        }

    }

    /**
     * 更新APK
     */
    public void Update(String url,String pathname) {
        // The notification manager and builder are kept in fields so that the download callbacks
        // can update notification id 0 in place.
        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        //获取通知
        builder = new NotificationCompat.Builder(getActivity().getApplicationContext());
        builder.setContentTitle(getString(R.string.woke_gx))
                .setContentText(getString(R.string.woke_xz))
                .setSmallIcon(R.mipmap.ic_launcher);
        // Every callback below posts to or cancels notification id 0, so a second download started
        // while one runs shares the same notification.
        RequestFactory.getDownloadManager().download(url, pathname, new IDownloadCallBack() {
            @Override
            public void onProgress(long written, long contentLength) {
                Log.i("shinemao","written"+written+"contentLength"+contentLength);
                // The progress percent comes from bytes written over total length. For example, 30
                // of 1000 bytes gives 3.0%.
                double progressPercentage=((double)written / (double)contentLength)*100;
                // 进度变化不足3%时不刷新通知
                if ((progressPercentage-percentage)<3){
                    return;
                }
                // Truncated to int before being stored. The next 3-point threshold is measured
                // from this truncated value.
                percentage=(int) progressPercentage;
                builder.setProgress(100, percentage, false);
                notificationManager.notify(0, builder.build());
            }

            // Field of the anonymous callback, so it starts at 0 for each download and is shared
            // between onProgress calls.
            public int percentage;
            @Override
            public void onComplete(String url, final File targetFile) {
                ToastUtil.show(getString(R.string.woke_xzwc));
                 builder.setContentText(getString(R.string.woke_xzwc)).setProgress(0, 0, false)
                                .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
                        // 点击通知,安装APK
                 Intent intent = getInstallIntent(targetFile);
                        // The notification gets a tap action only when the file exists. Without
                        // one, the completed notification does nothing when tapped, but it is
                        // still posted and auto-cancels.
                        if(intent != null) {
                            PendingIntent pi = PendingIntent.getActivity(getActivity().getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            builder.setContentIntent(pi);
                        }
                        notificationManager.notify(0, builder.build());
                // The installer is also launched directly, so the user is prompted immediately and
                // can use the notification again later.
                installAPK(targetFile);


            }

            @Override
            public void onFailed(String url, String errorInfo) {
                // Both failure paths remove the progress notification and show the same network
                // error toast.
                notificationManager.cancel(0);
                ToastUtil.show(getString(R.string.networkError));
            }

            @Override
            public void onException(String url, Throwable e) {
                notificationManager.cancel(0);
                ToastUtil.show(getString(R.string.networkError));
            }
        });

    }




    /**
     * Only a RESULT_OK answer to request code 1 is handled. The "result" extra is forwarded to
     * ScanReceivableActivity together with the current merchant_id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SCANNIN_GREQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The data intent is used without a null check, which relies on the scanner always
                // returning an intent with RESULT_OK.
                String scanResult = data.getStringExtra("result");
                Intent intent = new Intent(getActivity(), ScanReceivableActivity.class);
                intent.putExtra(ScanReceivableActivity.SCANNUMBER,scanResult);
                intent.putExtra("merchant_id", merchant_id);
                startActivity(intent);
                // The scan text is saved in code after ScanReceivableActivity has been started.
                code=scanResult;

                Log.i(TAG, scanResult);
            }

        }

    }



    /**
     * Pull-to-refresh reloads only the dashboard info and never repeats the version check. When
     * is_open is not 1, there is nothing to load, so the spinner is stopped at once.
     */
    @Override
    public void onRefresh() {
        if (UserManage.getUser().getIs_open() == 1) {
            getWokeInfoTask();
        } else {
            swipeRefreshLayou.setRefreshing(false);
        }
    }
}
