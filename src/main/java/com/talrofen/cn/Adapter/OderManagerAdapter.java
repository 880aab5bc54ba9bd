/*
 * Turns a list of order records into list rows, each showing the order number and status, a strip
 * of its goods, a totals line and a set of action buttons. The constructor or setData supplies the
 * list, and getView builds or recycles one row per position, keeping the child views in a
 * ViewHolder stored as the row's tag. Each visible action button gets the row's order object as
 * its tag and the one click listener passed in at construction, so the caller decides what every
 * button does. The per-good views inside a row are rebuilt from scratch on each bind.
 */
package com.talrofen.cn.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrofen.cn.Model.OderMangerModel1;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.imge.GlideImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class OderManagerAdapter extends BaseAdapter {
    /**
     * The initial empty list is replaced by whatever the constructor receives; getCount and
     * getItem read this reference directly, so the caller's list is held as is, not copied.
     */
    private List<OderMangerModel1.DataBean.ListBean> shoppingModelList = new ArrayList<>();
    private Context context;
    /**
     * This single listener is wired to every action button in every row, and nothing here replaces
     * it after construction.
     */
    private View.OnClickListener oclick;

    public OderManagerAdapter(Context context, List<OderMangerModel1.DataBean.ListBean> shoppingModelList, View.OnClickListener oclick) {
        this.context = context;
        this.shoppingModelList = shoppingModelList;
        this.oclick = oclick;
    }

    /**
     * Swaps in the new list reference and asks the attached list view to rebind, which calls
     * getView again for the visible positions.
     */
    public void setData(List<OderMangerModel1.DataBean.ListBean> data) {
        this.shoppingModelList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shoppingModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return shoppingModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(final int postion, View view1, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means no recycled row is available, so the layout is inflated once and its
        // children are looked up into a new holder; otherwise the holder is taken back from the
        // recycled view's tag.
        if (view1 == null) {
            view1 = LayoutInflater.from(context).inflate(R.layout.item_oder_manager, null);
            holder = new ViewHolder();
            holder.itemOderSnTv = (TextView) view1.findViewById(R.id.item_oder_sn_tv);
            holder.itemStatusTv = (TextView) view1.findViewById(R.id.item_status_tv);
            holder.itemStronBigRl = (RelativeLayout) view1.findViewById(R.id.item_stron_big_rl);
            holder.itemStronBigTv = (TextView) view1.findViewById(R.id.item_stron_big_tv);

            holder.itemAddressTv = (TextView) view1.findViewById(R.id.item_address_tv);
            holder.itemStronBigVw = view1.findViewById(R.id.item_stron_big_vw);
            holder.itemSmallStronRl = (RelativeLayout) view1.findViewById(R.id.item_small_stron_rl);
            holder.itemSmallStronTv = (TextView) view1.findViewById(R.id.item_small_stron_tv);
            holder.itemSmallStronVw = view1.findViewById(R.id.item_small_stron_vw);
            holder.shoppinpLy = (LinearLayout) view1.findViewById(R.id.shoppinp_ly);
            holder.shoppingDesTv = (TextView) view1.findViewById(R.id.shopping_des_tv);
            holder.logicticTv = (TextView) view1.findViewById(R.id.logictic_tv);
            holder.cancerTv = (TextView) view1.findViewById(R.id.cancer_tv);
            holder.payTv = (TextView) view1.findViewById(R.id.pay_tv);
            holder.cancer_detail_tv = (TextView) view1.findViewById(R.id.cancer_detail_tv);
            holder.sure_tv = (TextView) view1.findViewById(R.id.sure_tv);
            holder.comment_tv = (TextView) view1.findViewById(R.id.comment_tv);
            holder.retrn_tv = (TextView) view1.findViewById(R.id.retrn_tv);
            holder.show_bt_rl = view1.findViewById(R.id.show_bt_rl);
            holder.fahuo_tv = view1.findViewById(R.id.fahuo_tv);
            view1.setTag(holder);
        } else {
            holder = (ViewHolder) view1.getTag();
        }
        // Everything below runs on every bind, new or recycled, so each view whose state depends
        // on the order is set in both directions; a value left unset would carry over from
        // whichever order last used this row.
        OderMangerModel1.DataBean.ListBean oderMangerModel1 = shoppingModelList.get(postion);

        holder.itemOderSnTv.setText(context.getString(R.string.mall_oder_ddbh) + oderMangerModel1.getOrder_sn());
        holder.itemStatusTv.setText(oderMangerModel1.getOrder_status_desc());


        // The button bar is hidden first and shown only when the logistics or ship flag equals 1;
        // the four flags compared with 100 below take no part in this check.
        holder.show_bt_rl.setVisibility(View.GONE);
        if(oderMangerModel1.getShipping_btn()==1||oderMangerModel1.getDelivery_btn()==1){  //物流和发货
            holder.show_bt_rl.setVisibility(View.VISIBLE);
        }


        // Each action button follows the same pattern: it is shown only when its flag equals
        // exactly 100, with the order object as its tag and the shared listener, and any other
        // value hides it. Tag and listener stay attached while hidden, but a GONE view receives no
        // touch events.
        if (oderMangerModel1.getCancel_btn() == 100) {   //取消按钮
            holder.cancerTv.setVisibility(View.VISIBLE);
            holder.cancerTv.setTag(oderMangerModel1);
            holder.cancerTv.setOnClickListener(oclick);
        } else {
            holder.cancerTv.setVisibility(View.GONE);

        }

        if (oderMangerModel1.getCancel_info() == 100) {    //退款详情
            holder.cancer_detail_tv.setVisibility(View.VISIBLE);
            holder.cancer_detail_tv.setTag(oderMangerModel1);
            holder.cancer_detail_tv.setOnClickListener(oclick);
        } else {
            holder.cancer_detail_tv.setVisibility(View.GONE);
        }

        if (oderMangerModel1.getComment_btn() ==100) {    //去评价
            holder.comment_tv.setVisibility(View.VISIBLE);
            holder.comment_tv.setTag(oderMangerModel1);
            holder.comment_tv.setOnClickListener(oclick);

        } else {
            holder.comment_tv.setVisibility(View.GONE);
        }

        if (oderMangerModel1.getReceive_btn() ==100) {   //确认收货
            holder.sure_tv.setVisibility(View.VISIBLE);
            holder.sure_tv.setTag(oderMangerModel1);
            holder.sure_tv.setOnClickListener(oclick);

        } else {
            holder.sure_tv.setVisibility(View.GONE);

        }

        if (oderMangerModel1.getReturn_btn() ==100) {   //退款
            holder.retrn_tv.setVisibility(View.VISIBLE);
            holder.retrn_tv.setTag(oderMangerModel1);
            holder.retrn_tv.setOnClickListener(oclick);

        } else {
            holder.retrn_tv.setVisibility(View.GONE);

        }
        if (oderMangerModel1.getPay_btn()==100) {  //去付款
            holder.payTv.setVisibility(View.VISIBLE);
            holder.payTv.setTag(oderMangerModel1);
            holder.payTv.setOnClickListener(oclick);

        } else {
            holder.payTv.setVisibility(View.GONE);

        }

        // Unlike the buttons above, the ship and logistics buttons test for the value 1, the same
        // values that open the button bar.
        if(oderMangerModel1.getDelivery_btn()==1){   //发货
            holder.fahuo_tv.setVisibility(View.VISIBLE);
            holder.fahuo_tv.setTag(oderMangerModel1);
            holder.fahuo_tv.setOnClickListener(oclick);
        }else{
            holder.fahuo_tv.setVisibility(View.GONE);
        }

        if (oderMangerModel1.getShipping_btn()==1) {   //物流
            holder.logicticTv.setVisibility(View.VISIBLE);
            holder.logicticTv.setTag(oderMangerModel1);
            holder.logicticTv.setOnClickListener(oclick);
        } else {
            holder.logicticTv.setVisibility(View.GONE);

        }

        holder.itemAddressTv.setText(oderMangerModel1.getCountry());
        // Goods are drawn by adding one inflated child per item to a LinearLayout rather than a
        // nested list, and removeAllViews first clears the children left by the previous order
        // bound to this recycled row; without it goods would pile up across binds.
        if (oderMangerModel1.getGoods_list().size() > 0) {
            holder.shoppinpLy.setVisibility(View.VISIBLE);
            holder.shoppinpLy.removeAllViews();
            for (int i = 0; i < oderMangerModel1.getGoods_list().size(); i++) {
                OderMangerModel1.DataBean.ListBean.GoodsListBean goodsListBean = oderMangerModel1.getGoods_list().get(i);
                // A fresh item view is inflated for every good on every bind, and none of these
                // are recycled.
                View views = LayoutInflater.from(context).inflate(R.layout.itemshooping, null);
                ImageView itemShoppingUrlIv = (ImageView) views.findViewById(R.id.item_shopping_url_iv);
                GlideImageLoaderUtil.loadImage(context, goodsListBean.getGoods_img(), false, 0, R.drawable.bg_more_head_nologin, R.drawable.bg_more_head_nologin, itemShoppingUrlIv);
               LinearLayout ly_global_purchase=(LinearLayout)views.findViewById(R.id.ly_global_purchase);
                // The global-purchase badge is hidden only when the storage id is the text "0";
                // any other value, an empty string included, shows it.
                if(goodsListBean.getGlobal_purchase_storage_id().equals("0")){
                    ly_global_purchase.setVisibility(View.GONE);
                }else{
                    ly_global_purchase.setVisibility(View.VISIBLE);
                }
                TextView itemShoppingDesTv = (TextView) views.findViewById(R.id.item_shopping_des_tv);
                itemShoppingDesTv.setText(goodsListBean.getGoods_name());
                TextView itemShoppingSizeTv = (TextView) views.findViewById(R.id.item_shopping_size_tv);
                itemShoppingSizeTv.setText(goodsListBean.getSpec_key_name());
                TextView itemShoppingPriceTv = (TextView) views.findViewById(R.id.item_shopping_price_tv);

                // Price and currency name are joined with no separator, so a price "12.50" with
                // currency name "USD" reads "12.50USD"; the currency comes from the order, not
                // from the good.
                itemShoppingPriceTv.setText(goodsListBean.getGoods_price() + oderMangerModel1.getCurrency_name());
                TextView itemShoppingNumTv = (TextView) views.findViewById(R.id.item_shopping_num_tv);
                itemShoppingNumTv.setText("x" + goodsListBean.getGoods_num());

                LinearLayout ly_pay_integral=(LinearLayout)views.findViewById(R.id.ly_pay_integral);
                TextView tv_pay_integral3 = (TextView) views.findViewById(R.id.tv_pay_integral3);
                // The points row is hidden only on the exact text "0.00000000". The check compares
                // strings, so "0" or "0.00" would show the row. Its label shows the order's coin
                // name, not an amount.
                if(goodsListBean.getConsumption_integral().equals("0.00000000")){
                    ly_pay_integral.setVisibility(View.GONE);
                }else{
                    ly_pay_integral.setVisibility(View.VISIBLE);
                    tv_pay_integral3.setText(oderMangerModel1.getCoin_name());
                }
                holder.shoppinpLy.addView(views);
            }
        } else {
            // An order with no goods only hides the strip; children from an earlier bind stay
            // attached but unseen until a later bind clears them.
            holder.shoppinpLy.setVisibility(View.GONE);
        }
        // Builds the totals line in a fixed order: count label, goods count, amount label, total
        // and currency, then shipping in full-width parentheses. With 2 goods, total 30.00,
        // shipping 5.00 and currency X it reads mall_oder_g + "2" + mall_oder_jsp1 + "30.00X（" +
        // mall_oder_hyf + "5.00X）".
        holder.shoppingDesTv.setText(context.getString(R.string.mall_oder_g) + oderMangerModel1.getCount_goods_num() + context.getString(R.string.mall_oder_jsp1) + oderMangerModel1.getTotal_amount() + oderMangerModel1.getCurrency_name() + "（" + context.getString(R.string.mall_oder_hyf) + oderMangerModel1.getShipping_price() + oderMangerModel1.getCurrency_name() + "）");


        // With a non-empty podcast nick name the large header shows that nick name and the small
        // header shows the merchant. With an empty or null one the merchant moves to the large
        // header, and the small header and its divider are hidden.
        if (!TextUtils.isEmpty(oderMangerModel1.getPodcast_nick_name())) {
            holder.itemSmallStronRl.setVisibility(View.VISIBLE);
            holder.itemSmallStronTv.setText(oderMangerModel1.getMerchant_name());
            holder.itemSmallStronVw.setVisibility(View.VISIBLE);
            holder.itemStronBigTv.setText(oderMangerModel1.getPodcast_nick_name());
        } else {
            holder.itemStronBigTv.setText(oderMangerModel1.getMerchant_name());
            holder.itemSmallStronRl.setVisibility(View.GONE);
            holder.itemSmallStronVw.setVisibility(View.GONE);
        }
        //TODO 写死了不显示
        holder.itemStronBigRl.setVisibility(View.GONE);
        holder.itemStronBigVw.setVisibility(View.GONE);
        holder.itemSmallStronRl.setVisibility(View.GONE);
        holder.itemSmallStronVw.setVisibility(View.GONE);
        return view1;
    }


    /**
     * Holds the child views looked up once when a row is inflated, so rebinding a recycled row
     * skips findViewById; being static, it keeps no reference to the adapter.
     */
    private static class ViewHolder {
        private TextView itemOderSnTv;
        private TextView itemStatusTv;
        private RelativeLayout itemStronBigRl;
        private TextView itemStronBigTv;
        private TextView itemAddressTv;
        private View itemStronBigVw;
        private RelativeLayout itemSmallStronRl;
        private TextView itemSmallStronTv;
        private View itemSmallStronVw;
        private LinearLayout shoppinpLy;
        private TextView shoppingDesTv;
        private TextView logicticTv;
        private TextView cancerTv;
        private TextView payTv;
        private TextView sure_tv;
        private TextView comment_tv;
        private TextView retrn_tv;
        private TextView cancer_detail_tv;
        private TextView fahuo_tv;
        /**
         * This container holds the action buttons, and its visibility depends only on the ship and
         * logistics flags.
         */
        private RelativeLayout show_bt_rl;

    }
}
