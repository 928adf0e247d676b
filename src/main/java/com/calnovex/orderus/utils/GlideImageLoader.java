package com.calnovex.orderus.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

/**
 * Image loader handed to the image picker; loads local paths and URLs with Glide.
 */
public class GlideImageLoader implements ImageLoader {
    /**
     * width and height are not used. centerCrop fits the image to the ImageView's own size.
     */
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(path).centerCrop().into(imageView);
    }
}
