/*
 * Shows a bottom-anchored dialog where the shopper picks values for each spec category of a goods
 * item and sees the matching price and stock. The constructor stores the goods detail and display
 * strings, builds one tag row per category in bindData, then calls getShoppinSpecsTask and shows
 * the goods' base price, stock and first image. Tag clicks record the chosen name per category in
 * selectName. Once every category has one, the selected item ids are posted to the spec endpoint,
 * and a successful reply replaces the shown price and stock. Deselecting a value puts the base
 * price and stock back, and selecting an in-stock value loads its image into the icon.
 */
package com.talrofen.cn.Ui.DialogUtil;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Model.NewShoppingDetailModel;
import com.talrofen.cn.Model.ShoppingSpecsModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.PublicNetworkUtil;
import com.talrofen.cn.Util.imge.GlideImageLoaderUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商城详情规格
 */

public class ShoppingDetailSpecsDialog extends Dialog implements View.OnClickListener {
    private ImageView iv_dialog_back;
    private ImageView iv_goods_num_reduce;
    private ImageView iv_goods_num_add;
    private ImageView iv_icon;
    private TextView tv_money;
    private TextView tv_feedback;
    private LinearLayout ly_specs;
    private TextView tv_stock;
    private TextView tv_goods_num;
    /**
     * Goods detail from the caller; its goods price and stock are the base values shown at first
     * and restored whenever a value is deselected.
     */
    private NewShoppingDetailModel.DataBean dataBean;
    private List<NewShoppingDetailModel.DataBean.SpecCatListBean> specListModel;
    /**
     * Suffix appended to every displayed price.
     */
    private String currencyName;
    /**
     * Suffix for the feedback line.
     */
    private String coinName;
    /**
     * When non-empty, this text replaces the consumption integral in the feedback line.
     */
    private String feedBack;
    /**
     * Number of spec categories; it sizes selectName and tagFlowLayouts and bounds the
     * completeness check in the click handler.
     */
    private int numTotal;
    private String[] selectName;
    /**
     * One tag layout per category, in specListModel order; stays null when there are no
     * categories, which stops getShoppinSpecsTask from sending anything.
     */
    private TagFlowLayout[] tagFlowLayouts;
    private int[] selectNum;
    private Activity activity;

    /**
     * The Activity is both the dialog's context and the source of strings and image loading.
     * specListModel may be null or empty, in which case no tag rows are built.
     */
    public ShoppingDetailSpecsDialog(Activity context, List<NewShoppingDetailModel.DataBean.SpecCatListBean>
            specListModel, NewShoppingDetailModel.DataBean dataBean, String currencyName, String coinName, String feedBack) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_mall_detail_specs);
        this.dataBean = dataBean;
        this.specListModel = specListModel;
        this.currencyName = currencyName;
        this.coinName = coinName;
        this.feedBack = feedBack;
        this.activity = context;
        setCanceledOnTouchOutside(true);
        // Fields are assigned before init because bindData, reached from init, reads feedBack,
        // coinName, dataBean and activity.
        init();
        // Any category without an in-stock selection contributes an empty map to this first
        // request.
        requestData();
        // Base price and stock from the goods detail; a successful spec reply overwrites these.
        tv_money.setText(dataBean.getGoods().getShop_price()+currencyName);
        tv_stock.setText(activity.getString(R.string.Stock) + "：" + dataBean.getGoods().getStore_count());
        // Only the first gallery image is used; with no images the icon is left as the layout sets
        // it.
        if (dataBean.getGoods_images_list() != null && dataBean.getGoods_images_list().size() > 0) {
            GlideImageLoaderUtil.loadImage(context, dataBean.getGoods_images_list().get(0).getImage_url(), false, 0, R.drawable.start, R.drawable.start, iv_icon);
        }
    }

    /**
     * tv_feedback and ly_specs must be looked up before bindData runs, since it writes to both.
     */
    private void init() {
        iv_dialog_back = findViewById(R.id.iv_dialog_back);
        iv_dialog_back.setOnClickListener(this);
        iv_icon = findViewById(R.id.iv_icon);
        tv_money = findViewById(R.id.tv_money);
        tv_feedback = findViewById(R.id.tv_feedback);
        tv_stock = findViewById(R.id.tv_stock);
        ly_specs = findViewById(R.id.ly_specs);
        bindData();
        iv_goods_num_reduce = findViewById(R.id.iv_goods_num_reduce);
        iv_goods_num_reduce.setOnClickListener(this);
        tv_goods_num = findViewById(R.id.tv_goods_num);
        iv_goods_num_add = findViewById(R.id.iv_goods_num_add);
        iv_goods_num_add.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        /**
         * 设置宽度全屏，要设置在show的后面
         */
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Clearing the decor view's padding lets the MATCH_PARENT width reach the screen edges
        // rather than stopping at any padding the decor view carries.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }


    /**
     * Called from the constructor and from a tag click that completes the selection.
     */
    private void requestData() {
        getShoppinSpecsTask();
    }

    /**
     * Without a network it only shows a toast. Otherwise it builds one map per category from the
     * current tag selections and posts them with goods_id. Nothing is sent when no tag rows were
     * built.
     */
    public void getShoppinSpecsTask() {
        if (!DeviceUtils.isNetworkAvalible(activity)) {
            ToastUtil.show(activity.getString(R.string.fogget_password_wlwt));
        } else {
            List<Map<String, Integer>> specList = new ArrayList<>();
            if (tagFlowLayouts != null) {
                for (int i = 0; i < tagFlowLayouts.length; i++) {
                    // tagFlowLayouts was built from specListModel in the same order, so index i
                    // names the same category in both.
                    List<NewShoppingDetailModel.DataBean.SpecCatListBean.SpecValueListBean> listModel = specListModel.get(i).getSpec_value_list();
                    HashMap<String, Integer> maps = new HashMap<>();
                    Set<Integer> sets = tagFlowLayouts[i].getSelectedList();
                    Iterator<Integer> iterator = sets.iterator();
                    while (iterator.hasNext()) {
                        Integer integer = iterator.next();
                        // Selected values with zero stock are skipped. Every match writes the same
                        // key, so each map holds at most one item_id, from the last in-stock
                        // selection visited. Example: a colour row with position 1 (item_id 12)
                        // chosen and an empty size row give [{item_id:12},{}].
                        if (listModel.get(integer).getStore_count() != 0) {
                            maps.put("item_id", listModel.get(integer).getItem_id());
                        }
                    }
                    // The map is added even when empty, which keeps the list aligned with the
                    // categories.
                    specList.add(maps);
                }
                JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
                jsonObject.put("goods_id", Integer.valueOf(dataBean.getGoods().getGoods_id()));
                jsonObject.put("spec_cat_list", specList);
                RequestEntity requestEntity = new RequestEntity();
                HashMap<String, String> mape = new HashMap<>();
                Log.i("shineask", jsonObject.toJSONString());
                // The JSON is passed through PublicNetworkUtil.dataRes and sent as the single form
                // field data, together with the shared headers.
                mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
                Log.i("shineask", mape.toString());
                requestEntity.setFormRequestBody(mape);
                requestEntity.setHeaders(PublicNetworkUtil.getHeaders(activity));
                RequestFactory.getRequestManager()
                        .post(PublicNetworkUtil.getNetWorkHead(activity) + activity.getString(R.string.get_newshopping_detail_space_url), requestEntity, new
                                IRequestCallback() {
                                    @Override
                                    public void onSuccessInBackground(ResponseEntity response) {
                                    }

                                    @Override
                                    public void onSuccess(ResponseEntity response) {
                                        // Only status 1 with a non-null data object changes the
                                        // display; any other reply leaves the current price and
                                        // stock.
                                        JSONObject jsonObject = JSON.parseObject(response.getResponse());
                                        Log.i("shine", response.getResponse());
                                        if (jsonObject.getInteger("status") == 1) {
                                            // This local dataBean shadows the field, so the goods
                                            // detail used to restore base values is not replaced.
                                            ShoppingSpecsModel.DataBean dataBean = JSON.parseObject(jsonObject.getString("data"), ShoppingSpecsModel.DataBean.class);
                                            if (dataBean != null) {
                                                tv_money.setText(dataBean.getPrice() + currencyName);
                                                tv_stock.setText(activity.getString(R.string.Stock) + "：" + dataBean.getStore_count());
                                            }
                                        }
                                    }

                                    // Failures are ignored, so the last shown price and stock
                                    // remain.
                                    @Override
                                    public void onFailure(Throwable throwable) {
                                    }
                                });
            }
        }
    }

    /**
     * Clears the spec container and rebuilds it with one inflated row per category, each a title
     * plus a tag layout. It also decides the feedback line.
     */
    private void bindData() {
        ly_specs.removeAllViews();
        // The feedback line is hidden only when feedBack is empty and the integral string equals
        // "0.00000000". With no feedBack and any other integral, it shows "+", the integral and
        // coinName. Otherwise it shows the localized prefix, feedBack and coinName. The test is a
        // string match, so an integral of "0" would still show "+0".
        if (TextUtils.isEmpty(feedBack) && dataBean.getGoods().getConsumption_integral().equals("0.00000000")) {
            tv_feedback.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(feedBack)) {
            tv_feedback.setVisibility(View.VISIBLE);
            tv_feedback.setText("+" + dataBean.getGoods().getConsumption_integral() + coinName);
        } else {
            tv_feedback.setVisibility(View.VISIBLE);
            tv_feedback.setText(activity.getString(R.string.ep_home_fk) + feedBack + coinName);
        }
        // selectName and tagFlowLayouts get one slot per category. selectName entries stay null
        // until a value in that category is clicked, and go back to null when none is left
        // selected.
        if (specListModel != null && specListModel.size() > 0) {
            numTotal = specListModel.size();
            selectName = new String[numTotal];
            tagFlowLayouts = new TagFlowLayout[numTotal];
            for (int i = 0; i < numTotal; i++) {
                NewShoppingDetailModel.DataBean.SpecCatListBean listModel = specListModel.get(i);
                View itemView = View.inflate(getContext(), R.layout.item_detail_specs_dialog, null);
                TextView tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                TagFlowLayout flowlayout = (TagFlowLayout) itemView.findViewById(R.id.id_flowlayout);
                tv_type.setText(listModel.getSpec_cat_name());
                setTagFlowData(flowlayout, i, listModel.getSpec_value_list());
                tagFlowLayouts[i] = flowlayout;
                ly_specs.addView(itemView);
            }
        }
    }

    /**
     * Fills one category row: the adapter draws each value and greys out zero-stock ones, the
     * click listener tracks the chosen name for category i, and the select listener swaps the icon
     * image.
     */
    private void setTagFlowData(TagFlowLayout flowlayout, final int i, final
    List<NewShoppingDetailModel.DataBean.SpecCatListBean.SpecValueListBean> modelList) {
        TagAdapter<NewShoppingDetailModel.DataBean.SpecCatListBean.SpecValueListBean> adapter = new TagAdapter<NewShoppingDetailModel.DataBean.SpecCatListBean.SpecValueListBean>
                (modelList) {
            @Override
            public View getView(FlowLayout parent, int position, NewShoppingDetailModel.DataBean.SpecCatListBean.SpecValueListBean o) {
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R
                        .layout.item_specs_flowlayout, null);
                tv.setText(o.getName());
                // Zero-stock values get the empty background and grey text, and are made
                // non-clickable. The click and select handlers check the stock again before
                // acting.
                if (o.getStore_count() == 0) {
                    tv.setClickable(false);
                    tv.setBackgroundResource(R.drawable.shape_mall_specs_empty);
                    tv.setTextColor(activity.getResources().getColor(R.color
                            .color_aaaaaa));
                }
                return tv;
            }
        };
        flowlayout.setAdapter(adapter);
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A checked parent TagView is treated as a value just selected, and an unchecked
                // one as a value just cleared.
                if (((TagView) view.getParent()).isChecked()) {
                    // A checked zero-stock value is ignored here and leaves selectName unchanged.
                    if (modelList.get(position).getStore_count() != 0) {
                        selectName[i] = modelList.get(position).getName();
                        boolean hasEmpty = false;
                        // The request runs only once every category has a name. Example: with
                        // colour and size rows, picking Red gives [Red, null] and sends nothing.
                        // Then picking M gives [Red, M] and triggers requestData.
                        for (int j = 0; j < numTotal; j++) {
                            if (TextUtils.isEmpty(selectName[j])) {
                                hasEmpty = true;
                                break;
                            }
                        }
                        if (!hasEmpty) {
                            requestData();
                        }
                        return true;
                    }
                } else {
                    // Clearing a value restores the base goods price and stock from the detail
                    // data. Clearing the category's last value also forgets its choice.
                    if (flowlayout.getSelectedList().isEmpty()) {
                        selectName[i] = null;
                    }
                    tv_money.setText(dataBean.getGoods().getShop_price() + currencyName);
                    tv_stock.setText(activity.getString(R.string.Stock) + "：" + dataBean.getGoods().getStore_count());
                }

                return true;
            }
        });
        // Loads the image of each selected in-stock value into iv_icon, following the set's
        // iteration order. Zero-stock positions leave the icon alone.
        flowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                Iterator<Integer> iterator = selectPosSet.iterator();
                while (iterator.hasNext()) {
                    Integer integer = iterator.next();
                    Log.i("TagFlowLayout", "set integer :" + integer);
                    int selectIndex = integer;
                    if (modelList.get(selectIndex).getStore_count() != 0) {
                        GlideImageLoaderUtil.loadImage(activity, modelList.get(selectIndex).getSrc(), false, 0, R.drawable
                                .start, R.drawable.start, iv_icon);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the back image has a case here, and it closes the dialog.
        switch (v.getId()) {
            case R.id.iv_dialog_back:
                dismiss();
                break;
        }
    }
}
