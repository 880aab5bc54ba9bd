package com.talrofen.cn.Ui.DialogUtil;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrofen.cn.Model.NewShoppingDetailModel;
import com.talrofen.cn.R;

import java.util.List;

/**
 * The delivery and freight notes of cross-border goods at the bottom of the screen: one row per
 * note with its name and description, and a close button.
 */
public class MallDetailServiceDialog extends Dialog implements View.OnClickListener {
    private List<NewShoppingDetailModel.DataBean.GlobalDeliverySescListBean> deliveryList;
    private LinearLayout listLy;

    public MallDetailServiceDialog(Context context, List<NewShoppingDetailModel.DataBean.GlobalDeliverySescListBean> deliveryList) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_detail_service);
        this.deliveryList = deliveryList;
        ((TextView) findViewById(R.id.detail_service_title_tv)).setText(R.string.widgets_delivery_title);
        findViewById(R.id.detail_service_close_tv).setOnClickListener(this);
        listLy = (LinearLayout) findViewById(R.id.detail_service_list_ly);
    }

    @Override
    public void show() {
        // Rows are built on each show, from the list object given to the constructor.
        listLy.removeAllViews();
        if (deliveryList != null) {
            for (NewShoppingDetailModel.DataBean.GlobalDeliverySescListBean bean : deliveryList) {
                View row = LayoutInflater.from(getContext()).inflate(R.layout.item_detail_service, listLy, false);
                ((TextView) row.findViewById(R.id.detail_service_name_tv)).setText(bean.getName());
                ((TextView) row.findViewById(R.id.detail_service_desc_tv)).setText(bean.getDesc());
                listLy.addView(row);
            }
        }
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
