// Part of the app's own library com.bridarex.library, rewritten from its callers: the row holder of
// BaseRecyclerAdapter, with view lookups by id.
package com.bridarex.library.pullrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The row's root view.
     */
    public View getView() {
        return itemView;
    }

    public View getView(int viewId) {
        // Searches the row's subtree on each call; an unknown id gives null.
        return itemView.findViewById(viewId);
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }
}
