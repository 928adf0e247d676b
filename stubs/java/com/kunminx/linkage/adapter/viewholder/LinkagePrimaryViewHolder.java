// Stand-in for com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder (the
// Linkage-RecyclerView library), which is not served. Written from its caller
// (AppbarlayoutActivity.Left_adapter).
package com.kunminx.linkage.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A group title row of the left list.
 */
public class LinkagePrimaryViewHolder extends RecyclerView.ViewHolder {
    /** The view at the config's getGroupTitleViewId(). */
    public View mGroupTitle;

    public LinkagePrimaryViewHolder(View itemView, int groupTitleViewId) {
        super(itemView);
        mGroupTitle = itemView.findViewById(groupTitleViewId);
    }
}
