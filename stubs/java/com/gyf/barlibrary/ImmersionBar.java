// Stand-in for com.gyf.barlibrary.ImmersionBar (the ImmersionBar status/navigation bar library),
// which is not served. Written from its callers (BaseActivity, ImagePagerActivity).
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Collects bar settings for one activity; {@link #init()} applies them to its window. Each
 * {@link #with(Activity)} starts a new, empty set of settings, and init only changes what was set.
 */
public class ImmersionBar {
    private final Activity mActivity;
    private Integer mNavigationBarColor;
    private boolean mDarkFont;
    private float mStatusBarAlpha;
    private boolean mDarkNavigationIcon;
    private float mNavigationBarAlpha;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * Would put the view with this id under a transparent status bar. Its callers pass
     * R.id.toolbar, which no layout has, before setContentView, so there is no such view and
     * nothing is done.
     */
    public ImmersionBar titleBar(int viewId) {
        return this;
    }

    public ImmersionBar navigationBarColorInt(int color) {
        mNavigationBarColor = color;
        return this;
    }

    /**
     * Dark status bar text when {@code dark} is true. Where the system cannot draw dark status bar
     * icons (below API 23), the status bar is darkened by {@code alpha} instead.
     */
    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) {
        mDarkFont = dark;
        mStatusBarAlpha = alpha;
        return this;
    }

    /**
     * Dark navigation bar icons when {@code dark} is true. Where the system cannot draw them (below
     * API 26), the navigation bar is darkened by {@code alpha} instead.
     */
    public ImmersionBar navigationBarDarkIcon(boolean dark, float alpha) {
        mDarkNavigationIcon = dark;
        mNavigationBarAlpha = alpha;
        return this;
    }

    /**
     * Only the settings given are applied; the library's init also makes the status bar
     * transparent and lays content under it, which this stub does not.
     */
    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = mActivity.getWindow();
        View decor = window.getDecorView();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = decor.getSystemUiVisibility();
        if (mNavigationBarColor != null) {
            window.setNavigationBarColor(mNavigationBarColor);
        }
        if (mDarkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                window.setStatusBarColor(ColorUtils.blendARGB(window.getStatusBarColor(), Color.BLACK, mStatusBarAlpha));
            }
        }
        if (mDarkNavigationIcon) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                window.setNavigationBarColor(ColorUtils.blendARGB(window.getNavigationBarColor(), Color.BLACK, mNavigationBarAlpha));
            }
        }
        decor.setSystemUiVisibility(flags);
    }
}
