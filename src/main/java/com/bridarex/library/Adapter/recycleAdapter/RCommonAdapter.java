// Part of the app's own library com.bridarex.library, rewritten from its callers: a single-layout
// RMultiItemTypeAdapter; subclasses bind each row in convert.
package com.bridarex.library.Adapter.recycleAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridarex.library.Adapter.recycleAdapter.base.ViewHolder;

public abstract class RCommonAdapter<T> extends RMultiItemTypeAdapter<T> {

    private final int layoutId;

    /**
     * Rows are inflated with the RecyclerView's own context, so the context given here is not kept (some
     * callers pass a field that can still be null).
     */
    public RCommonAdapter(Context context, int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params; the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every row is an item, so the position is the list index with no header offset.
        convert(holder, itemAt(position), position);
    }

    /**
     * position is the 0-based index of item in the list.
     */
    protected abstract void convert(ViewHolder holder, T item, int position);
}
