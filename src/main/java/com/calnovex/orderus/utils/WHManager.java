/*
 * Reads the default display's metrics through the activity's WindowManager and returns pixel width
 * then height, as Screen.getWidth uses them.
 */
package com.calnovex.orderus.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Window size in px: [0] width, [1] height.
 */
public class WHManager {
    public static int[] getWindowWH(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
