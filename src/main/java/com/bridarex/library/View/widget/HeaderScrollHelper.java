// Part of the app's own library com.bridarex.library, rewritten from its callers: tells HeaderViewPager
// whether the current page's scrollable view is at its top.
package com.bridarex.library.View.widget;

import android.view.View;

public class HeaderScrollHelper {

    /**
     * A page of a HeaderViewPager; getScrollableView may return null when the page has none.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /**
     * True when there is no scrollable view or it cannot scroll further up.
     */
    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
