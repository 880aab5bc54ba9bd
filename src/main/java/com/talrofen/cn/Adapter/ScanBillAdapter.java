/*
 * Binds a list of scan bill records to rows showing the record type, amount, a labelled member id
 * and the creation time. Views are inflated once per row and cached in a ViewHolder held in the
 * view's tag, and setData swaps the list and triggers a rebind.
 */
package com.talrofen.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrofen.cn.Model.ScanBillModel;
import com.talrofen.cn.R;

import java.util.ArrayList;
import java.util.List;

public class ScanBillAdapter extends BaseAdapter {
    private List<ScanBillModel> memberBillListModels = new ArrayList<>();
    private Context context;

    public ScanBillAdapter(Context context, List<ScanBillModel> memberBillListModels) {
        this.context = context;
        this.memberBillListModels = memberBillListModels;
    }

    public void setData(List<ScanBillModel> data) {
        this.memberBillListModels = data;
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
        return 0;
    }


    @Override
    public View getView(final int postion, View v, ViewGroup viewGroup) {
        ViewHolder holder = null;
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
        // Prefixing "" converts each value to text, and a null value prints as "null".
        holder.itemBillTypeTv.setText(""+memberBillListModels.get(postion).getType_name());
        holder.itemBillTypeForTv.setText(""+memberBillListModels.get(postion).getAmount());
        // This view receives the string resource label plus the member id, and the balance view on
        // the next line gets the creation time.
        holder.itemBillTimeTv.setText(context.getString(R.string.woke_hyid)+memberBillListModels.get(postion).getPluslive_id());
        holder.itemBillBalanceTv.setText(""+memberBillListModels.get(postion).getCreate_time());
        return v;
    }


    /**
     * Caches the four text views found once per inflated row, so recycled rows skip the lookups.
     */
    private static class ViewHolder {
        private TextView itemBillTypeTv;
        private TextView itemBillTypeForTv;
        private TextView itemBillTimeTv;
        private TextView itemBillBalanceTv;

    }
}
