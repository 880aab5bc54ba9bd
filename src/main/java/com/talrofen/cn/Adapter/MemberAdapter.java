/*
 * Shows MemberModel entries as rows of avatar, nickname and an ID line built from the Pluslive_id
 * value. Each row's views are found once and kept in a ViewHolder tag for reuse, and every bind
 * starts a fresh avatar load through GlideImageLoaderUtil with bg_more_head_nologin in both
 * drawable slots. setData replaces the list and notifies the view to redraw.
 */
package com.talrofen.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrofen.cn.Model.MemberModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.imge.GlideImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the caller's list in the constructor; a null list would make getCount fail.
     */
    private List<MemberModel> memberModels=new ArrayList<>();

    public MemberAdapter(Context context,List<MemberModel> memberModels) {
        this.context = context;
        this.memberModels=memberModels;
    }
    public void setData(List<MemberModel> memberModels){

        this.memberModels=memberModels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return memberModels.size();
    }

    @Override
    public Object getItem(int position) {
        return memberModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_member,null) ;
            holder=new ViewHolder();
            holder. itemPicIv=(ImageView)convertView.findViewById(R.id.item_pic_iv);
            holder. itemNameTv=(TextView) convertView.findViewById(R.id.item_name_tv);
            holder. itemIdTv=(TextView) convertView.findViewById(R.id.item_id_tv);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // Loading on every bind, not only on inflate, is what gives a recycled row the current
        // member's avatar.
        GlideImageLoaderUtil.loadImage(context,  memberModels.get(position).getHead_pic() , false, 50, R.drawable.bg_more_head_nologin, R.drawable.bg_more_head_nologin, holder. itemPicIv);
        holder. itemNameTv.setText(memberModels.get(position).getNickname());
    // Two spaces follow the colon before the value.
    holder. itemIdTv.setText("ID:  "+ memberModels.get(position).getPluslive_id());

        return convertView;
    }

    private static class ViewHolder{
     private ImageView  itemPicIv;
     private TextView itemNameTv;
     private TextView itemIdTv;

    }
}
