/*
 * Shows a dialog of name and description rows pinned to the bottom of the screen. The protected
 * constructor sets the layout, title and close button and finds the row container. addRow depends
 * on that container, so rows can only be added after that constructor has run, as both the public
 * constructor and MallDetailServiceDialog do. show() shows the dialog first and then stretches its
 * window across the full width.
 */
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
 * The services of a goods detail at the bottom of the screen: one row per service with its name
 * and description, and a close button.
 */
public class ShoppingDetailServiceDialog extends Dialog implements View.OnClickListener {
    private LinearLayout listLy;

    public ShoppingDetailServiceDialog(Context context, List<NewShoppingDetailModel.DataBean.ServiceDescListBean> serviceList) {
        this(context, R.string.widgets_service_title);
        // A null list gives a dialog with the title and close button but no rows.
        if (serviceList != null) {
            for (NewShoppingDetailModel.DataBean.ServiceDescListBean bean : serviceList) {
                addRow(bean.getName(), bean.getDesc());
            }
        }
    }

    protected ShoppingDetailServiceDialog(Context context, int titleRes) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_detail_service);
        ((TextView) findViewById(R.id.detail_service_title_tv)).setText(titleRes);
        findViewById(R.id.detail_service_close_tv).setOnClickListener(this);
        listLy = (LinearLayout) findViewById(R.id.detail_service_list_ly);
    }

    protected void addRow(String name, String desc) {
        // The row is inflated against the container without attaching it, so it takes the
        // container's layout params; addView then appends the rows in call order.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_detail_service, listLy, false);
        ((TextView) row.findViewById(R.id.detail_service_name_tv)).setText(name);
        ((TextView) row.findViewById(R.id.detail_service_desc_tv)).setText(desc);
        listLy.addView(row);
    }

    @Override
    public void show() {
        super.show();
        // Bottom gravity, full width and wrap height, together with zero decor padding, make the
        // sheet reach both side edges and the bottom of the screen.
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
