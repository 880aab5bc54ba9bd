/*
 * Shows a success line made from a string resource followed by the amount and unit passed in the
 * "amout" and "danwei" intent extras, and closes when the back icon is tapped.
 */
package com.talrofen.cn.Ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.R;

public class ReceivableSuccessActivity extends BaseActivity implements View.OnClickListener {

    private ImageView publicBackIv; //返回
    private TextView receivableStatusTv;
    private String amount;
    private String currnName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivablesuccess);
         // Both extras are read before initView, which builds the status text from them.
         amount=getIntent().getStringExtra("amout");
         currnName=getIntent().getStringExtra("danwei");
        initView();
    }

    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        receivableStatusTv =(TextView) findViewById(R.id.receivable_status_tv);
        // The three parts are joined with no separators. For example, amount 12.5 and unit USD
        // give the oder_kqdf text directly followed by 12.5USD.
        receivableStatusTv.setText(getString(R.string.oder_kqdf)+amount+currnName);


    }
    @Override
    public void onClick(View view) {
        // The back icon is the only view registered with this listener, so other clicks do
        // nothing.
        if (view.getId() == R.id.public_back_iv) {
            finish();
        }
    }
}
