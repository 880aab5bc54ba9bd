/*
 * Supplies product images from a NewShoppingDetailModel to an AdapterView, one square ImageView
 * per GoodsImagesListBean. The side length is the screen width, read once from the activity in the
 * constructor, and the same LayoutParams object is applied to every row at bind time. Each bind
 * loads the bean's image URL through GlideImageLoaderUtil, passing the start drawable in both
 * drawable slots.
 */
package com.talrofen.cn.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrofen.cn.Model.NewShoppingDetailModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DensityUtils;
import com.talrofen.cn.Util.imge.GlideImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private List<NewShoppingDetailModel.DataBean.GoodsImagesListBean> imageList = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater;
    private LinearLayout.LayoutParams mParams;

    public ImageAdapter(Activity activity, Context context, List<NewShoppingDetailModel.DataBean.GoodsImagesListBean> imageList) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageList = imageList;
        this.context = context;
        int width = DensityUtils.getScreenWidth(activity);
        // One shared params object, width by width; a later change in screen width does not update
        // it.
        mParams = new LinearLayout.LayoutParams(width, width);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike the other adapters in this package, the id is the row's position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.image_item,null) ;
            holder=new ViewHolder();
            holder. shoppingIv=(ImageView)convertView.findViewById(R.id.imgview);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // Set on every bind, reused rows included, so each row stays square whatever size the
        // inflated layout declares.
        holder.shoppingIv.setLayoutParams(mParams);
        Log.i("shine", "stringList.get(position)" + imageList.get(position));
        GlideImageLoaderUtil.loadImage(context,imageList.get(position).getImage_url(), false, 0, R.drawable.start, R.drawable.start, holder.shoppingIv);
        return convertView;
    }
    private static class ViewHolder{
        private ImageView shoppingIv;
    }

}
