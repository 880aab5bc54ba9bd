/*
 * Shows the full detail of one order, whose order id and merchant id arrive as intent extras. The
 * detail is fetched by a POST request when the screen is created and again on every resume. Each
 * successful response is handed to initData, which fills the views, decides which rows and action
 * buttons are visible, and rebuilds the goods list. An order in the WAITPAY state also starts a
 * once-per-second countdown on mHandler, and the countdown reloads the order when it reaches zero.
 * Shipping and logistics buttons carry the loaded order as their view tag, and onClick opens the
 * matching screen with the order id and merchant id.
 */
package com.talrofen.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Model.OderDetailModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PasswordDialog;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.imge.GlideImageLoaderUtil;

import java.util.HashMap;

public class OderDetailActivity extends BaseActivity implements PasswordDialog.IOnIdentifyCodeListener,View.OnClickListener {
    /**
     * Both ids are read once in onCreate and sent with every detail request; merchant_id is also
     * forwarded to the shipping and logistics screens.
     */
    private String order_id,merchant_id;
    private PasswordDialog passwordDialog;
    private TextView  detailReciverNameTv,detailReciverPhoneTv,detailReciverMrTv,detailReciverMrAddressTv, itemStronBigTv,itemAddressTv,itemSmallStronTv, feedbackTv,freeTv,remakeTv,oderNoteTv,oderNoteTv1,oderNoteTv2;
    private ImageView oderStatusIv;
    private RelativeLayout payPayRl;
    private TextView payPayTv;
    private RelativeLayout payTimeRl;
    private TextView payTimeTv;
    private RelativeLayout sendTimeRl;
    private TextView sendTimeTv;
    private RelativeLayout finishTimeRl;
    private TextView finishTimeTv;
    private RelativeLayout closeTimeRl;
    private TextView closeTimeTv;
    private RelativeLayout time_show_rl;
    private TextView time_show_tv;
    private RelativeLayout feedback_rl;
    private View feedback_view;
    private RelativeLayout xfjffeedback_rl;
    private View xfjffeedback_view;
    private TextView xfjffeedback_tv;
    private RelativeLayout detailReciverMrRl;
    private RelativeLayout editRl;
    private TextView oderStatusTv,cancerDetailTv,sureTv,commentTv,retrnTv,logicticTv,cancerTv,payTv,shoppingNumberTv,oderMoneyTv,oderIdTv,oderTimeTv;
    private RelativeLayout itemStronBigRl;
    private View itemStronBigVw;
    private RelativeLayout itemSmallStronRl;
    private View itemSmallStronVw;
    private PopupWindow popupWindowManager;
    private LinearLayout shoppinpLy;
    private ImageView public_back_iv;
    private String oder_id;
    private int type=0;
    private TextView chuzhi_tv,fahuo_tv;
    private View chuzhi_view;
    private RelativeLayout  chuzhi_rl,show_bt_rl;
    private LinearLayout show_address_ly;
    /**
     * These keys are used both to read this screen's own extras and to pass the order id and
     * merchant id on to the screens opened from onClick.
     */
    public static String SHOPPINGINFO = "info";
    public static String MERCHANT_ID = "merchant_id";
    /**
     * Extra key under which the logistics screen receives the global purchase storage id of the
     * order's first goods item.
     */
    public static String IS_GOBAL = "goolde";
    /**
     * Message code for one countdown tick; it is the only message the handler reacts to, and the
     * one that onDestroy and initData remove.
     */
    protected static final int UPDATE_VERIFICATIONCODE_INTERVAL = 1;
    protected static final int DEFAULT_INTERVAL = 60;
    /**
     * Seconds left before the payment deadline, set from the order's dead_line in initData and
     * lowered by one on each tick.
     */
    protected int verificationCodeInterval;
    // Counts the payment deadline down once per second as mm:ss and reloads the order when it runs out
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Log.i("appdebug", "计时器还在使用2");
            if (msg.what == UPDATE_VERIFICATIONCODE_INTERVAL) {
                Log.i("appdebug", "计时器还在使用3");
                if (verificationCodeInterval > 0) {
                    // The next tick is queued before the text is formatted, so the chain keeps
                    // running until the counter reaches zero.
                    mHandler.sendEmptyMessageDelayed(UPDATE_VERIFICATIONCODE_INTERVAL, 1 * 1000);
                    // Worked example: 605 seconds gives 10 minutes and 5 seconds and shows
                    // "10:05"; 65 shows "01:05"; 9 shows "00:09". Minutes are never capped, so
                    // 6000 seconds shows "100:00".
                    int minutes = verificationCodeInterval / 60;
                    int seconds = verificationCodeInterval % 60;
                    if (minutes > 0) {
                        if (minutes >= 10) {
                            if (seconds >= 10) {
                                time_show_tv.setText(minutes + ":" + seconds);
                            } else {
                                time_show_tv.setText(minutes + ":0" + seconds);
                            }
                        } else {
                            if (seconds >= 10) {
                                time_show_tv.setText("0" + minutes + ":" + seconds);
                            } else {
                                time_show_tv.setText("0" + minutes + ":0" + seconds);
                            }
                        }
                    } else {
                        if (seconds >= 10) {
                            time_show_tv.setText("00:" + seconds);
                        } else {
                            time_show_tv.setText("00:0" + seconds);
                        }
                    }
                    // The counter drops after it is displayed, so a deadline of N shows N down to
                    // 1 on successive ticks, and the following tick takes the zero branch.
                    verificationCodeInterval--;
                } else {
                    time_show_tv.setText("00:00");
                    // Reloads the order once time is up. If the server still reports WAITPAY,
                    // initData starts a new countdown from the new dead_line; otherwise the
                    // countdown row stays hidden. Without a network connection the reload only
                    // shows a toast, and the countdown stays at "00:00".
                    oderDetailTasek(order_id);
                    mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oder_detail);
        // Both extras are read as strings; a missing extra leaves the field null, and null is then
        // put into the request as is.
        order_id = this.getIntent().getStringExtra(SHOPPINGINFO);
        merchant_id = this.getIntent().getStringExtra(MERCHANT_ID);
        initView();
        // Because onResume always follows onCreate, a fresh launch sends this request twice.
        // Coming back from another screen sends it again, so the page picks up any changes made
        // there.
        oderDetailTasek(order_id);
    }
    @Override
    protected void onResume() {
        super.onResume();

        oderDetailTasek(order_id);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("appdebug", "关闭计时器关闭计时器");
        // Drops any queued tick, so the handler neither updates views nor starts a reload after
        // the activity is gone.
        mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
    }
    public void oderDetailTasek(String oderId) {
        // Without a connection, no request is made and the views keep whatever they showed before.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            Toast.makeText(this, getString(R.string.all_woke), Toast.LENGTH_LONG).show();
            return;
        }
        // Starts from the shared request fields built by PublicNetworkUtil, then adds the two ids
        // this endpoint needs.
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("merchant_id",merchant_id);
        jsonObject.put("order_id", oderId);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String,String> mape=new HashMap<String, String>();
        Log.i("appdebugi",jsonObject.toJSONString());
        // The whole JSON text is passed through dataRes and sent as the single form field "data",
        // not as separate fields.
        mape.put("data",PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        requestEntity.setFormRequestBody(mape);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        // The URL is the shared network head followed by the endpoint path stored as a string
        // resource.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)
                + getString(R.string.get_oder_manger_detail), requestEntity, new IRequestCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                // Only a response code of 200 is looked at; any other code, and every failure,
                // leaves the screen unchanged without a message.
                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    // The body's own status field decides the outcome: 1 is success, -1 leads to
                    // the login screen, and any other value shows the server's msg as a toast.
                    if (jsonObject.getInteger("status") == 1) {
                        // Only the "data" object is parsed, into DataBean, and only its info part
                        // is passed on to the views.
                        OderDetailModel.DataBean dataBean = JSON.parseObject(jsonObject.getString("data"),OderDetailModel.DataBean.class);
                         initData(dataBean.getInfo());
                    }else if(jsonObject.getInteger("status") == -1){
                        // Session expired: go back to login
                        Intent intent = new Intent(OderDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                        // MainActivity is finished as well as this screen, so that after login
                        // neither of them is left on the back stack.
                        if (MainActivity.instance() != null) {
                            MainActivity.instance().finish();
                        }
                        finish();
                    }else{
                        ToastUtil.show(jsonObject.getString("msg"));
                    }


                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }
        });
    }

    /**
     * Binds every view once and registers click listeners. Rows whose visibility depends on the
     * order's data start hidden here until initData decides.
     */
    private void initView() {
        oderStatusIv = (ImageView) findViewById(R.id.oder_status_iv);
        oderStatusTv = (TextView) findViewById(R.id.oder_status_tv);
        detailReciverNameTv = (TextView) findViewById(R.id.detail_reciver_name_tv);
        detailReciverPhoneTv = (TextView) findViewById(R.id.detail_reciver_phone_tv);
        detailReciverMrRl = (RelativeLayout) findViewById(R.id.detail_reciver_mr_rl);
        detailReciverMrTv = (TextView) findViewById(R.id.detail_reciver_mr_tv);
        detailReciverMrAddressTv = (TextView) findViewById(R.id.detail_reciver_mr_address_tv);
        editRl = (RelativeLayout) findViewById(R.id.edit_rl);
        itemStronBigRl = (RelativeLayout) findViewById(R.id.item_stron_big_rl);
        itemStronBigTv = (TextView) findViewById(R.id.item_stron_big_tv);
        itemAddressTv = (TextView) findViewById(R.id.item_address_tv);
        itemStronBigVw = findViewById(R.id.item_stron_big_vw);
        itemSmallStronRl = (RelativeLayout) findViewById(R.id.item_small_stron_rl);
        itemSmallStronTv = (TextView) findViewById(R.id.item_small_stron_tv);
        itemSmallStronVw = findViewById(R.id.item_small_stron_vw);
        shoppinpLy = (LinearLayout) findViewById(R.id.shoppinp_ly);
        feedbackTv = (TextView) findViewById(R.id.feedback_tv);
        freeTv = (TextView) findViewById(R.id.free_tv);
        oderNoteTv = (TextView) findViewById(R.id.oder_note_tv);
        remakeTv = (TextView) findViewById(R.id.remake_tv);
        shoppingNumberTv = (TextView) findViewById(R.id.shopping_number_tv);
        oderMoneyTv = (TextView) findViewById(R.id.oder_money_tv);
        oderNoteTv1 = (TextView) findViewById(R.id.oder_note_tv1);
        oderIdTv = (TextView) findViewById(R.id.oder_id_tv);
        oderNoteTv2 = (TextView) findViewById(R.id.oder_note_tv2);
        oderTimeTv = (TextView) findViewById(R.id.oder_time_tv);
        show_bt_rl = (RelativeLayout) findViewById(R.id.show_bt_rl);
        show_bt_rl.setOnClickListener(this);
        cancerDetailTv = (TextView)findViewById(R.id.cancer_detail_tv);
        cancerDetailTv.setOnClickListener(this);
        sureTv = (TextView) findViewById(R.id.sure_tv);
        sureTv.setOnClickListener(this);
        commentTv = (TextView) findViewById(R.id.comment_tv);
        commentTv.setOnClickListener(this);
        retrnTv = (TextView) findViewById(R.id.retrn_tv);
        retrnTv.setOnClickListener(this);
        logicticTv = (TextView) findViewById(R.id.logictic_tv);
        logicticTv.setOnClickListener(this);
        cancerTv = (TextView) findViewById(R.id.cancer_tv);
        cancerTv.setOnClickListener(this);
        payTv = (TextView) findViewById(R.id.pay_tv);
        payTv.setOnClickListener(this);
        payPayRl = (RelativeLayout) findViewById(R.id.pay_pay_rl);
        payPayTv = (TextView) findViewById(R.id.pay_pay_tv);
        payTimeRl = (RelativeLayout) findViewById(R.id.pay_time_rl);
        payTimeTv = (TextView) findViewById(R.id.pay_time_tv);
        sendTimeRl = (RelativeLayout) findViewById(R.id.send_time_rl);
        sendTimeTv = (TextView) findViewById(R.id.send_time_tv);
        finishTimeRl = (RelativeLayout) findViewById(R.id.finish_time_rl);
        finishTimeTv = (TextView) findViewById(R.id.finish_time_tv);
        closeTimeRl = (RelativeLayout) findViewById(R.id.close_time_rl);
        closeTimeTv = (TextView) findViewById(R.id.close_time_tv);
        time_show_rl = (RelativeLayout) findViewById(R.id.time_show_rl);
        time_show_tv = (TextView) findViewById(R.id.time_show_tv);
        feedback_rl = (RelativeLayout) findViewById(R.id.feedback_rl);
        fahuo_tv = (TextView) findViewById(R.id.fahuo_tv);
        feedback_view = findViewById(R.id.feedback_view);
        // Both store rows start hidden; initData shows the small-store row only when the order has
        // a podcast nick name.
        itemStronBigRl.setVisibility(View.GONE);
        itemStronBigVw.setVisibility(View.GONE);
        itemSmallStronRl.setVisibility(View.GONE);
        itemSmallStronVw.setVisibility(View.GONE);
        show_address_ly = (LinearLayout)findViewById(R.id.show_address_ly);
        public_back_iv = (ImageView) findViewById(R.id.public_back_iv);
        public_back_iv.setOnClickListener(this);
        xfjffeedback_rl = (RelativeLayout)findViewById(R.id.xfjffeedback_rl);
        xfjffeedback_rl.setVisibility(View.GONE);
        xfjffeedback_view = findViewById(R.id.xfjffeedback_view);
        xfjffeedback_view.setVisibility(View.GONE);
        xfjffeedback_tv = (TextView)findViewById(R.id.xfjffeedback_tv);
        chuzhi_tv = (TextView)findViewById(R.id.chuzhi_tv);
        chuzhi_view = findViewById(R.id.chuzhi_view);
        chuzhi_view.setVisibility(View.GONE);
        chuzhi_rl = (RelativeLayout)findViewById(R.id.chuzhi_rl);
        chuzhi_rl.setVisibility(View.GONE);
    }

    /**
     * Runs after every successful load, so every row it can hide is set explicitly to VISIBLE or
     * GONE each time. A later load with different data therefore never inherits a previous state,
     * except for the status icon when the code is not recognised.
     */
    public void initData(OderDetailModel.DataBean.InfoBean infoBean) {
        // For a single-goods order the whole address block is hidden, and its texts are not
        // touched.
        if(infoBean.getIs_single_goods()==1){
            show_address_ly.setVisibility(View.GONE);
        }else{
            show_address_ly.setVisibility(View.VISIBLE);
            detailReciverNameTv.setText(infoBean.getConsignee());
            // Region code and number are joined with no separator; for example, code "86" and
            // number "1234" show as "861234".
            detailReciverPhoneTv.setText(infoBean.getMobile_rg_code()+infoBean.getMobile());
            // The server sends line breaks as the two characters backslash and n; these are turned
            // into real newlines, so "Street\nCity" shows on two lines after the country name.
            detailReciverMrAddressTv.setText(infoBean.getCountry_name()+infoBean.getInfo().replace("\\n","\n"));
        }
        // This is an exact text comparison with "0.00000000", so a zero written in any other form,
        // such as "0", still shows the row.
        if(infoBean.getCount_consumption_integral().equals("0.00000000")){
            xfjffeedback_rl.setVisibility(View.GONE);
            xfjffeedback_view.setVisibility(View.GONE);
        }else{
            xfjffeedback_rl.setVisibility(View.VISIBLE);
            xfjffeedback_view.setVisibility(View.VISIBLE);
            xfjffeedback_tv.setText(infoBean.getCount_consumption_integral()+infoBean.getCoin_name());
        }
        // Promotion type 5 shows the row carrying the order's merchant integral amount; every
        // other type hides it.
        if(infoBean.getProm_type()==5){
            chuzhi_rl.setVisibility(View.VISIBLE);
            chuzhi_view.setVisibility(View.VISIBLE);
            chuzhi_tv.setText(infoBean.getCount_merchant_integral());
        }else{
            chuzhi_rl.setVisibility(View.GONE);
            chuzhi_view.setVisibility(View.GONE);
        }
        oderStatusTv.setText(infoBean.getOrder_status_desc());
        // The button bar is hidden first and shown only when at least one of the delivery or
        // shipping flags is 1.
        show_bt_rl.setVisibility(View.GONE);
        if(infoBean.getDelivery_btn()==1||infoBean.getShipping_btn()==1){
            show_bt_rl.setVisibility(View.VISIBLE);
        }
        // These action flags count as "on" only when their value is 111. The shipping and delivery
        // flags further down use 1 instead.
        if(infoBean.getCancel_btn()==111){
            cancerTv.setVisibility(View.VISIBLE);
            // The tag gives the click handler access to the loaded order without keeping it in a
            // field.
            cancerTv.setTag(infoBean);
            cancerTv.setOnClickListener(this);
        }else{
            cancerTv.setVisibility(View.GONE);
        }
        if(infoBean.getCancel_info()==111){
            cancerDetailTv.setVisibility(View.VISIBLE);
            cancerDetailTv.setTag(infoBean);
            cancerDetailTv.setOnClickListener(this);
        }else{
            cancerDetailTv.setVisibility(View.GONE);
        }
        if(infoBean.getComment_btn()==111){
            commentTv.setVisibility(View.VISIBLE);
            commentTv.setTag(infoBean);
            commentTv.setOnClickListener(this);
        }else{
            commentTv.setVisibility(View.GONE);
        }
        if(infoBean.getReceive_btn()==111){
            sureTv.setVisibility(View.VISIBLE);
            sureTv.setTag(infoBean);
            sureTv.setOnClickListener(this);
        }else{
            sureTv.setVisibility(View.GONE);
        }
        if(infoBean.getReturn_btn()==111){
            retrnTv.setVisibility(View.VISIBLE);
            retrnTv.setTag(infoBean);
            retrnTv.setOnClickListener(this);
        }else{
            retrnTv.setVisibility(View.GONE);
        }
        if(infoBean.getPay_btn()==111){
            payTv.setVisibility(View.VISIBLE);
            payTv.setTag(infoBean);
            payTv.setOnClickListener(this);
        }else{
            payTv.setVisibility(View.GONE);
        }
        if(infoBean.getShipping_btn()==1){
            // The logistics button shares its flag with the button bar above, so whenever it is
            // visible the bar holding it is visible too.
            logicticTv.setVisibility(View.VISIBLE);
            logicticTv.setTag(infoBean);
            logicticTv.setOnClickListener(this);
        }else{
            logicticTv.setVisibility(View.GONE);
        }
        if(infoBean.getDelivery_btn()==1){
            fahuo_tv.setVisibility(View.VISIBLE);
            fahuo_tv.setTag(infoBean);
            fahuo_tv.setOnClickListener(this);
        }else{
            fahuo_tv.setVisibility(View.GONE);
        }
        itemStronBigTv.setText(infoBean.getMerchant_name());
        itemAddressTv.setText(infoBean.getCountry_name());
        // The goods count is wrapped between two string resources, for example prefix + 3 +
        // suffix.
        shoppingNumberTv.setText(getString(R.string.mall_oder_g)+infoBean.getCount_goods_num()+ getString(R.string.mall_oder_jsp));
        oderMoneyTv.setText(infoBean.getTotal_amount()+infoBean.getCurrency_name());
        if(infoBean.getGoods_list().size()>0){
            shoppinpLy .setVisibility(View.VISIBLE);
            // Earlier rows are cleared first. initData runs on every load (create, resume and the
            // end of the countdown), and without this the goods would be added again each time.
            shoppinpLy.removeAllViews();
            for(int i=0;i<infoBean.getGoods_list().size();i++){
                OderDetailModel.DataBean.InfoBean.GoodsListBean goodsListBean=infoBean.getGoods_list().get(i);
                View  views= LayoutInflater.from(this).inflate(R.layout.itemshooping, null);
                ImageView itemShoppingUrlIv=(ImageView) views.findViewById(R.id.item_shopping_url_iv);
                // The same drawable is passed for both placeholder image slots.
                GlideImageLoaderUtil.loadImage(this,goodsListBean.getGoods_img(), false, 0, R.drawable.bg_more_head_nologin, R.drawable.bg_more_head_nologin,itemShoppingUrlIv);
                TextView    itemShoppingDesTv=(TextView) views.findViewById(R.id.item_shopping_des_tv);
                itemShoppingDesTv.setText(goodsListBean.getGoods_name());
                LinearLayout ly_global_purchase = (LinearLayout) views.findViewById(R.id.ly_global_purchase);
                // A global purchase storage id of "0" hides the item's global purchase badge; any
                // other value, including an empty string, shows it.
                if(goodsListBean.getGlobal_purchase_storage_id().equals("0")){
                    ly_global_purchase.setVisibility(View.GONE);
                }else{
                    ly_global_purchase.setVisibility(View.VISIBLE);
                }
                TextView    itemShoppingSizeTv=(TextView) views.findViewById(R.id.item_shopping_size_tv);
                itemShoppingSizeTv.setText(goodsListBean.getSpec_key_name());
                TextView   itemShoppingPriceTv=(TextView) views.findViewById(R.id.item_shopping_price_tv);
                // The unit price carries the order's currency name, because goods items have no
                // currency of their own here.
                itemShoppingPriceTv.setText(goodsListBean.getGoods_price()+infoBean.getCurrency_name());
                TextView   itemShoppingNumTv=(TextView) views.findViewById(R.id.item_shopping_num_tv);
                // The quantity shows as, for example, "x2".
                itemShoppingNumTv.setText("x"+goodsListBean.getGoods_num());
                LinearLayout  ly_pay_integral = (LinearLayout)views.findViewById(R.id.ly_pay_integral);
                TextView tv_pay_integral3 = (TextView)views.findViewById(R.id.tv_pay_integral3);
                // This uses the same exact "0.00000000" test as the order total. The row shows
                // the amount with the coin name.
                if(goodsListBean.getConsumption_integral().equals("0.00000000")){
                    ly_pay_integral.setVisibility(View.GONE);
                }else{
                    ly_pay_integral.setVisibility(View.VISIBLE);
                    tv_pay_integral3.setText(goodsListBean.getConsumption_integral()+infoBean.getCoin_name());
                }
                shoppinpLy.addView(views);
            }
        }else{
            shoppinpLy .setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(infoBean.getPodcast_nick_name())){
            itemSmallStronRl.setVisibility(View.VISIBLE);
            itemSmallStronTv.setText(infoBean.getPodcast_nick_name());
            itemSmallStronVw.setVisibility(View.VISIBLE);
        }else{
            itemSmallStronRl.setVisibility(View.GONE);
            itemSmallStronVw.setVisibility(View.GONE);
        }
        // The countdown row is hidden on every load, and shown again below for WAITPAY, whose
        // countdown the handler runs.
        time_show_rl.setVisibility(View.GONE);
        // The pay time and the payment method rows are shown or hidden together, keyed on the pay
        // time alone.
        if(!TextUtils.isEmpty(infoBean.getPay_time())){
            payTimeRl.setVisibility(View.VISIBLE);
            payTimeTv.setText(infoBean.getPay_time());
            payPayRl.setVisibility(View.VISIBLE);
            payPayTv.setText(infoBean.getPay_name());
        }else{
            payTimeRl.setVisibility(View.GONE);
            payPayRl.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(infoBean.getShipping_time())){
            sendTimeRl.setVisibility(View.VISIBLE);
            sendTimeTv.setText(infoBean.getShipping_time());
        }else{
            sendTimeRl.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(infoBean.getConfirm_time())){
            finishTimeRl.setVisibility(View.VISIBLE);
            finishTimeTv.setText(infoBean.getConfirm_time());
        }else{
            finishTimeRl.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(infoBean.getCancel_time())){
            closeTimeRl.setVisibility(View.VISIBLE);
            // The close row shows the cancel time with the reason in brackets, for example
            // "time(reason)".
            closeTimeTv.setText(infoBean.getCancel_time()+"("+infoBean.getCancel_msg()+")");
        }else{
            closeTimeRl.setVisibility(View.GONE);
        }
        // The status code chooses the status icon. A code that matches none of these leaves the
        // icon as it was after the previous load.
        if(infoBean.getOrder_status_code().equals("WAITPAY")){
            oderStatusIv .setBackgroundResource(R.drawable.unpaid);
            time_show_rl.setVisibility(View.VISIBLE);
            // The deadline is taken as a number of seconds, counted down one per tick.
            verificationCodeInterval = infoBean.getDead_line();
            // Any tick chain that is already queued is removed before a new one starts. Otherwise
            // each reload of a WAITPAY order, such as on resume, would add another chain, and the
            // display would drop several seconds per second.
            mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
            mHandler.sendEmptyMessage(UPDATE_VERIFICATIONCODE_INTERVAL);
        }else if(infoBean.getOrder_status_code().equals("WAITSEND")){
            oderStatusIv .setBackgroundResource(R.drawable.oder_pay);
        }else if(infoBean.getOrder_status_code().equals("PORTIONSEND")){
            oderStatusIv .setBackgroundResource(R.drawable.oder_reciver);
        }else if(infoBean.getOrder_status_code().equals("WAITRECEIVE")){
            oderStatusIv .setBackgroundResource(R.drawable.oder_reciver);
        }else if(infoBean.getOrder_status_code().equals("WAITCCOMMENT")){
            oderStatusIv .setBackgroundResource(R.drawable.oder_success);
        }else if(infoBean.getOrder_status_code().equals("CANCEL")){
            oderStatusIv .setBackgroundResource(R.drawable.oder_close);
        }else if(infoBean.getOrder_status_code().equals("FINISH")){
            oderStatusIv .setBackgroundResource(R.drawable.oder_success);
        }else if( infoBean.getOrder_status_code().equals("CANCELLED")){
            oderStatusIv .setBackgroundResource(R.drawable.oder_close);
        }
        remakeTv.setText(infoBean.getUser_note());
        // Unlike the consumption checks above, this one parses the text as a number, so any
        // spelling of zero hides the feedback row.
        if(Double.valueOf(infoBean.getCount_feedback_integral())>0.0){
            feedback_rl.setVisibility(View.VISIBLE);
            feedback_view.setVisibility(View.VISIBLE);
            feedbackTv.setText(infoBean.getCount_feedback_integral()+infoBean.getCoin_name());
        }else{
            feedback_rl.setVisibility(View.GONE);
            feedback_view.setVisibility(View.GONE);
        }
        // Shipping price, order number and add time are always set, whatever the order status.
        freeTv.setText(infoBean.getShipping_price()+infoBean.getCurrency_name());
        oderIdTv.setText(infoBean.getOrder_sn());
        oderTimeTv.setText(infoBean.getAdd_time());
    }

    @Override
    public void onClick(View view) {
        int ViewId = view.getId();
        // Both handled buttons read the order from the tag that initData attached, so they act on
        // the order as last loaded.
        if (ViewId == R.id.fahuo_tv) {
            OderDetailModel.DataBean.InfoBean listBean = (OderDetailModel.DataBean.InfoBean) view.getTag();
            Intent intent = new Intent(this, ShippingInformationActivity.class);
            // The order id is sent as text under the same key this screen reads its own order id
            // from.
            intent.putExtra(SHOPPINGINFO, String.valueOf(listBean.getOrder_id()));
            intent.putExtra(MERCHANT_ID, merchant_id);
            startActivity(intent);
        }else if (ViewId == R.id.logictic_tv) {
            OderDetailModel.DataBean.InfoBean listBean = (OderDetailModel.DataBean.InfoBean) view.getTag();
            Intent intent = new Intent(this, LogisticsInformationActivity.class);
            // Only the first goods item's global purchase storage id is forwarded, as the marker
            // for the whole order.
            intent.putExtra(IS_GOBAL, String.valueOf(listBean.getGoods_list().get(0).getGlobal_purchase_storage_id()));
            intent.putExtra(SHOPPINGINFO, String.valueOf(listBean.getOrder_id()));
            intent.putExtra(MERCHANT_ID, merchant_id);
            startActivity(intent);
        }else if(ViewId == R.id.public_back_iv){
            // Finishing the screen leads to onDestroy, which stops any running countdown.
            finish();
        }
    }

    @Override
    public void onRequestCode() {

    }

    @Override
    public void onSendCode(String code) {
        // The dialog is closed before the check, so an empty code leaves only the toast on screen
        // and no open dialog.
        passwordDialog.dismiss();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(OderDetailActivity.this, getString(R.string.mall_oder_srzfmm), Toast.LENGTH_LONG).show();
            return;
        }

    }
}
