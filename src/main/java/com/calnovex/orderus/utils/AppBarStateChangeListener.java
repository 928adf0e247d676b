package com.calnovex.orderus.utils;

import android.support.design.widget.AppBarLayout;

/**
 * Turns AppBarLayout offsets into expanded / collapsed / in-between states. onStateChanged(int)
 * gets the raw vertical offset on every change; onStateChanged(AppBarLayout, State) only when the
 * state changes.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE. A first offset of 0 reports EXPANDED, but a first in-between offset reports
     * nothing.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        onStateChanged(verticalOffset);
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public void onStateChanged(int verticalOffset) {
    }
}
