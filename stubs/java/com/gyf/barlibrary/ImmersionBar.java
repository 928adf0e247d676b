// Stand-in for com.gyf.barlibrary.ImmersionBar (the ImmersionBar status/navigation bar library),
// which is not served. Written from its callers (BaseActivity, ImagePagerActivity).
package com.gyf.barlibrary;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Collects bar settings for one activity; {@link #init()} applies them to its window. Each
 * {@link #with(Activity)} starts a new, empty set of settings, and init only changes what was set.
 */
public class ImmersionBar {
    private final Activity mActivity;
    private View mTitleBar;
    private Integer mNavigationBarColor;
    private Boolean mDarkFont;
    private float mStatusBarAlpha;
    private Boolean mDarkNavigationIcon;
    private float mNavigationBarAlpha;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * The view with this id goes under a transparent status bar and is padded by the bar's height.
     * A view that is not in the window (for example before setContentView) is ignored.
     */
    public ImmersionBar titleBar(int viewId) {
        View decor = mActivity.getWindow().peekDecorView();
        mTitleBar = decor == null ? null : decor.findViewById(viewId);
        return this;
    }

    public ImmersionBar navigationBarColorInt(int color) {
        mNavigationBarColor = color;
        return this;
    }

    /**
     * Dark status bar text. Where the system cannot draw dark status bar icons (below API 23), the
     * status bar is darkened by {@code alpha} instead.
     */
    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) {
        mDarkFont = dark;
        mStatusBarAlpha = alpha;
        return this;
    }

    /**
     * Dark navigation bar icons. Where the system cannot draw them (below API 26), the navigation
     * bar is darkened by {@code alpha} instead.
     */
    public ImmersionBar navigationBarDarkIcon(boolean dark, float alpha) {
        mDarkNavigationIcon = dark;
        mNavigationBarAlpha = alpha;
        return this;
    }

    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = mActivity.getWindow();
        View decor = window.getDecorView();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = decor.getSystemUiVisibility();
        if (mTitleBar != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            int statusBarHeight = getStatusBarHeight(mActivity.getResources());
            ViewGroup.LayoutParams lp = mTitleBar.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += statusBarHeight;
                mTitleBar.setLayoutParams(lp);
            }
            mTitleBar.setPadding(mTitleBar.getPaddingLeft(), mTitleBar.getPaddingTop() + statusBarHeight,
                    mTitleBar.getPaddingRight(), mTitleBar.getPaddingBottom());
        }
        if (mNavigationBarColor != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setNavigationBarColor(mNavigationBarColor);
        }
        if (mDarkFont != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = mDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else if (mDarkFont) {
                window.setStatusBarColor(ColorUtils.blendARGB(window.getStatusBarColor(), Color.BLACK, mStatusBarAlpha));
            }
        }
        if (mDarkNavigationIcon != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                flags = mDarkNavigationIcon ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else if (mDarkNavigationIcon) {
                window.setNavigationBarColor(ColorUtils.blendARGB(window.getNavigationBarColor(), Color.BLACK, mNavigationBarAlpha));
            }
        }
        decor.setSystemUiVisibility(flags);
    }

    private static int getStatusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
