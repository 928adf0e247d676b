/*
 * Static helpers: string values kept in one private SharedPreferences file, the app's version name
 * and label, dp-to-px rounding, a mobile-number check, and Glide bitmap loads. The Glide loads
 * replace the decoded bitmap with a circular or rounded drawable before it reaches the ImageView.
 * The two rounded loaders differ only in centre crop. Both end in loadRound, which turns the dp
 * radius into pixels when the bitmap arrives.
 */
package com.calnovex.orderus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Local key/value cache, app info, unit conversion, phone-number check and image loading.
 */
public class TheUtils {
    /**
     * Both huanCun and getHuanCun open this file name, so all their keys share one store.
     */
    private static final String HUANCUN = "huancun";

    /**
     * 缓存：值在前，键在后。值为 null 时删除该键。
     */
    public static void huanCun(Context ctx, String value, String key) {
        SharedPreferences sp = ctx.getSharedPreferences(HUANCUN, Context.MODE_PRIVATE);
        // apply() updates memory at once and writes to disk in the background, so a getHuanCun
        // straight after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    /**
     * 读取缓存，没有时返回 ""
     */
    public static String getHuanCun(Context ctx, String key) {
        SharedPreferences sp = ctx.getSharedPreferences(HUANCUN, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * 版本名 versionName
     */
    public static String packageName(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives the caller an empty string instead of an exception.
            return "";
        }
    }

    /**
     * 应用名称
     */
    public static String getAppName(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        return pm.getApplicationLabel(ctx.getApplicationInfo()).toString();
    }

    public static int dip2px(Context ctx, float dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
        // 0.5 gives 5.0, cast to 5.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean checkMobileNumberValid(String mobile) {
        // matches tests the whole string: 13800000001 passes, while a 10-digit number or one with
        // a +86 prefix fails.
        return mobile.matches("1\\d{10}");
    }

    /**
     * 圆形图片
     */
    public static void loadCircleImageView(final Context ctx, String url, ImageView imageView) {
        Glide.with(ctx).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(ctx.getResources(), resource);
                // The bitmap is already centre-cropped to the view; setCircular clips it to a
                // circle whose radius is half the shorter side.
                drawable.setCircular(true);
                view.setImageDrawable(drawable);
            }
        });
    }

    /**
     * 居中裁剪的圆角图片，radius 单位 dp
     */
    public static void loadRound_CenterCrop_Image(Context ctx, String url, ImageView imageView, int radius) {
        loadRound(ctx, Glide.with(ctx).load(url).asBitmap().centerCrop(), imageView, radius);
    }

    /**
     * 不裁剪的圆角图片，radius 单位 dp
     */
    public static void load_Image(Context ctx, String url, ImageView imageView, int radius) {
        loadRound(ctx, Glide.with(ctx).load(url).asBitmap(), imageView, radius);
    }

    /**
     * Shared by both rounded loaders: the caller has already configured the request, and this only
     * decides how the loaded bitmap is shown.
     */
    private static void loadRound(final Context ctx, BitmapRequestBuilder<String, Bitmap> request,
                                  ImageView imageView, final int radius) {
        request.into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(ctx.getResources(), resource);
                // The radius is converted when the bitmap arrives: radius 8 at density 2 gives
                // (int)(16 + 0.5) = 16 px.
                drawable.setCornerRadius(dip2px(ctx, radius));
                view.setImageDrawable(drawable);
            }
        });
    }
}
