/*
 * Gives each tab the selected or unselected colour passed to setColor, which returns this listener
 * for chaining; a tab view that is not a TextView fails the cast with ClassCastException.
 */
package com.calnovex.orderus.view;

import android.view.View;
import android.widget.TextView;

/**
 * Colours a tab's text: the tab view is the TextView itself.
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private int selectColor;
    private int unSelectColor;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    @Override
    public void onTransition(View view, boolean selected) {
        ((TextView) view).setTextColor(selected ? selectColor : unSelectColor);
    }
}
