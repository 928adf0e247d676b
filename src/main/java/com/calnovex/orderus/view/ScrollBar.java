/*
 * Declares what a tab indicator bar supplies: its height and width from proposed values, its
 * placement gravity, its view, and how it reacts to page scrolling.
 */
package com.calnovex.orderus.view;

import android.view.View;

public interface ScrollBar {
    enum Gravity {
        TOP, TOP_FLOAT,
        BOTTOM, BOTTOM_FLOAT,
        CENTENT,// tab居中类型
        CENTENT_BACKGROUND// tab居中类型(tab上有背景)
    }
    int getHeight(int height);
    int getWidth(int width);
    Gravity getGravity();
    View getSlideView();
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
