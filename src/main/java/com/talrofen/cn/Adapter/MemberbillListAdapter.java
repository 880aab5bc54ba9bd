/*
 * Renders MemberBillListModel records as item_bill_list rows: type name, amount with integral
 * name, creation time and the balance after the entry. ViewHolder caching avoids repeated
 * findViewById calls on recycled rows, and setData swaps the list then calls notifyDataSetChanged
 * so the AdapterView rebinds its visible rows.
 */
package com.talrofen.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrofen.cn.Model.MemberBillListModel;
import com.talrofen.cn.R;

import java.util.ArrayList;
import java.util.List;

public class MemberbillListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the caller's list, not a copy; it must not be null.
     */
    private List<MemberBillListModel> memberBillListModels=new ArrayList<>();

    public MemberbillListAdapter(Context context,List<MemberBillListModel> memberBillListModels) {
        this.context = context;
        this.memberBillListModels=memberBillListModels;
    }
    public void setData(List<MemberBillListModel> memberBillListModels){

        this.memberBillListModels=memberBillListModels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return memberBillListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return memberBillListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_bill_list,null) ;
            holder=new ViewHolder();
            holder. itemBillTypeTv=(TextView)convertView.findViewById(R.id.item_bill_type_tv);
            holder. itemBillTypeForTv=(TextView) convertView.findViewById(R.id.item_bill_type_for_tv);
            holder. itemBillTimeTv=(TextView) convertView.findViewById(R.id.item_bill_time_tv);
            holder. itemBillBalanceTv=(TextView) convertView.findViewById(R.id.item_bill_balance_tv);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        holder. itemBillTypeTv.setText(""+  memberBillListModels.get(position).getType_name());
    // Amount and integral name are joined directly, with no space.
    holder. itemBillTypeForTv.setText( memberBillListModels.get(position).getAmount()+  memberBillListModels.get(position).getIntegral_name());
        holder. itemBillTimeTv.setText(""+ memberBillListModels.get(position).getCreate_time());
        // Balance text is the mymuber_ye string resource, read from the context on each bind, then
        // the after-balance value and the integral name, joined with no separators; for a balance
        // of 120 and an integral name X the row ends in 120X.
        holder. itemBillBalanceTv.setText( context.getString(R.string.mymuber_ye)+memberBillListModels.get(position).getAfter_balance_i()+memberBillListModels.get(position).getIntegral_name());
        return convertView;
    }

    private static class ViewHolder{
     private TextView itemBillTypeTv;
     private TextView itemBillTypeForTv;
     private TextView itemBillTimeTv;
     private TextView itemBillBalanceTv;

    }
}
