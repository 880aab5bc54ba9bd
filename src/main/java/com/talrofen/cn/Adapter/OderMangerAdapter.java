/*
 * Shows one summary row per order: the first good's image, name, price and quantity, the buyer,
 * and a status label with at most one action button. The label and button are derived from the
 * order's pay, shipping and order status codes and its promotion type. Rows are recycled through a
 * ViewHolder kept in the view tag, and the currency name supplied with the list is appended to
 * every price. The single action button carries the order as its tag and forwards clicks to the
 * listener given to the constructor.
 */
package com.talrofen.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrofen.cn.Model.OderMangerModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.imge.GlideImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class OderMangerAdapter extends BaseAdapter {
    private List<OderMangerModel> shoppingModelList = new ArrayList<>();
    private Context context;
    /**
     * This currency name applies to every row, and setData replaces it together with the list so
     * the two stay in step.
     */
    private String currencyName;

    private View.OnClickListener oclick;
    public OderMangerAdapter(Context context, List<OderMangerModel> shoppingModelList, String currencyName, View.OnClickListener oclick) {
        this.context = context;
        this.shoppingModelList = shoppingModelList;
        this.currencyName = currencyName;
        this.oclick = oclick;
    }
    public void setData(List<OderMangerModel> data, String currencyName) {
        this.shoppingModelList = data;
        this.currencyName = currencyName;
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
        if (view1 == null) {
            view1 = LayoutInflater.from(context).inflate(R.layout.item_oder, null);
            holder = new ViewHolder();
            holder.mOderOderIdTv = (TextView) view1.findViewById(R.id.oder_oder_id_tv);
            holder.mOderStatusTv = (TextView) view1.findViewById(R.id.oder_status_tv);
            holder.mOderPicIv = (ImageView) view1.findViewById(R.id.oder_pic_iv);


            holder.mOderPiceTv = (TextView) view1.findViewById(R.id.oder_pice_tv);
            holder.mOderSunTv = (TextView) view1.findViewById(R.id.oder_sun_tv);
            holder.mOderBuyTv = (TextView) view1.findViewById(R.id.oder_buy_tv);
            holder.mOderBuyIdTv = (TextView) view1.findViewById(R.id.oder_buy_Id_tv);
            holder.oder_name_tv = (TextView) view1.findViewById(R.id.oder_name_tv);
            holder.oder_detail_tv = (TextView) view1.findViewById(R.id.oder_detail_tv);

            view1.setTag(holder);
        } else {
            holder = (ViewHolder) view1.getTag();
        }
        // Only the first entry of the order's goods is displayed in this row.
        GlideImageLoaderUtil.loadImage(context, shoppingModelList.get(postion).getGoods().get(0).getOriginal_img(), false, 0, R.drawable.bg_more_head_nologin, R.drawable.bg_more_head_nologin, holder.mOderPicIv);
        // The action button is hidden first, so a recycled row never keeps a previous order's
        // button; the status checks below switch it back on only in the awaiting-shipment and
        // awaiting-receipt cases.
        holder.oder_detail_tv.setVisibility(View.GONE);
                holder.mOderOderIdTv.setText("订单编号：" + shoppingModelList.get(postion).getOrder_sn());
        // The status checks are separate ifs rather than else-if, so when several match, the last
        // one wins. For pay 1, shipping 0, order 1 and prom_type 5, the awaiting-shipment branch
        // matches first, then the final promotion check overrides it to trade successful.
        if (shoppingModelList.get(postion).getPay_status()==0&&shoppingModelList.get(postion).getOrder_status()==0){
            holder.mOderStatusTv.setText("待付款");


        }
        // A paid, unshipped order with order status 0 or 1 is awaiting shipment, and it gets a
        // go-ship button unless the promotion type is 5.
        if (shoppingModelList.get(postion).getPay_status()==1&&shoppingModelList.get(postion).getShipping_status()!=1&&(shoppingModelList.get(postion).getOrder_status()==1
                ||shoppingModelList.get(postion).getOrder_status()==0)){
            holder.mOderStatusTv.setText("待发货");
            if(shoppingModelList.get(postion).getProm_type()!=5){
                holder.oder_detail_tv.setVisibility(View.VISIBLE);
                holder.oder_detail_tv.setText("去发货");
                holder.oder_detail_tv.setTag(shoppingModelList.get(postion));
                holder.oder_detail_tv.setOnClickListener(oclick);
            }
            else {
                holder.oder_detail_tv.setVisibility(View.GONE);
            }
        }
        // A shipped order with order status 1, or any order with status 2 below, shows awaiting
        // receipt and a view-logistics button, again except for promotion type 5.
        if (shoppingModelList.get(postion).getShipping_status()==1&&shoppingModelList.get(postion).getOrder_status()==1){
            holder.mOderStatusTv.setText("待收货");

            if(shoppingModelList.get(postion).getProm_type()!=5){
                holder.oder_detail_tv.setVisibility(View.VISIBLE);
                holder.oder_detail_tv.setTag(shoppingModelList.get(postion));
                holder.oder_detail_tv.setOnClickListener(oclick);
                holder.oder_detail_tv.setText("查看物流");
            }
            else {
                holder.oder_detail_tv.setVisibility(View.GONE);
            }
        }
        if (shoppingModelList.get(postion).getOrder_status()==2){
            holder.mOderStatusTv.setText("待收货");
            if(shoppingModelList.get(postion).getProm_type()!=5){
                holder.oder_detail_tv.setVisibility(View.VISIBLE);
                holder.oder_detail_tv.setText("查看物流");
                holder.oder_detail_tv.setTag(shoppingModelList.get(postion));
                holder.oder_detail_tv.setOnClickListener(oclick);
            }
            else {
                holder.oder_detail_tv.setVisibility(View.GONE);
            }

        }
        if (shoppingModelList.get(postion).getOrder_status()==4){
            holder.mOderStatusTv.setText("交易成功");
            holder.oder_detail_tv.setVisibility(View.GONE);

        }

        // Statuses 3 and 5 both read cancelled, and the button stays hidden from the reset above.
        if (shoppingModelList.get(postion).getOrder_status()==3){
            holder.mOderStatusTv.setText("已取消");

        }
        if (shoppingModelList.get(postion).getOrder_status()==5){
            holder.mOderStatusTv.setText("已取消");

        }

        // Because && binds tighter than ||, this reads as prom_type 5 and (order status 2, or paid
        // with order status 1). Such orders always end as trade successful with no button,
        // whatever the earlier checks set.
        if (shoppingModelList.get(postion).getProm_type()==5&&(shoppingModelList.get(postion).getOrder_status()==2||
                shoppingModelList.get(postion).getPay_status()==1&&shoppingModelList.get(postion).getOrder_status()==1)){
            holder.mOderStatusTv.setText("交易成功");
            holder.oder_detail_tv.setVisibility(View.GONE);
        }

        // Concatenating with an empty string turns numbers into text; for example, price 9.9 with
        // currency name "USD" gives "9.9USD".
        holder.mOderPiceTv.setText(""+shoppingModelList.get(postion).getGoods().get(0).getGoods_price()+currencyName);
        holder.mOderSunTv.setText(""+shoppingModelList.get(postion).getGoods().get(0).getGoods_num());
        holder.mOderBuyTv.setText("买家：" + shoppingModelList.get(postion).getNick_name());
        holder.mOderBuyIdTv.setText("ID：" + shoppingModelList.get(postion).getId());
        holder.oder_name_tv.setText(""+shoppingModelList.get(postion).getGoods().get(0).getGoods_name());

        return view1;
    }

    private static class ViewHolder {

        TextView mOderOderIdTv;
        TextView mOderStatusTv;
        ImageView mOderPicIv;
        TextView mOderPiceTv;
        TextView mOderSunTv;
        TextView mOderBuyTv;
        TextView mOderBuyIdTv;
        TextView oder_detail_tv;
        TextView oder_name_tv;
    }
}
