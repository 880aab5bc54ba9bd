/*
 * Shows a bottom sheet with one tappable row for each PlusliveInfoModel.ListBean given at
 * construction, plus a cancel view. The constructor inflates the layout and builds the rows once,
 * and show() then pins the window to the bottom edge. Tapping a row hands its ListBean to the
 * PlusliveInfoBack set through setPlusliveInfoBack, if one is set, and hides the dialog.
 */
package com.talrofen.cn.Ui.DialogUtil;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrofen.cn.Model.PlusliveInfoModel;
import com.talrofen.cn.R;

import java.util.ArrayList;
import java.util.List;

public class PlusliveInfoDialog extends Dialog implements View.OnClickListener {
    private View view;
    private LinearLayout plusliveChooseLy;
    private TextView itemPlusliveCancerTv;
    private List<PlusliveInfoModel.ListBean> listBeans=new ArrayList<>();
    private Context context;
/**
 * ChooseType runs on the row click, before the dialog hides.
 */
public interface PlusliveInfoBack{
    void ChooseType(PlusliveInfoModel.ListBean listBean);
}
    private PlusliveInfoBack plusliveInfoBack;
    public PlusliveInfoBack getPlusliveInfoBack() {
        return plusliveInfoBack;
    }

    public void setPlusliveInfoBack(PlusliveInfoBack plusliveInfoBack) {
        this.plusliveInfoBack = plusliveInfoBack;
    }

    /**
     * The passed list replaces the empty default list and must not be null, because initView logs
     * it and reads its size. setContentView must run before initView so that its findViewById
     * lookups find the views.
     */
    public PlusliveInfoDialog(Context context, List<PlusliveInfoModel.ListBean> listBeans) {
        super(context, R.style.MyDialog);
        this.setContentView(R.layout.item_pluslive);
        this.listBeans=listBeans;
        this.context=context;
        initView();
    }


    @Override
    public void show() {
        super.show();
        // The attributes are changed after super.show(). BOTTOM gravity with MATCH_PARENT width
        // and WRAP_CONTENT height gives a full-width sheet that is as tall as its rows.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Clearing the decor padding lets the sheet reach both screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    private void initView() {
        plusliveChooseLy = (LinearLayout)findViewById(R.id.pluslive_choose_ly);
        itemPlusliveCancerTv = (TextView) findViewById(R.id.item_pluslive_cancer_tv);
        itemPlusliveCancerTv.setOnClickListener(this);
        plusliveChooseLy.removeAllViews();
        Log.i("shine", listBeans.toString());
        if (listBeans.size() > 0) {
            for (int i = 0; i < listBeans.size(); i++) {
                // Every row inflates the same layout, so all row TextViews share the id show_text.
                // onClick tells the rows apart by the tag, which holds each row's ListBean.
                View view = LayoutInflater.from(context).inflate(R.layout.item_pluslive_choose, null);
                TextView textView = (TextView) view.findViewById(R.id.show_text);
                textView.setText(getNumber(listBeans.get(i).getService_type(),listBeans.get(i).getUsername()));
                textView.setTag(listBeans.get(i));
                textView.setOnClickListener(this);
                plusliveChooseLy.addView(view);
            }
        }
    }
    public String getNumber(int status,String number){
        // The label depends only on status: 1 picks one string resource, and any other value, such
        // as 0 or 2, picks the other.
        if(status==1){
            number=context.getString(R.string.bindpluslive_sjyz);
        }else {
            number=context.getString(R.string.bindpluslive_yxyz);
        }
        return number;
    }
    @Override
    public void onClick(View view) {
        int ViewId=view.getId();
        if(ViewId==R.id.item_pluslive_cancer_tv){
            hide();
        }else if(ViewId==R.id.show_text){
            PlusliveInfoModel.ListBean listBean=(PlusliveInfoModel.ListBean)view.getTag();
            if(plusliveInfoBack!=null){
               plusliveInfoBack.ChooseType(listBean);
            }
            hide();
        }
    }
}
