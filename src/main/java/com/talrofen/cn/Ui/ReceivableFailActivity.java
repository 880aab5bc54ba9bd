/*
 * Shows a failure message passed in the "msg" intent extra, and closes when the back icon is
 * tapped.
 */
package com.talrofen.cn.Ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.R;

public class ReceivableFailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView publicBackIv; //返回
    private TextView receivableStatusTv;
    private String msg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivablefail);
        // The extra is read before initView, which copies it into the status view.
        msg = getIntent().getStringExtra("msg");
        initView();
    }

    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        receivableStatusTv =(TextView) findViewById(R.id.receivable_status_tv);
        // The message is shown exactly as received, with no fallback text added.
        receivableStatusTv.setText(msg);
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
