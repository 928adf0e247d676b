// Stand-in for com.lzy.imagepicker.loader.ImageLoader (the ImagePicker library), which is not
// served. Written from its implementation (GlideImageLoader) and the picker's needs.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Loads an image file into a view of the picker's screens; the app supplies it through
 * ImagePicker.setImageLoader.
 */
public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
