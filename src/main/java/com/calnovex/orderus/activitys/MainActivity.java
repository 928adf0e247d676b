/*
 * Hosts the four bottom tabs (home, cart, order, personal) as fragments in one container. It
 * switches tabs by hiding every existing page and then showing or creating the chosen one. Each
 * fragment is tagged with its TabbarEnum name so a recreated activity can find it again, and the
 * chosen tab is saved in the application object and reselected in initData. The screen also asks
 * the server for the app version and offers a download when it differs, and it exits only on a
 * second back press within two seconds.
 */
package com.calnovex.orderus.activitys;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Http.callback.GenericsCallback;
import com.bridarex.library.Utils.LogUtils;
import com.calnovex.orderus.R;
import com.calnovex.orderus.bean.appVersionUpdate_bean;
import com.calnovex.orderus.enums.TabbarEnum;
import com.calnovex.orderus.fragment.HomePageFragment;
import com.calnovex.orderus.fragment.OrderFragment;
import com.calnovex.orderus.fragment.PersonalFragment;
import com.calnovex.orderus.fragment.ShopingCarFragment;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;
import com.calnovex.orderus.view.UpdateDialog;

import okhttp3.Call;

public class MainActivity extends BaseActivity {

    /**
     * Set in initData so other code can reach the latest instance and call set_order or
     * set_orderMain.
     */
    public static MainActivity mainActivity;
    /**
     * 用于展示首页的Fragment
     */
    private Fragment homepageFragment;

    /**
     * 用于展示购物车的Fragment
     */
    private Fragment shopingCarFragment;

    /**
     * 用于展示订单的Fragment
     */
    private Fragment orderFragment;

    /**
     * 用于展示个人的Fragment
     */
    private Fragment personalFragment;

    /**
     * 首页
     */
    private LinearLayout ll_home;
    /**
     * Each tab icon shows its _true image while that tab is selected; clearSelection switches all
     * four back to _false.
     */
    private ImageView iv_homepage;

    /**
     * 购物车
     */
    private LinearLayout ll_find;

    private ImageView iv_find;
    /**
     * 订单
     */
    private LinearLayout ll_message;

    private ImageView iv_message;
    /**
     * 个人
     */
    private LinearLayout ll_wode;

    private ImageView iv_personal;

    /**
     * 用于对Fragment进行管理
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();


    @Override
    protected void setData() {
        // All four tab areas share onClick; the version check is also started from here.
        ll_home.setOnClickListener(this);
        ll_find.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        ll_wode.setOnClickListener(this);
        Http_appVersionUpdate();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        mainActivity = this;
        // A recreated screen gets its tab pages back from the fragment manager; they are taken up
        // again, so none is added twice.
        homepageFragment = fragmentManager.findFragmentByTag(TabbarEnum.HOMEPAGE.name());
        shopingCarFragment = fragmentManager.findFragmentByTag(TabbarEnum.SHOPING_CAR.name());
        orderFragment = fragmentManager.findFragmentByTag(TabbarEnum.ORDER.name());
        personalFragment = fragmentManager.findFragmentByTag(TabbarEnum.PERSONAL.name());
        // 选中保存的tab
        setTabSelection(application.getTabIndex());
    }

    /**
     * Entry points through mainActivity for other code to jump to the order tab or back to the
     * home tab.
     */
    public void set_order() {
        setTabSelection(TabbarEnum.ORDER);
    }

    public void set_orderMain() {
        setTabSelection(TabbarEnum.HOMEPAGE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_home:
                //首页
                setTabSelection(TabbarEnum.HOMEPAGE);
                break;
            case R.id.ll_find:
                //购物车
                setTabSelection(TabbarEnum.SHOPING_CAR);
                break;
            case R.id.ll_message:
                //订单
                setTabSelection(TabbarEnum.ORDER);
                break;
            case R.id.ll_wode:
                //个人中心
                setTabSelection(TabbarEnum.PERSONAL);
                break;
            default:
                break;
        }
    }


    /**
     * 根据传入的tab来设定页面的选中状态。
     *
     * @param tab 首页、购物车、订单或个人
     */
    public void setTabSelection(TabbarEnum tab) {
        //开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //先将四个Fragment隐藏，当需要显示它们的时候再进行实例化，防止出现重叠
        clearSelection(transaction);
        // A null field means the page was never created or restored, so it is added under its tag;
        // otherwise the page hidden by clearSelection is shown again, leaving one page visible.
        switch (tab) {
            case HOMEPAGE:
                iv_homepage.setImageResource(R.mipmap.iv_homepage_true);
                if (homepageFragment == null) {
                    homepageFragment = new HomePageFragment();
                    transaction.add(R.id.fl_content, homepageFragment, tab.name());
                } else {
                    transaction.show(homepageFragment);
                }
                break;
            case SHOPING_CAR:
                iv_find.setImageResource(R.mipmap.iv_shopingcar_true);
                if (shopingCarFragment == null) {
                    shopingCarFragment = new ShopingCarFragment();
                    transaction.add(R.id.fl_content, shopingCarFragment, tab.name());
                } else {
                    transaction.show(shopingCarFragment);
                }
                break;
            case ORDER:
                iv_message.setImageResource(R.mipmap.iv_order_true);
                if (orderFragment == null) {
                    orderFragment = new OrderFragment();
                    transaction.add(R.id.fl_content, orderFragment, tab.name());
                } else {
                    transaction.show(orderFragment);
                }
                break;
            case PERSONAL:
                iv_personal.setImageResource(R.mipmap.iv_personal_true);
                // Only an existing personal page gets Shuaxin called before it is shown; a freshly
                // added one is not.
                if (personalFragment == null) {
                    personalFragment = new PersonalFragment();
                    transaction.add(R.id.fl_content, personalFragment, tab.name());
                } else {
                    ((PersonalFragment) personalFragment).Shuaxin();
                    transaction.show(personalFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, though such a change can be lost on restore.
        transaction.commitAllowingStateLoss();
        // Saved so initData can select this tab again when the activity is created anew.
        application.setTabIndex(tab);
    }

    /**
     * 清除掉所有的选中状态。
     *
     */
    private void clearSelection(FragmentTransaction transaction) {
        iv_homepage.setImageResource(R.mipmap.iv_homepage_false);
        // Null checks skip pages not created yet; the hides are only queued in the caller's
        // transaction and take effect on its commit.
        if (homepageFragment != null) {
            transaction.hide(homepageFragment);
        }
        iv_find.setImageResource(R.mipmap.iv_shopingcar_false);
        if (shopingCarFragment != null) {
            transaction.hide(shopingCarFragment);
        }
        iv_message.setImageResource(R.mipmap.iv_order_false);
        if (orderFragment != null) {
            transaction.hide(orderFragment);
        }
        iv_personal.setImageResource(R.mipmap.iv_personal_false);
        if (personalFragment != null) {
            transaction.hide(personalFragment);
        }
    }

    //获取第一次按键时间
    private long firstTime = 0;

    //捕捉返回键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the first ACTION_DOWN of a back press counts; repeats from holding the key and the
        // ACTION_UP fall through.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            //两次按键小于2秒时，退出应用
            long secondTime = System.currentTimeMillis();
            // Example: firstTime 0 and a press at 10000 ms gives 10000 > 2000, so the hint shows
            // and the press is consumed; a press at 11500 ms gives 1500, so the activity finishes.
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;//更新firstTime
                return true;
            } else {
                finish();
            }
        }
        // Every other key event, including the second back press, goes on to the default handling.
        return super.dispatchKeyEvent(event);
    }


    //版本更新
    public void Http_appVersionUpdate() {
        // Posts appType MEM; errors are ignored, so a failed check leaves the screen as it is.
        OkHttpUtils.post()
                .url(TheNote.appVersionUpdate)
                .addParams("appType", "MEM")
                .build()
                .execute(new GenericsCallback<appVersionUpdate_bean>() {
                    @Override
                    public void onResponse(appVersionUpdate_bean response, int id) {
                        LogUtils.e("ggg", "版本更新======" + response);
                        if (response.getCode() == 2000) {
                            // Any difference from the installed version string, not only a newer
                            // one, opens the update dialog.
                            if (!response.getData().getVersionName().equals(TheUtils.packageName(MainActivity.this))) {//判断是否一致
                                UpdateDialog updateDialog = new UpdateDialog(MainActivity.this, response.getData());
                                updateDialog.show();
                                updateDialog.setOnLeftBtnClickListener(new View.OnClickListener() {//取消按钮
                                    @Override
                                    public void onClick(View v) {
                                        updateDialog.dismiss();
                                    }
                                });
                                updateDialog.setOnRightBtnClickListener(new View.OnClickListener() {//确定按钮
                                    @Override
                                    public void onClick(View v) {
                                        // The download URL is opened with ACTION_VIEW, so
                                        // whichever app handles that URL takes over the download.
                                        Uri uri = Uri.parse(response.getData().getDownloadUrl());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                        updateDialog.dismiss();
                                    }
                                });

                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

}
