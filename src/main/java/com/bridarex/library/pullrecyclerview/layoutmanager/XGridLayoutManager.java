// Part of the app's own library com.bridarex.library, rewritten from its callers: the grid layout used with
// PullRecyclerView (every caller uses one column).
package com.bridarex.library.pullrecyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Plain GridLayoutManager under the library's name; spanCount is the number of columns.
 */
public class XGridLayoutManager extends GridLayoutManager {

    public XGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
