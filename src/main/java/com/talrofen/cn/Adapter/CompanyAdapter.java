/*
 * Feeds a list of shipping companies to an AdapterView, one row per CompanyModel, showing its
 * logo, its name and a check mark when the model is marked chosen. getView inflates item_company
 * only when no recycled row is offered and caches the three child views in a ViewHolder stored as
 * the row's tag, so later binds skip the lookups. setData swaps in a new list and asks the view to
 * redraw, and each row's look depends only on the model at its position.
 */
package com.talrofen.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrofen.cn.Model.CompanyModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.imge.GlideImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor and setData keep the caller's list itself, not a copy, and it must not be
     * null because getCount calls size on it.
     */
    private List<CompanyModel> companyModelList=new ArrayList<>();

    public CompanyAdapter(Context context,List<CompanyModel> companyModelList) {
        this.context = context;
        this.companyModelList=companyModelList;
    }
    public void setData(List<CompanyModel> companyModelList){

        this.companyModelList=companyModelList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return companyModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return companyModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_company,null) ;
            holder=new ViewHolder();
            holder. company_name_tv=(TextView)convertView.findViewById(R.id.company_name_tv);
            holder. company_url_iv=(ImageView) convertView.findViewById(R.id.company_url_iv);
            holder. choice_iv=(ImageView)convertView.findViewById(R.id.choice_iv);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // A shipping id of -1 gets a fixed drawable instead of a loaded logo. Each branch clears
        // what the other leaves on a reused row.
        if(companyModelList.get(position).getShipping_id()==-1){
            // Cancels any logo load still pending for this recycled view, so a late result cannot
            // land on top of the fixed drawable.
            Glide.clear(holder. company_url_iv);
            holder. company_url_iv.setImageDrawable(null);
            holder. company_url_iv.setBackgroundResource(R.drawable.other);
        }else{
            holder. company_url_iv.setBackgroundResource(0);
            GlideImageLoaderUtil.loadImage(context ,companyModelList.get(position) .getShipping_logo(), true, 50, R.drawable.bg_more_head_nologin, R.drawable.bg_more_head_nologin, holder. company_url_iv);

        }


        holder. company_name_tv.setText(""+companyModelList.get(position).getShipping_name());

        // Both branches set visibility, so a reused row never keeps the previous item's check
        // mark.
        if(companyModelList.get(position).isIschoose()){

            holder. choice_iv.setVisibility(View.VISIBLE);

        }else{

            holder. choice_iv.setVisibility(View.GONE);

        }
        return convertView;
    }

    private static class ViewHolder{
        private TextView company_name_tv;
        private ImageView company_url_iv;
        private ImageView choice_iv;
    }
}
