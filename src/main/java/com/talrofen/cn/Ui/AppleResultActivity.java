/*
 * Result screen that AppleCashActivity opens after a successful withdrawal. It fills the time
 * field with a date string at creation and closes when the back icon is tapped.
 */
package com.talrofen.cn.Ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DataUtil;

public class AppleResultActivity extends BaseActivity implements View.OnClickListener {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private TextView resultTimeTv;
    private TextView resultRemakeTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apple_result);
        initView();
    }

    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);
        resultTimeTv = (TextView) findViewById(R.id.result_time_tv);
        // Filled once at creation with whatever DataUtil.getStringDate2 returns, and not updated
        // while the screen stays open.
        resultTimeTv.setText(DataUtil.getStringDate2());
        resultRemakeTv = (TextView) findViewById(R.id.result_remake_tv);
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view given this listener. Because AppleCashActivity already
        // finished itself, finishing here returns past the withdrawal form.
        if (v.getId() == R.id.public_back_iv) {
            finish();
        }
    }
}
