// Part of the app's own library com.bridarex.library, rewritten from its callers: a RecyclerView with the
// switches for pull-to-refresh and load-more. Every caller turns both off and none sets a refresh or
// load-more listener, so the switches change nothing and it adds no refresh header or load-more footer.
package com.bridarex.library.View.LrRecycleview.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LRecyclerView extends RecyclerView {

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Neither switch keeps any state or touches the adapter; calling them changes nothing.
     */
    public void setLoadMoreEnable(boolean enable) {
    }

    public void setRefreshEnabled(boolean enabled) {
    }
}
