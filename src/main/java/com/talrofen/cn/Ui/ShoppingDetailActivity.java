/*
 * Shows the detail page for one product. onCreate reads the goods id from the intent, builds the
 * views and the two-page tab pager, then posts a request with this activity as the callback.
 * onSuccess parses the reply and hands the data to initData, which fills every view and stores the
 * lists, names and phone number in fields. onClick later reads those fields to dial the merchant
 * or build the spec, service and delivery dialogs. The HTML goods content is drawn in the first
 * page, and getDrawable loads its images with Glide and swaps them in when they arrive.
 */
package com.talrofen.cn.Ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Adapter.ImageAdapter;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Model.NewShoppingDetailModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Ui.DialogUtil.MallDetailServiceDialog;
import com.talrofen.cn.Ui.DialogUtil.ShoppingDetailServiceDialog;
import com.talrofen.cn.Ui.DialogUtil.ShoppingDetailSpecsDialog;
import com.talrofen.cn.Util.CustomViewPager;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.ViewFlow.CircleFlowIndicator;
import com.talrofen.cn.Util.ViewFlow.ViewFlow;
import com.talrofen.cn.Util.imge.GlideImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情
 */
public class ShoppingDetailActivity extends BaseActivity implements View.OnClickListener, Html.ImageGetter {
    /**
     * Intent extra key that the starting screen must set; onCreate reads the goods id under it and
     * getShoppingDetailTask sends that id as "goods_id".
     */
    public static String GOOD_ID = "good_id";
    private ImageView publicBackIv, callMerchantIv;
    private TextView publicTitleTv;
    private ViewFlow viewflow;
    private CircleFlowIndicator circleflowindicator;//原点图片
    private LinearLayout storeNumLy, storeServerLy;//store_num_ly选择商品规格 store_server_ly商品服务弹窗
    private ShoppingDetailSpecsDialog shoppingDetailSpecsDialog ;//商品规格弹窗
    private ShoppingDetailServiceDialog shoppingDetailServiceDialog;//服务弹窗
    private LinearLayout ly_global_purchase;
    private ImageView iv_global_logo;
    private TextView tvGlobalPurchase,tv_global_brand;
    private MallDetailServiceDialog mallDeliveryInfoDialog;
    private View viewDelivery;

    private TabLayout tabs;
    private ImageView public_back_iv1;
    //标签
    private List<String> mTitleList = new ArrayList<>();
    //界面列表
    private List<View> mViewList = new ArrayList<>();
    private CustomViewPager mViewPager;
    private LayoutInflater mInflater;
    private View view1, view2,view3;
    private TextView tv_feedback, tv_freight, tv_freight_tip;
    private TextView detail_tv;

    private TextView shoppingDetailNameTv, shoppingDetailPriceTv, shoppingDetailRebackTv,
            shoppingDetailFreightTv, shoppingDetailSellTv, shoppingDetailOriginTv, shoppingFsTv, shoppingGgslTv,
            shoppingServerTv, storeNameTv, storeAddressTv, tv_jf_tv, shopping_is_on_sale_tv;
    private ImageView storeImgIv;
    private String good_id,coinName,currencyName,feedBack;
    /**
     * Stays null until the first successful response reaches initData; onClick checks it so the
     * spec and service dialogs cannot open before there is data.
     */
    private NewShoppingDetailModel.DataBean dataBean;

    private TextView tvDiscountValue,tvDiscountTip,tvDelivery,tvDeliveryContent2,tvDeliveryContent3;
    private RelativeLayout rl_global,rlDelivery;

    //商品服务中的值
    private List<NewShoppingDetailModel.DataBean.ServiceDescListBean> serviceDescList = new ArrayList<>();
    /**
     * Replaced wholesale by initData with the model's list; the spec dialog receives it when it is
     * first built.
     */
    private List<NewShoppingDetailModel.DataBean.SpecCatListBean> specListModel = new ArrayList<>();
    /**
     * Empty until initData sees a nonzero is_show_mobile; then it holds the international code and
     * phone number joined with no separator.
     */
    private String merchantPhone="";
    /**
     * Filled only for goods whose global purchase storage id is not "0", the same case in which
     * initData shows the delivery row that opens its dialog.
     */
    private List<NewShoppingDetailModel.DataBean.GlobalDeliverySescListBean> globalDeliverySescListBeans = new ArrayList<>();
    private ImageView ivDeliveryImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_detail);
        // If the extra is absent this is null and is still sent as goods_id.
        good_id = getIntent().getStringExtra(GOOD_ID);
        // Views must be looked up before the request goes out, because initData writes straight
        // into these fields when the reply arrives.
        initView();
        getShoppingDetailTask();
    }

    /**
     * Looks up the activity's views and attaches click listeners for back, spec, service and
     * delivery rows; the call icon gets its listener only later in initData. It also inflates the
     * two pager pages and titles them before wiring the pager.
     */
    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        callMerchantIv = (ImageView) findViewById(R.id.ccsumss);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);
        shopping_is_on_sale_tv = (TextView) findViewById(R.id.shopping_is_on_sale_tv);
        circleflowindicator = (CircleFlowIndicator) findViewById(R.id.circleflowindicator);
        // 商品详情
        shoppingDetailNameTv = (TextView) findViewById(R.id.shopping_detail_name_tv);//shopping_detail_name_tv
        shoppingDetailPriceTv = (TextView) findViewById(R.id.shopping_detail_price_tv);//shopping_detail_price_tv
        shoppingDetailRebackTv = (TextView) findViewById(R.id.shopping_detail_reback_tv);//shopping_detail_reback_tv
        shoppingDetailFreightTv = (TextView) findViewById(R.id.shopping_detail_freight_tv);//shopping_detail_freight_tv
        shoppingDetailSellTv = (TextView) findViewById(R.id.shopping_detail_sell_tv);//shopping_detail_sell_tv
        shoppingDetailOriginTv = (TextView) findViewById(R.id.shopping_detail_origin_tv);//shopping_detail_origin_tv
        public_back_iv1 = (ImageView) findViewById(R.id.public_back_iv1);
        tv_freight = (TextView) findViewById(R.id.mall_detail_stored);
        shoppingFsTv = (TextView) findViewById(R.id.shopping_fs_tv);
        storeNumLy = (LinearLayout) findViewById(R.id.store_num_ly);
        storeNumLy.setOnClickListener(this);
        tv_freight_tip = (TextView) findViewById(R.id.tv_freight_tip);
        shoppingGgslTv = (TextView) findViewById(R.id.shopping_ggsl_tv);
        storeServerLy = (LinearLayout) findViewById(R.id.store_server_ly);
        storeServerLy.setOnClickListener(this);
        shoppingServerTv = (TextView) findViewById(R.id.shopping_server_tv);
        // 店铺信息
        storeImgIv = (ImageView) findViewById(R.id.store_img_iv);
        storeNameTv = (TextView) findViewById(R.id.store_name_tv);
        storeAddressTv = (TextView) findViewById(R.id.store_address_tv);
        tv_jf_tv = (TextView) findViewById(R.id.tv_jf_tv);
        tv_feedback = (TextView) findViewById(R.id.tv_feedback);
        //初始化标签样式
        tabs = (TabLayout) findViewById(R.id.tabs);
        //初始化界面
        mViewPager = (CustomViewPager) findViewById(R.id.vp_view);
        mInflater = LayoutInflater.from(this);
        ly_global_purchase = (LinearLayout) findViewById(R.id.ly_global_purchase);
        // Inflated with no parent; MyPagerAdapter.instantiateItem adds these views to the pager
        // later.
        view1 = mInflater.inflate(R.layout.item_shoppingdetail, null);
        view2 = mInflater.inflate(R.layout.shopping_main_item, null);
        // The detail text lives inside the first page, not the activity layout, so it must be
        // found through view1.
        detail_tv = (TextView) view1.findViewById(R.id.detail_tv);
        //给ViewPager添加链表数据
        mViewList.add(view1);
        mViewList.add(view2);
        String text = getString(R.string.shopping_twxq);
        String text1 = getString(R.string.shopping_pj);
        mTitleList.add(text);
        mTitleList.add(text1);
        // Fixed mode spreads the two tabs across the full width instead of scrolling.
        tabs.setTabMode(TabLayout.MODE_FIXED);
        //给TabLayout添加标签
        tabs.addTab(tabs.newTab().setText(mTitleList.get(0)));
        tabs.addTab(tabs.newTab().setText(mTitleList.get(1)));
        //设置view在pager中的显示
        initPageData();


        /*跨境购*/
        tvGlobalPurchase = (TextView)findViewById(R.id.tv_global_purchase);

        //折扣
        tvDiscountValue = (TextView)findViewById(R.id.tv_discount_value);
        tvDiscountTip = (TextView)findViewById(R.id.tv_discount_tip);

        rlDelivery = (RelativeLayout)findViewById(R.id.rl_delivery);
        rlDelivery.setOnClickListener(this);
        //物流运费
        tvDelivery = (TextView)findViewById(R.id.tv_delivery);
        ivDeliveryImage = (ImageView)findViewById(R.id.iv_delivery_image);
        tvDeliveryContent2= (TextView)findViewById(R.id.tv_delivery_content2);
        tvDeliveryContent3= (TextView)findViewById(R.id.tv_delivery_content3);
        viewDelivery = findViewById(R.id.view_delivery);


        rl_global = (RelativeLayout)findViewById(R.id.rl_global);
        iv_global_logo = (ImageView)findViewById(R.id.iv_global_logo);
        tv_global_brand = (TextView)findViewById(R.id.tv_global_brand);
    }
    /**
     * Called from onSuccess with the parsed data. It first copies the lists, names and model into
     * fields that onClick reads, then sets each text view, mostly by joining a value string with a
     * currency, coin or integral name; for example a shop price "12.50" is shown as "12.50"
     * followed directly by the currency name. Visibility of the call icon, feedback, discount,
     * cross-border and points rows depends on flags in the model.
     */
    public void initData(NewShoppingDetailModel.DataBean shoppingDetailModel) {
        // 获取商品服务集合
        serviceDescList = shoppingDetailModel.getService_desc_list();
        // 获取商品规格集合
        specListModel = shoppingDetailModel.getSpec_cat_list();
        coinName = shoppingDetailModel.getMerchant().getCoin_name();
        dataBean = shoppingDetailModel;
        currencyName = shoppingDetailModel.getMerchant().getCurrency_name();
        feedBack = shoppingDetailModel.getGoods().getFeedback_integral();
        // 店铺信息地址
        storeAddressTv.setText(shoppingDetailModel.getMerchant() .getAddress());
        // 店铺信息名字
        storeNameTv.setText(shoppingDetailModel.getMerchant().getName());
        // 店铺信息图片
        GlideImageLoaderUtil.loadImage(this,shoppingDetailModel.getMerchant() .getLogo_url(),false,0,R.drawable.start,R.drawable.start,storeImgIv);
        //商户电话
        if (shoppingDetailModel.getMerchant().getIs_show_mobile()==0){
            callMerchantIv.setVisibility(View.GONE);
        }else {
            callMerchantIv.setVisibility(View.VISIBLE);
            callMerchantIv.setOnClickListener(this);
            merchantPhone=shoppingDetailModel.getMerchant().getInternational_code()+shoppingDetailModel.getMerchant().getPhone_number();
        }
        //是否可送积分
        tv_jf_tv.setVisibility(View.GONE);
        tv_feedback.setVisibility(View.GONE);
        //反馈积分
        if (!TextUtils.isEmpty(feedBack)){
            tv_feedback.setVisibility(View.VISIBLE);
            tv_feedback.setText(getString(R.string.ep_home_fk) +feedBack+coinName);
        }else {
            tv_feedback.setVisibility(View.GONE);
        }
        // An empty market price leaves the discount views as the layout has them. The check is a
        // string match, so only the exact text "0.00" hides them; any other text is shown struck
        // through with the currency name.
        if (!TextUtils.isEmpty(shoppingDetailModel.getGoods().getMarket_price())){
            if ("0.00".equals(shoppingDetailModel.getGoods().getMarket_price())){
                tvDiscountValue.setVisibility(View.GONE);
                tvDiscountTip.setVisibility(View.GONE);
            }else {
                tvDiscountValue.setText(shoppingDetailModel.getGoods().getMarket_price()+shoppingDetailModel.getMerchant().getCurrency_name());
                tvDiscountValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvDiscountValue.setVisibility(View.VISIBLE);
                tvDiscountTip.setVisibility(View.VISIBLE);
            }

        }
        //判断该商品是否可跨境购买   "0"不可以  其他可以
        tvGlobalPurchase.setVisibility(View.GONE);
        // For cross-border goods, the brand logo and name, the global row, the delivery row with
        // storage and destination names, and the delivery list for its dialog are all set here.
        if (!shoppingDetailModel.getGoods().getGlobal_purchase_storage_id().equals("0")){
            GlideImageLoaderUtil.loadImage(this,shoppingDetailModel.getGoods().getBrand_rg_logo(),true,250,R.drawable.start,R.drawable.start,iv_global_logo);
            tvGlobalPurchase.setVisibility(View.VISIBLE);

            globalDeliverySescListBeans = shoppingDetailModel.getGlobal_delivery_desc_list();
            viewDelivery.setVisibility(View.VISIBLE);
            tv_global_brand.setText(shoppingDetailModel.getGoods().getBrand_rg_name());
            rl_global.setVisibility(View.VISIBLE);
            rlDelivery.setVisibility(View.VISIBLE);
            tvDeliveryContent2.setText(shoppingDetailModel.getGoods().getStorage_name());
            tvDeliveryContent3.setText(shoppingDetailModel.getGoods().getTo_rg_name());

        }

        // 是否可送积分
        if (shoppingDetailModel.getGoods().getConsumption_integral().equals("0.00000000")) {
            tv_jf_tv.setVisibility(View.GONE);
        } else {
            tv_jf_tv.setVisibility(View.VISIBLE);
            tv_jf_tv.setText("+"+shoppingDetailModel.getGoods() .getConsumption_integral()+coinName);
        }
        // 商品服务
        if (serviceDescList != null && serviceDescList.size() > 0){
            shoppingServerTv.setText(serviceDescList.get(0).getName());
        }
        // Virtual goods relabel the freight row to show the merchant integral and a rate tip built
        // as "1", integral name, "=1", currency name. Physical goods show the freight with the
        // currency name when is_free_shipping is 0, otherwise the free-postage string.
        if (shoppingDetailModel.getGoods().getIs_virtual()==1){
            //虚拟商品
            tv_freight.setText(getString(R.string.mall_detail_stored));
            shoppingFsTv.setText(shoppingDetailModel.getGoods().getMerchant_integral() + shoppingDetailModel.getMerchant().getIntegral_name());
            tv_freight_tip.setVisibility(View.VISIBLE);
            tv_freight_tip.setText("1"+ shoppingDetailModel.getMerchant().getIntegral_name()+"=1"+currencyName);
        }else {
            tv_freight_tip.setVisibility(View.GONE);
            tv_freight.setText(getString(R.string.mall_detail_freight));
            if (shoppingDetailModel.getGoods() .getIs_free_shipping() == 0) {//is_free_shipping// 包邮
                shoppingFsTv.setText(shoppingDetailModel.getGoods().getFreight() + currencyName);
            } else {
                shoppingFsTv.setText(getString(R.string.mall_detail_post));
            }
        }

        // 商品名字
        shoppingDetailNameTv.setText("" + shoppingDetailModel.getGoods().getGoods_name());
        // 库存
        shoppingDetailFreightTv.setText(getString(R.string.shopping_kc) + shoppingDetailModel.getGoods() .getStore_count());
        // 地区
        shoppingDetailOriginTv.setText("" + shoppingDetailModel.getMerchant().getRg_name());
        // 商品价格shop_price
        shoppingDetailPriceTv.setText(shoppingDetailModel.getGoods().getShop_price() +shoppingDetailModel.getMerchant().getCurrency_name() );
        // 商品营收
        shoppingDetailRebackTv.setText(getString(R.string.shopping_sjlr) + shoppingDetailModel.getGoods() .getMerchant_income() +
                shoppingDetailModel.getMerchant().getCurrency_name());
        // 商品售出
        shoppingDetailSellTv.setText(getString(R.string.shopping_yxs) + shoppingDetailModel.getGoods().getSales_sum());
        // 商品图片轮播
        viewflow = (ViewFlow) findViewById(R.id.viewflow);


        //上架下架
        if(shoppingDetailModel.getGoods() .getIs_on_sale()==1){
            shopping_is_on_sale_tv.setText(getString(R.string.shopping_sjsp));
        }else{
            shopping_is_on_sale_tv.setText(getString(R.string.shopping_sjxj));
        }
        viewflow.setAdapter(new ImageAdapter(this,this, shoppingDetailModel.getGoods_images_list()), 0);
        viewflow.setFlowIndicator(circleflowindicator);


        //初始化商品详情数据
        if (!TextUtils.isEmpty(shoppingDetailModel.getGoods().getGoods_content())){
            CharSequence charSequence = Html.fromHtml(shoppingDetailModel.getGoods().getGoods_content());
            Spanned charSequence1 = Html.fromHtml(charSequence.toString(), ShoppingDetailActivity.this, null);
            detail_tv.setText(charSequence1);
            // LinkMovementMethod makes links in the parsed HTML respond to taps.
            detail_tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * The adapter keeps a reference to mViewList rather than a copy, and setupWithViewPager
     * rebuilds the tabs from the adapter's page titles, which come from the same mTitleList as the
     * tabs added in initView.
     */
    public void initPageData() {
        //初次画面Tab中数据
        //创建适配器
        MyPagerAdapter mAdapter = new MyPagerAdapter(mViewList);
        //给ViewPager设置适配器
        mViewPager.setAdapter(mAdapter);
        //将TabLayout和ViewPager关联起来。
        tabs.setupWithViewPager(mViewPager);
        //给TabLayout设置适配器
        tabs.setTabsFromPagerAdapter(mAdapter);
    }

    //请求网络获取详情信息数据
    public void getShoppingDetailTask() {

        //网络判断
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show( getString(R.string.fogget_password_wlwt));
            return;
        }
        // The shared request JSON gets goods_id added; the whole object is serialized, passed
        // through PublicNetworkUtil.dataRes and sent as the single form field "data".
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("goods_id", good_id);

        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> mape = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", mape.toString());
        requestEntity.setFormRequestBody(mape);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        // The URL is the network head plus the detail path resource; passing this activity makes
        // the reply arrive in onSuccess.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_newshopping_detail_url),
                requestEntity, this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.public_back_iv) {
            finish();
        } else if (viewId == R.id.ccsumss) {//merchantPhone
            Intent intent = new Intent();
            // ACTION_DIAL opens the dialer with the number filled in without placing the call, so
            // no call permission is needed.
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + merchantPhone));
            startActivity(intent);
        } else if (viewId == R.id.rl_delivery) {
            //物流运费
            if (mallDeliveryInfoDialog == null) {
                mallDeliveryInfoDialog = new MallDetailServiceDialog(this, globalDeliverySescListBeans);
            }

            mallDeliveryInfoDialog.show();

        } else if (viewId == R.id.store_num_ly && dataBean != null) {
            // The dialog is built once and reused, so it keeps the list and model it was given at
            // that time. A click before the response arrives does nothing, so the dialog is built
            // from the list and dataBean that initData set.
            if (shoppingDetailSpecsDialog == null){
                // 传递服务产品数据
                shoppingDetailSpecsDialog = new ShoppingDetailSpecsDialog(this, specListModel, dataBean, currencyName, coinName,feedBack);
            }
            shoppingDetailSpecsDialog.show();

        } else if (viewId == R.id.store_server_ly && dataBean != null) {
            // Built once from serviceDescList as set by initData; the dataBean guard above ensures
            // that assignment has already run.
            if (shoppingDetailServiceDialog == null) {
                shoppingDetailServiceDialog = new ShoppingDetailServiceDialog(this, serviceDescList);
            }
            shoppingDetailServiceDialog.show();
        }
    }

    @Override
    public Drawable getDrawable(String s) {

        final LevelListDrawable ds = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(R.drawable.start);
        ds.addLevel(0, 0, empty);
        ds.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

        Log.d("shine", "s" + s);
        String imageUrl;
        // Any src starting with "http" counts as absolute; other values get the picture host
        // prefix from PublicNetworkUtil.getPicHead.
        if (!s.startsWith("http") && !s.startsWith("https")){
            imageUrl=PublicNetworkUtil.getPicHead(this)+s;
        }else {
            imageUrl=s;
        }

        Glide.with(this).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                WindowManager wm = getWindowManager();
                int screenWidth = wm.getDefaultDisplay().getWidth();//屏幕宽

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Only images wider than the screen are shrunk, keeping the aspect ratio: a screen
                // width of 1080 and a 2160x1000 bitmap give scale 0.5, height 500.0, and a
                // 1080x500 thumbnail. Narrower images keep their size.
                if (width > screenWidth) {
                    float scale = (float) screenWidth / width; // 缩放比例
                    float aspecHeight = height * scale; //求出缩放后的高度
                    // extractThumbnail crops to the target's aspect ratio before scaling; since
                    // the target keeps the source ratio, this acts as a plain downscale apart from
                    // rounding.
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, screenWidth, (int) aspecHeight);
                }

                BitmapDrawable d = new BitmapDrawable(bitmap);
                ds.addLevel(1, 1, d);
                // Bounds follow the final bitmap so it is drawn at its pixel size instead of the
                // placeholder's.
                ds.setBounds(0,0,bitmap.getWidth(),bitmap.getHeight());
                ds.setLevel(1);
                // 重新设置文本以刷新图片
                CharSequence t = detail_tv.getText();
                detail_tv.setText(t);
            }
        });
        return ds;
    }

    /*
     * 实现Bitmap的缩放
     * @param bitmap  *
     * @param w     控件的宽度
     * @param h     控件的高度
     * @return Bitmap对象
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Log.i("TAG", "zoomBitmap---width:" + width + "---height:" + height);
        Matrix matrix = new Matrix();
        // 等比缩放，sx与sy始终相等
        float sx = 0, sy = 0, dx = 0, dy = 0;
        if (width > height) {
            sx = (float) h / height; //除以原图大小
            sy = (float) h / height;
            // w * height / h is integer arithmetic, so the offset is computed in whole pixels
            // before halving.
            dx = (width - w * height / h) / 2;
            dy = 0;
        } else if (width < height) {
            sx = (float) w / width;
            sy = (float) w / width;
            dx = 0;
            dy = (height - h * width / w) / 2;
        } else {
            sx = (float) w / width;
            sy = (float) w / width;
            dx = 0;
            dy = 0;
        }
        matrix.postScale(sx, sy);
        int x, y;
        int Resultwidth, Resultheight;
        x = (int) dx;//(dx,dy)为相对于图片左上角(0,0)的偏移
        y = (int) dy;
        // The crop drops the offset on both sides, so it stays centred.
        Resultwidth = (int) (width - 2 * dx);
        Resultheight = (int) (height - 2 * dy);

        Bitmap resizedBitmap = null;
        // If createBitmap throws, the stack trace is printed and null is returned to the caller.
        try {
            resizedBitmap = Bitmap.createBitmap(bitmap, x, y, Resultwidth, Resultheight, matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resizedBitmap;
    }
    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine", responseEntity.getResponse());
            if (jsonObject.getInteger("status") == 1) {
                Log.i("shine12", JSON.parseObject(jsonObject.getString("data")).toString());
                Log.i("shine21", jsonObject.getString("data"));
                NewShoppingDetailModel.DataBean shoppingDetailModels = JSON.parseObject(jsonObject.getString("data"), NewShoppingDetailModel.DataBean.class);
           initData(shoppingDetailModels);
            } else if (jsonObject.getInteger("status") == -1) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }


    /**
     * 适配器
     */
    class MyPagerAdapter extends PagerAdapter {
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
            return view == object;
        }

        //实例化一个页卡
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));

            return mViewList.get(position);
        }

        //销毁一个页卡
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        //显示标签的内容
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }
    }

}
