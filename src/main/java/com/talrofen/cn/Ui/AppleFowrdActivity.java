/*
 * Shows the activity_applefowrd layout and nothing else, with no views, listeners or requests of
 * its own.
 */
package com.talrofen.cn.Ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.R;

public class AppleFowrdActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applefowrd);
    }


}
