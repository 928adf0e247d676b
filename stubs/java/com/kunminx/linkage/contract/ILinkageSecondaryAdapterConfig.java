// Stand-in for com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig (the Linkage-RecyclerView
// library), which is not served. Written from its callers (the Right_adapter classes of
// AppbarlayoutActivity and DetailsFragment).
package com.kunminx.linkage.contract;

import android.content.Context;

import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;

/**
 * How the right list of a LinkageRecyclerView shows the group headers and the grouped items.
 * The stand-in shows items in linear mode (one per row), draws no footer rows and leaves the
 * header's text to onBindHeaderViewHolder, so the grid, footer and header text view members are
 * only part of the contract.
 */
public interface ILinkageSecondaryAdapterConfig<T> {

    /** Called by LinkageRecyclerView.init with the view's context. */
    void setContext(Context context);

    /** Layout of an item in grid mode; 0 means none. */
    int getGridLayoutId();

    /** Columns in grid mode. */
    int getSpanCountOfGridMode();

    /** Id, inside the header layout, of the TextView that shows the group title. */
    int getHeaderTextViewId();

    /** Layout of an item row. */
    int getLinearLayoutId();

    /** Layout of a group header row. */
    int getHeaderLayoutId();

    /** Layout of a footer row; 0 means none. */
    int getFooterLayoutId();

    void onBindViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<T> item, int position);

    void onBindFooterViewHolder(LinkageSecondaryFooterViewHolder holder, BaseGroupedItem<T> item, int position);

    void onBindHeaderViewHolder(LinkageSecondaryHeaderViewHolder holder, BaseGroupedItem<T> item, int position);
}
