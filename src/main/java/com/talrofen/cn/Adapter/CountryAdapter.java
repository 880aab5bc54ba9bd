/*
 * Lists CountryCode entries in an AdapterView, each row showing the entry's CnName and First_abb
 * values in the two text views of item_contry. Rows are recycled through a ViewHolder kept in the
 * view's tag, and setData replaces the list and triggers a redraw.
 */
package com.talrofen.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrofen.cn.Model.CountryCode;
import com.talrofen.cn.R;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the caller's list itself; it must not be null because getCount reads its size.
     */
    private List<CountryCode> countryCodes=new ArrayList<>();

    public CountryAdapter(Context context,List<CountryCode> countryCodes) {
        this.context = context;
        this.countryCodes=countryCodes;
    }
    public void setData(List<CountryCode> countryCodes){

        this.countryCodes=countryCodes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countryCodes.size();
    }

    @Override
    public Object getItem(int position) {
        return countryCodes.get(position);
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
            convertView= LayoutInflater.from(context).inflate(R.layout.item_contry,null) ;
            holder=new ViewHolder();
            holder. country_tv=(TextView)convertView.findViewById(R.id.country_tv);
            holder. country_code_tv=(TextView) convertView.findViewById(R.id.country_code_tv);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        // The empty-string prefix turns the value into text, so a null name shows as the word
        // null.
        holder. country_tv.setText(""+ countryCodes.get(position).getCnName());

     holder. country_code_tv.setText(""+countryCodes.get(position).getFirst_abb());
        return convertView;
    }

    private static class ViewHolder{
        private TextView country_tv;
        private TextView country_code_tv;
    }
}
