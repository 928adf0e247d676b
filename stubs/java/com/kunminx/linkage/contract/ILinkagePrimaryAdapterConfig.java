// Stand-in for com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig (the Linkage-RecyclerView
// library), which is not served. Written from its caller (AppbarlayoutActivity.Left_adapter).
package com.kunminx.linkage.contract;

import android.content.Context;
import android.view.View;

import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder;

/**
 * How the left list of a LinkageRecyclerView shows the group titles.
 */
public interface ILinkagePrimaryAdapterConfig {

    /** Called by LinkageRecyclerView.init with the view's context. */
    void setContext(Context context);

    /** Layout of one title row. */
    int getLayoutId();

    /** Id, inside that layout, of the view that shows the title (LinkagePrimaryViewHolder.mGroupTitle). */
    int getGroupTitleViewId();

    /** Id, inside that layout, of the view that takes the taps (it may be the row's root). */
    int getRootViewId();

    /** Binds a title row; {@code selected} is true for the group shown at the top of the right list. */
    void onBindViewHolder(LinkagePrimaryViewHolder holder, boolean selected, String title, int position);

    /** Called after a tap on a title row has selected that group and scrolled the right list to it. */
    void onItemClick(View v, String title, int position);
}
