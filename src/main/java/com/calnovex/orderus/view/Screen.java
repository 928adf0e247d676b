package com.calnovex.orderus.view;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size of an activity's display, in px.
 */
public class Screen {
    private Activity activity;

    public Screen(Activity activity) {
        this.activity = activity;
    }

    public int getWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
