// Part of the app's own library com.bridarex.library, rewritten from its callers: the adapter of a
// PullRecyclerView. It shows the caller's own list (kept by reference: callers fill that list and notify)
// between an optional header and footer, then a "loading more" row while load-more is on, or a "load done"
// tip row when it is off and the tip is on; an optional empty view replaces the items when the list is empty.
package com.bridarex.library.pullrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridarex.library.R;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    // Everything beyond the callers' API is private or package-private, so the callers' inner subclasses
    // still reach their outer classes' members of the same names.
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_EMPTY = 3;
    private static final int TYPE_LOAD_MORE = 4;
    private static final int TYPE_LOAD_DONE = 5;
    /**
     * Never the type of a valid position, since getItemCount counts no row for it.
     */
    private static final int NO_END_ROW = -1;

    private final int itemLayoutId;
    /**
     * Kept by reference, never copied: the caller's changes show after the caller notifies.
     */
    private final List<T> data;
    private View headerView;
    private View footerView;
    private View emptyView;
    private boolean loadMoreRow;
    private boolean loadDoneTip;
    private int loadDoneTipRes;

    /**
     * Rows are inflated with the RecyclerView's own context, so the context given here is not kept.
     */
    public BaseRecyclerAdapter(Context context, int itemLayoutId, List<T> data) {
        this.itemLayoutId = itemLayoutId;
        this.data = data;
    }

    /**
     * position is the 0-based index of item in the list.
     */
    protected abstract void convert_item(BaseViewHolder holder, T item, int position);

    /**
     * Empties the caller's list; the caller notifies.
     */
    public void clear() {
        data.clear();
    }

    /**
     * Each setter notifies by itself because adding or removing a header, footer or end row shifts
     * every position.
     */
    void setHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    void setFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    void setLoadMoreRow(boolean show) {
        loadMoreRow = show;
        notifyDataSetChanged();
    }

    void setLoadDoneTip(boolean show, int stringRes) {
        loadDoneTip = show;
        loadDoneTipRes = stringRes;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    private boolean showsEmptyView() {
        return data.isEmpty() && emptyView != null;
    }

    private int bodyCount() {
        // An empty list with an empty view counts as one body row; without an empty view it counts
        // as none.
        return showsEmptyView() ? 1 : data.size();
    }

    private int footerCount() {
        return footerView == null ? 0 : 1;
    }

    private int endRowType() {
        // An empty list never gets an end row, so the empty view is not followed by a loading or
        // done row; load-more wins over the done tip.
        if (data.isEmpty()) {
            return NO_END_ROW;
        }
        if (loadMoreRow) {
            return TYPE_LOAD_MORE;
        }
        if (loadDoneTip) {
            return TYPE_LOAD_DONE;
        }
        return NO_END_ROW;
    }

    @Override
    public int getItemCount() {
        // Example: header, 10 items, footer and load-more on gives 1+10+1+1 = 13; an empty list
        // with header and empty view gives 2.
        return headerCount() + bodyCount() + footerCount() + (endRowType() == NO_END_ROW ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Rows run header, body, footer, end row; this order must match getItemCount and the index
        // in onBindViewHolder.
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        position -= headerCount();
        if (position < bodyCount()) {
            return showsEmptyView() ? TYPE_EMPTY : TYPE_ITEM;
        }
        position -= bodyCount();
        if (position < footerCount()) {
            return TYPE_FOOTER;
        }
        return endRowType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                // The caller's own views are wrapped, not inflated.
                return new BaseViewHolder(fullWidth(headerView));
            case TYPE_FOOTER:
                return new BaseViewHolder(fullWidth(footerView));
            case TYPE_EMPTY:
                return new BaseViewHolder(fullWidth(emptyView));
            case TYPE_LOAD_MORE:
                return new BaseViewHolder(inflater.inflate(R.layout.library_pull_load_more, parent, false));
            case TYPE_LOAD_DONE:
                return new BaseViewHolder(inflater.inflate(R.layout.library_pull_load_done, parent, false));
            default:
                return new BaseViewHolder(inflater.inflate(itemLayoutId, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_ITEM) {
            // Only the header comes before the items. Example: with a header, position 3 binds
            // data index 2.
            int index = position - headerCount();
            convert_item(holder, data.get(index), index);
        } else if (viewType == TYPE_LOAD_DONE) {
            ((TextView) holder.getView(R.id.library_load_done_text)).setText(loadDoneTipRes);
        }
    }

    /**
     * Views inflated without a parent have no layout params; they get the full row width.
     */
    private static View fullWidth(View view) {
        // Params set by the caller are kept; only missing ones are filled in, with wrap_content
        // height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }
}
