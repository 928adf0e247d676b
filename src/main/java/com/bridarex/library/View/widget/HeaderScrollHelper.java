// Part of the app's own library com.bridarex.library, rewritten from its callers: the page type that
// HeaderViewPager asks for the current page's scrollable view.
package com.bridarex.library.View.widget;

import android.view.View;

public class HeaderScrollHelper {

    /**
     * A page of a HeaderViewPager; getScrollableView may return null when the page has none.
     */
    public interface ScrollableContainer {
        /**
         * Asked during a downward drag while the header is partly hidden, so it should return the
         * page currently shown.
         */
        View getScrollableView();
    }
}
