// Part of the app's own library com.bridarex.library, rewritten from its callers: the row holder of
// RCommonAdapter; the view lookups are those of PullRecyclerView's BaseViewHolder.
package com.bridarex.library.Adapter.recycleAdapter.base;

import android.view.View;
import android.widget.ImageView;

import com.bridarex.library.pullrecyclerview.BaseViewHolder;

public class ViewHolder extends BaseViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public ImageView getImageView(int viewId) {
        // The cast throws if the id names a view that is not an ImageView; an unknown id gives
        // null.
        return (ImageView) getView(viewId);
    }
}
