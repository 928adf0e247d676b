// Part of the app's own library com.bridarex.library, rewritten from its callers: a vertical container whose
// first child is a header. A vertical drag first scrolls the header away (upwards) and only then reaches the
// current page's scrollable view; dragging down brings the header back once that view is at its top.
package com.bridarex.library.View.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class HeaderViewPager extends LinearLayout {

    /**
     * currentY: how far the header is scrolled away (0 = fully shown); maxY: the header's height.
     */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private HeaderScrollHelper.ScrollableContainer container;
    private final int touchSlop;
    private OnScrollListener onScrollListener;
    private int maxY;
    private float downX;
    private float downY;
    private float lastY;

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Drags shorter than the slop are left to the children, so taps still reach them.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        this.container = container;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    /**
     * The children below the header get the full height, so the container is the header's height taller
     * than the space it is given; scrolling by that height hides the header.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // Measured with unspecified height so the header keeps its natural height. Example:
            // 200px tall with 10px top margin gives maxY 210.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            LayoutParams lp = (LayoutParams) header.getLayoutParams();
            maxY = header.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        } else {
            maxY = 0;
        }
        // Example: given 1000px and maxY 210, the container measures 1210px, so the children below
        // the header still get 1000px.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only a mainly vertical drag beyond the slop is taken; horizontal drags stay with
                // the pages.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean fingerUp = dy < 0;
                    // Dragging up is taken until the header is fully hidden (scrollY == maxY);
                    // dragging down only while it is partly hidden and the page is at its top.
                    if ((fingerUp && getScrollY() < maxY)
                            || (!fingerUp && getScrollY() > 0 && pageAtTop())) {
                        // Restarting from here keeps the slop distance from being applied as a
                        // jump in onTouchEvent.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    /**
     * True when the current page has no scrollable view or it cannot scroll further up.
     */
    private boolean pageAtTop() {
        // setCurrentScrollableContainer must have been called by now; a null container throws
        // here.
        View view = container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: lastY 500 and finger at 479.6 give dy 20; lastY becomes 480, so the
                // 0.4px remainder carries into the next move.
                int dy = (int) (lastY - ev.getY());
                scrollBy(0, dy);
                lastY -= dy;
                break;
        }
        // Consumes every event, so a drag stays here once intercepted.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamped to 0..maxY, so overshooting drags stop with the header fully shown or fully
        // hidden.
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // t is already clamped, so listeners always get a value in 0..maxY.
            onScrollListener.onScroll(t, maxY);
        }
    }
}
