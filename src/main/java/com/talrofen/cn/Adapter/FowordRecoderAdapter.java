/*
 * Binds FowordRecoderModel records to the item_bill_list row layout, the same layout
 * MemberbillListAdapter uses, so each record fills four text views. A ViewHolder cached as the
 * row's tag keeps those views after the first inflate, and setData replaces the backing list and
 * notifies the view to rebind its rows.
 */
package com.talrofen.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrofen.cn.Model.FowordRecoderModel;
import com.talrofen.cn.R;

import java.util.ArrayList;
import java.util.List;

public class FowordRecoderAdapter extends BaseAdapter {

    private Context context;
    private List<FowordRecoderModel> recoderModels=new ArrayList<>();

    public FowordRecoderAdapter(Context context,List<FowordRecoderModel> recoderModels) {
        this.context = context;
        this.recoderModels=recoderModels;
    }
    public void setData(List<FowordRecoderModel> recoderModels){

        this.recoderModels=recoderModels;
        // The list passed here must be non-null, since getCount and getItem read it directly.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recoderModels.size();
    }

    @Override
    public Object getItem(int position) {
        return recoderModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row reports id 0.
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

        holder. itemBillTypeTv.setText(""+  recoderModels.get(position).getType());
    // Amount and currency name are appended with no separator between them.
    holder. itemBillTypeForTv.setText( recoderModels.get(position).getAmount()+  recoderModels.get(position).getCurrency_name());
        // The view named for time shows the status, and the one named for balance shows the
        // creation time.
        holder. itemBillTimeTv.setText(""+ recoderModels.get(position).getStatus());
        holder. itemBillBalanceTv.setText(""+  recoderModels.get(position).getCreate_time());
        return convertView;
    }

    private static class ViewHolder{
        private TextView itemBillTypeTv;
        private TextView itemBillTypeForTv;
        private TextView itemBillTimeTv;
        private TextView itemBillBalanceTv;

    }
}
