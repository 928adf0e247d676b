// Stand-in for com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder (the
// Linkage-RecyclerView library), which is not served. Written from its callers (the Right_adapter
// classes of AppbarlayoutActivity and DetailsFragment).
package com.kunminx.linkage.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A group header row of the right list.
 */
public class LinkageSecondaryHeaderViewHolder extends RecyclerView.ViewHolder {

    public LinkageSecondaryHeaderViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
