// Stand-in for com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder (the
// Linkage-RecyclerView library), which is not served. Written from its callers (the Right_adapter
// classes of AppbarlayoutActivity and DetailsFragment).
package com.kunminx.linkage.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * An item row of the right list.
 */
public class LinkageSecondaryViewHolder extends RecyclerView.ViewHolder {

    public LinkageSecondaryViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
