// Stand-in for com.kunminx.linkage.bean.BaseGroupedItem (the Linkage-RecyclerView library), which
// is not served. Written from its callers (MyGroupedItem, AppbarlayoutActivity, DetailsFragment).
package com.kunminx.linkage.bean;

import java.io.Serializable;

/**
 * One row of a linkage list: either a group header ({@code isHeader}, {@code header} is the group
 * title) or an item of the group opened by the last header before it ({@code info}).
 */
public class BaseGroupedItem<T> implements Serializable {
    public boolean isHeader;
    public T info;
    public String header;

    public BaseGroupedItem(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public BaseGroupedItem(T info) {
        this.info = info;
    }
}
