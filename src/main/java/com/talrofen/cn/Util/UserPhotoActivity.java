package com.talrofen.cn.Util;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.imge.GlideImageLoaderUtil;

/**
 * Shows the avatar from the Intent extra "userIconUrl" over the whole screen; a tap closes it.
 */
public class UserPhotoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_photo);
        ImageView photoIv = (ImageView) findViewById(R.id.user_photo_iv);
        photoIv.setOnClickListener(this);
        findViewById(R.id.user_photo_root).setOnClickListener(this);
        // The URL is used as UserinfoActivity loaded it; null shows the placeholder.
        GlideImageLoaderUtil.loadImage(this, getIntent().getStringExtra("userIconUrl"), false, 0,
                R.drawable.bg_more_head_nologin, R.drawable.bg_more_head_nologin, photoIv);
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
