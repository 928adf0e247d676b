/*
 * Lays out one equal-weight tab per adapter position and paints the ScrollBar's slide view over
 * them in dispatchDraw, shifted by the pager's position and scroll fraction. setAdapter builds the
 * tabs and routes taps to the item-selected listener. setCurrentItem and onPageScrolled update the
 * shared position and offset and redraw. The transition listener must be set before setAdapter,
 * and the scroll bar before the first draw, because both are called directly.
 */
package com.calnovex.orderus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Indicator whose tabs share the width equally. The ScrollBar is drawn at the bottom of the tab
 * the pager is on and follows the pager while it scrolls.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    private int mPosition;
    private float mPositionOffset;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getViewForTab(i, null, this, i);
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelectedListener.onItemSelected(position);
                }
            });
            // Zero width with weight 1 splits the row evenly: four tabs in a 1080 px row get 270
            // px each.
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        onTransitionListener = listener;
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        mPosition = item;
        // The offset is cleared so the bar rests on the whole tab until onPageScrolled reports a
        // fraction again.
        mPositionOffset = 0;
        updateTabs();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            onTransitionListener.onTransition(getChildAt(i), i == mPosition);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(mPosition);
        int width = scrollBar.getWidth(tab.getWidth());
        int height = scrollBar.getHeight(getHeight());
        View slideView = scrollBar.getSlideView();
        slideView.layout(0, 0, width, height);
        canvas.save();
        // x starts at the tab's left, moves by the scroll fraction times the tab width and centres
        // the bar. For example, tab left 270, tab width 270, offset 0.5 and bar width 100 give 270
        // + 135 + 85 = 490. y puts the bar on the bottom edge.
        canvas.translate(tab.getLeft() + mPositionOffset * tab.getWidth() + (tab.getWidth() - width) / 2f,
                getHeight() - height);
        slideView.draw(canvas);
        canvas.restore();
    }
}
