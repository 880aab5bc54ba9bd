/*
 * Shows wallet profit records as `item_bill_list` rows, recycling inflated rows through a
 * ViewHolder kept in the view tag. Each row shows the record type, the amount with its currency
 * name, the creation time, and a balance line prefixed with the `wallet_ye` string. setData
 * replaces the list reference and calls notifyDataSetChanged, which makes the list view query
 * getCount and getView again.
 */
package com.talrofen.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrofen.cn.Model.WalletProfitModel;
import com.talrofen.cn.R;

import java.util.ArrayList;
import java.util.List;

public class WalletProfitAdapter extends BaseAdapter {

    /**
     * Overwritten by the constructor, so a null list passed in makes getCount and getView throw
     * NullPointerException.
     */
    private List<WalletProfitModel> memberBillListModels = new ArrayList<>();
    private Context context;

    public WalletProfitAdapter(Context context, List<WalletProfitModel> memberBillListModels) {
        this.context = context;
        this.memberBillListModels = memberBillListModels;
    }

    public void setData(List<WalletProfitModel> memberBillListModels) {
        this.memberBillListModels = memberBillListModels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return memberBillListModels.size();
    }

    @Override
    public Object getItem(int i) {
        return memberBillListModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Each row reports id 0, so item ids cannot distinguish records.
        return 0;
    }

    @Override
    public View getView(int postion, View v, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Rows are inflated and their views looked up only once. A recycled row must carry the
        // ViewHolder set below in its tag, or the cast fails.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_bill_list, null);
            holder = new ViewHolder();
            holder.itemBillTypeTv = (TextView) v.findViewById(R.id.item_bill_type_tv);
            holder.itemBillTypeForTv = (TextView) v.findViewById(R.id.item_bill_type_for_tv);
            holder.itemBillTimeTv = (TextView) v.findViewById(R.id.item_bill_time_tv);
            holder.itemBillBalanceTv = (TextView) v.findViewById(R.id.item_bill_balance_tv);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Appending "" makes a null type display as "null" rather than throw.
        holder.itemBillTypeTv.setText(memberBillListModels.get(postion).getType() + "");
        // The amount and currency name are joined with no separator, so amount "12.5" and currency
        // "USDT" show as "12.5USDT".
        holder.itemBillTypeForTv.setText(memberBillListModels.get(postion).getAmount() + memberBillListModels.get(postion).getCurrency_name());
        holder.itemBillTimeTv.setText(memberBillListModels.get(postion).getCreate_time() + "");
        // The localized label is followed directly by the balance and the currency name.
        holder.itemBillBalanceTv.setText(context.getString(R.string.wallet_ye) + memberBillListModels.get(postion).getBalance() + memberBillListModels.get(postion).getCurrency_name());
        return v;
    }

    private static class ViewHolder {
        private TextView itemBillTypeTv, itemBillTypeForTv, itemBillTimeTv, itemBillBalanceTv;
    }
}
