// Stand-in for com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder (the
// Linkage-RecyclerView library), which is not served. Its callers (the Right_adapter classes of
// AppbarlayoutActivity and DetailsFragment) use it only as a parameter type.
package com.kunminx.linkage.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A footer row of the right list (the stand-in draws none).
 */
public class LinkageSecondaryFooterViewHolder extends RecyclerView.ViewHolder {

    public LinkageSecondaryFooterViewHolder(View itemView) {
        super(itemView);
    }
}
