/*
 * Base for the app's activities. onCreate sets up the immersive status and navigation bars and
 * registers the activity with the application's AppManager. It then inflates the subclass layout,
 * binds declared fields to views by name, and calls initData and then setData. An activity started
 * with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes before the layout step. onDestroy dismisses the
 * loading dialog and unregisters the activity, while onResume and onPause report to MobclickAgent.
 */
package com.calnovex.orderus.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bridarex.library.View.LoadingDialog;
import com.bridarex.library.manager.ImageManager;
import com.gyf.barlibrary.ImmersionBar;
import com.calnovex.orderus.R;
import com.calnovex.orderus.Shensuan_Application;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public  abstract class BaseActivity extends FragmentActivity implements View.OnClickListener{
    protected Context mContext;
    protected Shensuan_Application application;
    protected ImageManager imageManager;
    private  LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏适配
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .navigationBarColorInt(Color.WHITE)
                .init();
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                .navigationBarDarkIcon(true, 0.2f) //原理：如果当期那设备支持改变虚拟按键图标颜色，会改变并返回true，否则返回false
                .init();
        mContext = this;
        application = (Shensuan_Application) getApplication();
        // Registration happens before the brought-to-front check, so an activity that finishes
        // early is still tracked until onDestroy removes it.
        application.getAppManager().addActivity(this);
        imageManager = new ImageManager(this);
        // 被带到前台启动时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Order matters: views exist only after setContentView, fields are bound before initData
        // uses them, and setData runs last.
        setContentView(getContentView());
        autoInitAllWidgets();
        initData();
        setData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
        application.getAppManager().finishActivity(this);
    }

    /**
     * 利用反射将所有的id 初始化一遍
     */
    private void autoInitAllWidgets() {
        // Only fields declared by the concrete subclass are scanned; fields inherited from
        // BaseActivity are not.
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                // Looks up an R.id constant named like the field. Fields with no such id, or of a
                // type the view can't be assigned to, throw and are skipped by the empty catch. An
                // id missing from this layout sets the field to null.
                field.set(this,
                        findViewById(R.id.class.getField(field.getName()).getInt(new R.id())));
            } catch (Exception e) {
            }
        }
    }

    protected abstract int getContentView();

    protected abstract void initData();

    protected abstract void setData();

    protected void startActivity(Class<?> cls) {
        Intent intent = new Intent(BaseActivity.this, cls);
        startActivity(intent);
    }

    /**
     * Null text or a null view is ignored rather than clearing the view.
     */
    protected void setText(TextView view, String text) {
        if (text == null || view == null) return;
        view.setText(text);
    }

    protected void showProgressDialog(String msg) {
        showProgressDialog(msg, false);
    }

    protected void showProgressDialog(boolean cancel) {
        showProgressDialog("", cancel);
    }

    /**
     * One dialog is created lazily and reused; cancel only controls dismissal by touching outside
     * it.
     */
    protected void showProgressDialog(String msg, boolean cancel) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.setCanceledOnTouchOutside(cancel);
        loadingDialog.show();
    }

    /**
     * Does nothing if no dialog was ever shown.
     */
    protected void hideProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.hide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
