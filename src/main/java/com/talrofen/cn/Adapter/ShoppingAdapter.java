/*
 * Binds a list of ShoppingModel goods to `item_shopping` rows for a list-style view, reusing each
 * inflated row through a ViewHolder kept in the row's tag. The adapter keeps the caller's list
 * reference. setData swaps the list and calls notifyDataSetChanged so the view asks getCount and
 * getView again. Each row shows the product image, name, price and merchant income with the
 * currency name, and the sales count. Two optional sections are shown or hidden by exact string
 * comparisons.
 */
package com.talrofen.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrofen.cn.Model.ShoppingModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.imge.GlideImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class ShoppingAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by the constructor's argument, so a null list passed in makes
     * getCount throw NullPointerException.
     */
    private List<ShoppingModel> shoppingModelList = new ArrayList<>();
    private Context context;

    public ShoppingAdapter(Context context, List<ShoppingModel> shoppingModelList) {
        this.context = context;
        this.shoppingModelList = shoppingModelList;
    }

    /**
     * Stores the given list reference rather than a copy, so later edits to that list show up
     * after the next notifyDataSetChanged.
     */
    public void setData(List<ShoppingModel> shoppingModelList) {
        this.shoppingModelList = shoppingModelList;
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
        // Every row reports id 0, so rows have no stable ids to tell them apart.
        return 0;
    }

    @Override
    public View getView(int postion, View v, ViewGroup viewGroup) {
        // Only the first getView for a row inflates it and runs findViewById. Recycled rows fetch
        // the holder from the tag, so the tag must always hold this ViewHolder type.
        ViewHolder holder = null;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_shopping, null);
            holder = new ViewHolder();
            holder.shoppingIv = (ImageView) v.findViewById(R.id.shopping_iv);
            holder.shoppingNameTv = (TextView) v.findViewById(R.id.shopping_name_tv);
            holder.shoppingPriceTv = (TextView) v.findViewById(R.id.shopping_price_tv);
            holder.shoppingSellTv = (TextView) v.findViewById(R.id.shopping_sell_tv);
            holder.shoppingBuyTv = (TextView) v.findViewById(R.id.shopping_buy_tv);
            holder.lyPayIntegral = (LinearLayout) v.findViewById(R.id.ly_pay_integral);
            holder.tvPayIntegral3 = (TextView) v.findViewById(R.id.tv_pay_integral3);
            holder.ly_global_purchase=(LinearLayout) v.findViewById(R.id.ly_global_purchase);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // The `bg_more_head_nologin` drawable is passed as both of the last two drawable arguments
        // before the target view.
        GlideImageLoaderUtil.loadImage(context, shoppingModelList.get(postion).getOriginal_img(), false, 0, R.drawable.bg_more_head_nologin, R.drawable.bg_more_head_nologin, holder.shoppingIv);
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        holder.shoppingNameTv.setText(shoppingModelList.get(postion).getGoods_name() + "");
        holder.shoppingPriceTv.setText(context.getString(R.string.shopping_jg) + shoppingModelList.get(postion).getShop_price() + shoppingModelList.get(postion).getCurrency_name());
        holder.shoppingSellTv.setText(context.getString(R.string.shopping_sjlr) + shoppingModelList.get(postion).getMerchant_income() + shoppingModelList.get(postion).getCurrency_name());
        holder.shoppingBuyTv.setText(context.getString(R.string.shopping_yjy) + " " + shoppingModelList.get(postion).getSales_sum() + " " + context.getString(R.string.shopping_rgm));
        // The global purchase section is hidden only when the storage id is exactly "0"; a null id
        // throws NullPointerException here.
        if(shoppingModelList.get(postion).getGlobal_purchase_storage_id().equals("0")){
            holder.ly_global_purchase.setVisibility(View.GONE);
        }else {
            holder.ly_global_purchase.setVisibility(View.VISIBLE);
        }
        // The match is on the exact text, so "0.00000000" hides the points section, while "0" or
        // "0.00" shows it with the coin name.
        if (shoppingModelList.get(postion).getConsumption_integral().equals("0.00000000")) {
            holder.lyPayIntegral.setVisibility(View.GONE);
        } else {
            holder.lyPayIntegral.setVisibility(View.VISIBLE);
            holder.tvPayIntegral3.setText(shoppingModelList.get(postion).getCoin_name());
        }
        return v;
    }

    /**
     * One holder per inflated row caches its child views so rebinding only sets text, images and
     * visibility.
     */
    private static class ViewHolder {
        private ImageView shoppingIv;
        private TextView shoppingNameTv, shoppingPriceTv, shoppingSellTv, shoppingBuyTv,tvPayIntegral3;
        private LinearLayout lyPayIntegral,ly_global_purchase;
    }
}
