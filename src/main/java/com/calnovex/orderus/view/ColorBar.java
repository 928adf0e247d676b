package com.calnovex.orderus.view;

import android.content.Context;
import android.view.View;

/**
 * ScrollBar drawn with a drawable resource, at the bottom of the tab. Its width defaults to the
 * tab's width until setWidth is called.
 */
public class ColorBar implements ScrollBar {
    private View view;
    private int height;
    private int width;

    public ColorBar(Context context, int drawableId, int height) {
        this.height = height;
        view = new View(context);
        view.setBackgroundResource(drawableId);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height;
    }

    @Override
    public int getWidth(int tabWidth) {
        // 0 means unset. setWidth(0) therefore restores the tab-width default, and the bar cannot
        // be made zero wide.
        return width == 0 ? tabWidth : width;
    }

    @Override
    public Gravity getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    /**
     * Nothing to do here: FixedIndicatorView moves the bar by translating the canvas.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
