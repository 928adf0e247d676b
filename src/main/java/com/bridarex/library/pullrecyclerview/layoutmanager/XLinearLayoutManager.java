// Part of the app's own library com.bridarex.library, rewritten from its callers: the vertical list layout
// used with PullRecyclerView.
package com.bridarex.library.pullrecyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Plain LinearLayoutManager under the library's name, laid out vertically by default.
 */
public class XLinearLayoutManager extends LinearLayoutManager {

    public XLinearLayoutManager(Context context) {
        super(context);
    }
}
