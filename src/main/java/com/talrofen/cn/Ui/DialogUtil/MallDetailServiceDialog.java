package com.talrofen.cn.Ui.DialogUtil;

import android.content.Context;

import com.talrofen.cn.Model.NewShoppingDetailModel;
import com.talrofen.cn.R;

import java.util.List;

/**
 * The delivery and freight notes of cross-border goods at the bottom of the screen: one row per
 * note with its name and description, and a close button.
 */
public class MallDetailServiceDialog extends ShoppingDetailServiceDialog {

    public MallDetailServiceDialog(Context context, List<NewShoppingDetailModel.DataBean.GlobalDeliverySescListBean> deliveryList) {
        super(context, R.string.widgets_delivery_title);
        if (deliveryList != null) {
            for (NewShoppingDetailModel.DataBean.GlobalDeliverySescListBean bean : deliveryList) {
                addRow(bean.getName(), bean.getDesc());
            }
        }
    }
}
