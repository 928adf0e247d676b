package com.calnovex.orderus.view;

import android.app.Activity;

import com.calnovex.orderus.utils.WHManager;

/**
 * Screen size of an activity's display, in px.
 */
public class Screen {
    private Activity activity;

    public Screen(Activity activity) {
        this.activity = activity;
    }

    public int getWidth() {
        // Read on every call, so rotation is reflected. Index 0 is the width.
        return WHManager.getWindowWH(activity)[0];
    }
}
