/*
 * Shows the carrier and tracking number of a shipped order and lets the user copy the number.
 * onCreate reads the order info from the "other" intent extra before initView fills the views from
 * it, so the extra has to be present. The copy button takes the number from the displayed text.
 */
package com.talrofen.cn.Ui;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.Model.OderDetailModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.imge.GlideImageLoaderUtil;

public class DetailLogisticsInformationActivity extends BaseActivity implements View.OnClickListener{
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private OderDetailModel.DataBean.InfoBean oderInfo;

    private ImageView companyUrlIv;
    private TextView companyNameTv;
    private TextView companyIdTv;
    private TextView logisticesCoppyTv;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        oderInfo = (OderDetailModel.DataBean.InfoBean)getIntent().getSerializableExtra("other");
        initView();
    }

    private void initView(){
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);
        companyUrlIv = (ImageView) findViewById(R.id.company_url_iv);
        companyNameTv = (TextView) findViewById(R.id.company_name_tv);
        companyIdTv = (TextView) findViewById(R.id.company_id_tv);
        logisticesCoppyTv = (TextView) findViewById(R.id.logistices_coppy_tv);
        logisticesCoppyTv.setOnClickListener(this);
        /**
         * 显示图片问题
         */
        if (oderInfo.getShipping_id() == -1) {
            companyUrlIv.setBackgroundResource(R.drawable.other);
        } else {
            GlideImageLoaderUtil.loadImage(this,oderInfo.getShipping_logo(),
                    true,50,R.drawable.bg_more_head_nologin,R.drawable.bg_more_head_nologin,companyUrlIv);
        }
        companyNameTv.setText(oderInfo.getShipping_name());
        companyIdTv.setText(oderInfo.getInvoice_no());
    }

    @Override
    public void onClick(View view) {
        int ViewId = view.getId();
        if (ViewId == R.id.public_back_iv) {
            finish();
        } else if (ViewId == R.id.logistices_coppy_tv) {
            // Copies what companyIdTv shows, which is the invoice number set in initView, then
            // confirms with a long toast.
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                /* 设置内容到剪贴板 */
            cm.setText(companyIdTv.getText().toString());
            Toast.makeText(DetailLogisticsInformationActivity.this, getString(R.string.mall_oder_fzcg), Toast.LENGTH_LONG)
                    .show();
        }
    }
}
