/*
 * Lets the user pick an app language from a list and apply it. The list starts on the stored
 * choice, and tapping an item only moves the selection held in postion. Tapping the title saves
 * the choice and restarts the app at StartActivity in a fresh task. The back arrow leaves without
 * saving.
 */
package com.talrofen.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrofen.cn.Adapter.LanguageListAdpter;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.LanguageUtils;
import com.talrofen.cn.Util.SPUtil;

public class LanguageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private LanguageListAdpter languageListAdpter;
    private ListView listview;
    /**
     * Index of the selected list row, later handed to LanguageUtils.saveSelectLanguage.
     */
    private int postion=0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        initView();
    }

    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);
        publicTitleTv.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        int saveIndex= SPUtil.getInstance(this).getSelectLanguage();
        // A value of -1 from SPUtil means nothing was saved yet, so the first row (index 0) is
        // preselected.
        if(saveIndex==-1){
            postion=0;
        }else{
            postion=saveIndex;
        }
        Log.i("shinemao",postion+"xxx11");
        languageListAdpter=new LanguageListAdpter(LanguageActivity.this,postion);
        listview.setAdapter(languageListAdpter);
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int ViewId = view.getId();
        if (ViewId == R.id.public_back_iv) {
            finish();
            return;
        }
        if(ViewId == R.id.public_title_tv){
            // Saving happens only here. The NEW_TASK and CLEAR_TASK flags drop every open
            // activity, so all screens are rebuilt from StartActivity.
            LanguageUtils.saveSelectLanguage(LanguageActivity.this,postion,null);
            Intent intent = new Intent(LanguageActivity.this, StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        postion=position;
        // The adapter is given the new row so it can redraw its selection.
        languageListAdpter.setLanguageNum(position);
    }
}
