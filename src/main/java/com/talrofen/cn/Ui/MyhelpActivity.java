/*
 * Opens an activity that runs only the base-class setup and sets no layout or views of its own.
 */
package com.talrofen.cn.Ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talrofen.cn.Base.BaseActivity;

public class MyhelpActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
