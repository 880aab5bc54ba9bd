/*
 * Hosts four tab screens in one container and switches between them when a bottom bar entry is
 * tapped, or when outside code calls geToShoppingFragement through the static instance() accessor.
 * initFragement creates the four fragments once and shows the work tab first. Every switch goes
 * through changeSwitch: it hides the current fragment, adds or shows the target, records it as
 * current and restyles the four tab labels so only the selected one is highlighted. Fragments are
 * found in the FragmentManager by their class simple name, which also serves as their tag. A
 * switch that carries a number hands it to the target, as an argument on first add or as an
 * EventBus event afterwards.
 */
package com.talrofen.cn;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.Model.MessageEventModel;
import com.talrofen.cn.TabHost.MyFragement;
import com.talrofen.cn.TabHost.ShoppingFragement;
import com.talrofen.cn.TabHost.WalletFragement;
import com.talrofen.cn.TabHost.WokeFragement;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout fragmentContent;

    private LinearLayout mainWokeLy;
    private TextView mainWokeTv;
    private LinearLayout mainShoppingLy;
    private TextView mainShoppingTv;
    private LinearLayout mainWalletLy;
    private TextView mainWalletTv;
    private LinearLayout mainMypageLy;
    private TextView mainMypageTv;

    private Fragment currentFragment;//当前显示的fragement
    private FragmentManager fragmentManager;//fragement管理
    /**
     * Created once in initFragement and reused; switching only hides and shows them, so each tab
     * keeps its state between visits.
     */
    private Fragment myfragement;
    private Fragment shoppingfragement;
    private Fragment walletfragement;
    private Fragment wokefragement;
private static MainActivity instance;
    /**
     * Returns null before onCreate has finished or after onDestroy, so callers must check.
     */
    public static final MainActivity instance() {
        return instance;
    }
    /**
     * A tag of -1 is read by changeSwitch as "no number", so nothing is delivered. Example:
     * geToShoppingFragement(2) on the first visit adds the fragment with arguments {"key": 2}; on
     * a later visit it posts MessageEventModel(2).
     */
    public void geToShoppingFragement(int tag){
        changeSwitch(shoppingfragement, tag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tabs the system would restore are not passed on: initFragement creates and adds its own.
        super.onCreate(null);
        // The layout must be set before initView looks up views, and initView must run before
        // initFragement, because changeSwitch needs fragmentContent's id and the tab labels.
        setContentView(R.layout.activity_main);
        initView();
        initFragement();
        // Assigned last, so instance() yields null until the tabs are ready.
        instance = this;
    }

    public void initFragement(){
        fragmentManager=getFragmentManager();
        myfragement=new MyFragement();
        shoppingfragement=new ShoppingFragement();
        walletfragement=new WalletFragement();
        wokefragement=new WokeFragement();
        // The work tab is not added yet, so the hide inside changeSwitch finds nothing and only
        // the add runs.
        currentFragment = wokefragement;//默认首页
        changeSwitch(currentFragment,-1);
    }
    private void initView() {
        fragmentContent = (FrameLayout) findViewById(R.id.fragment_content);

        mainWokeLy = (LinearLayout) findViewById(R.id.main_woke_ly);
        mainWokeLy.setOnClickListener(this);
        mainWokeTv = (TextView) findViewById(R.id.main_woke_tv);

        mainShoppingLy = (LinearLayout) findViewById(R.id.main_shopping_ly);
        mainShoppingLy.setOnClickListener(this);
        mainShoppingTv = (TextView) findViewById(R.id.main_shopping_tv);


        mainWalletLy = (LinearLayout) findViewById(R.id.main_wallet_ly);
        mainWalletLy.setOnClickListener(this);
        mainWalletTv = (TextView) findViewById(R.id.main_wallet_tv);


        mainMypageLy = (LinearLayout) findViewById(R.id.main_mypage_ly);
        mainMypageLy.setOnClickListener(this);
        mainMypageTv = (TextView) findViewById(R.id.main_mypage_tv);
    }
    private void  switchFragment(Fragment targetFragment){
        if(targetFragment!=null){
            // The class simple name is the tag, so each fragment class can be in the container
            // only once.
            Fragment f=fragmentManager.findFragmentByTag(targetFragment.getClass().getSimpleName());//通过fragment的类名查找已添加的fragment
            FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();//开始事务
            if(f==null){//如果为空，整个被载入
                fragmentTransaction.add(fragmentContent.getId(),targetFragment,targetFragment.getClass().getSimpleName());
            }
            else {
                fragmentTransaction.show(targetFragment);//显示fragment--整个被显示
            }
            fragmentTransaction.commit();
        }
    }
    private void  switchFragmentWithTag(Fragment targetFragment,int tag){
        if(targetFragment!=null){
            Fragment f=fragmentManager.findFragmentByTag(targetFragment.getClass().getSimpleName());//通过fragment的类名查找已添加的fragment
            FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();//开始事务
            // Only on first add can the number travel as arguments under "key".
            if(f==null){//如果为空，整个被载入，tag通过参数传入
                Bundle bundle = new Bundle();
                bundle.putInt("key", tag);
                targetFragment.setArguments(bundle);
                fragmentTransaction.add(fragmentContent.getId(),targetFragment,targetFragment.getClass().getSimpleName());
            }
            else {
                // The fragment already exists, so the number goes out as an event on the default
                // EventBus and reaches it only if it is registered there.
                EventBus.getDefault().post(new MessageEventModel(tag));
                fragmentTransaction.show(targetFragment);//显示fragment--整个被显示
            }
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it still points to this activity, so an older activity
        // being destroyed cannot wipe a newer one's.
        if (instance == this) {
            instance = null;
        }
    }

    private void hideFragment(Fragment targetFragment){//隐藏fragment--判断是否已添加这个fragement
        // A fragment that was never added is skipped; this is the case on the very first switch.
        if(targetFragment!=null){
            Fragment f=fragmentManager.findFragmentByTag(targetFragment.getClass().getSimpleName());//通过fragment的类名查找已添加的fragment
            if(f!=null){
                fragmentManager.beginTransaction().hide(targetFragment).commit();
            }
        }
    }
    /**
     * postion -1 means a plain switch with no number. If the target is already current, it is
     * hidden in one transaction and shown in the next, so it stays visible.
     */
    private void changeSwitch(Fragment targetFragment,int postion){
        if (targetFragment!=null){
            hideFragment(currentFragment);
            if (postion!=-1){
                switchFragmentWithTag(targetFragment,postion);
            }else {
                switchFragment(targetFragment);
            }

            currentFragment=targetFragment;//记录当前显示的fragment
            // Any fragment that is not one of the three classes checked here is styled as the
            // wallet tab.
            if(currentFragment instanceof MyFragement){
                changeMypage(true);
                changeShopping(false);
                changeWallet(false);
                changewoke(false);
            }else if (currentFragment instanceof ShoppingFragement){
                changeMypage(false);
                changeShopping(true);
                changeWallet(false);
                changewoke(false);
            }else if (currentFragment instanceof WokeFragement){
                changeMypage(false);
                changeShopping(false);
                changeWallet(false);
                changewoke(true);
            }else {
                changeMypage(false);
                changeShopping(false);
                changeWallet(true);
                changewoke(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps always switch with -1, so a shopping tab opened by tapping gets no arguments and no
        // event.
        int ViewId = view.getId();
        if (ViewId == R.id.main_mypage_ly) {
            changeSwitch(myfragement,-1);
        } else if (ViewId == R.id.main_shopping_ly) {
            changeSwitch(shoppingfragement,-1);
        } else if (ViewId == R.id.main_wallet_ly) {
            changeSwitch(walletfragement,-1);
        } else if (ViewId == R.id.main_woke_ly) {
            changeSwitch(wokefragement,-1);
        }
    }

    /**
     * setCompoundDrawables draws nothing for a drawable with empty bounds, so each icon is first
     * sized to its minimum width and height.
     */
    public void changewoke(boolean selected) {
        if (selected) {
            mainWokeTv.setTextColor(getResources().getColor(R.color.main_color_text));
            Drawable img = getResources().getDrawable(R.drawable.bottome_work);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mainWokeTv.setCompoundDrawables(null, img, null, null);
        } else {
            mainWokeTv.setTextColor(getResources().getColor(R.color.main_tab_color));
            Drawable img = getResources().getDrawable(R.drawable.bottome_work_down);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mainWokeTv.setCompoundDrawables(null, img, null, null);
        }
    }

    /**
     * Selected labels get main_color_text and the "_down" icon; unselected ones get main_tab_color
     * and the plain icon.
     */
    public void changeShopping(boolean selected) {
        if (selected) {
            mainShoppingTv.setTextColor(getResources().getColor(R.color.main_color_text));
            Drawable img = getResources().getDrawable(R.drawable.bottome_goods_down);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mainShoppingTv.setCompoundDrawables(null, img, null, null);
        } else {
            mainShoppingTv.setTextColor(getResources().getColor(R.color.main_tab_color));
            Drawable img = getResources().getDrawable(R.drawable.bottome_goods);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mainShoppingTv.setCompoundDrawables(null, img, null, null);
        }
    }

    /**
     * changeSwitch calls all four stylers on each switch, true for exactly one, so the bar never
     * shows two highlighted tabs.
     */
    public void changeMypage(boolean selected) {
        if (selected) {
            mainMypageTv.setTextColor(getResources().getColor(R.color.main_color_text));
            Drawable img = getResources().getDrawable(R.drawable.bottome_user_down);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mainMypageTv.setCompoundDrawables(null, img, null, null);
        } else {
            mainMypageTv.setTextColor(getResources().getColor(R.color.main_tab_color));
            Drawable img = getResources().getDrawable(R.drawable.bottome_user);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mainMypageTv.setCompoundDrawables(null, img, null, null);
        }
    }

    /**
     * Each call loads a fresh drawable from resources, so the icon's bounds can be set without
     * affecting other users of the same resource.
     */
    public void changeWallet(boolean selected) {
        if (selected) {
            mainWalletTv.setTextColor(getResources().getColor(R.color.main_color_text));
            Drawable img = getResources().getDrawable(R.drawable.bottome_wallet_down);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mainWalletTv.setCompoundDrawables(null, img, null, null);
        } else {
            mainWalletTv.setTextColor(getResources().getColor(R.color.main_tab_color));
            Drawable img = getResources().getDrawable(R.drawable.bottome_wallet);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mainWalletTv.setCompoundDrawables(null, img, null, null);
        }
    }
}
