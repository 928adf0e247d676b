// Part of the app's own library com.bridarex.library, rewritten from its callers: a RecyclerView adapter
// that owns its item list; callers add and clear items and then notify.
package com.bridarex.library.Adapter.recycleAdapter;

import android.support.v7.widget.RecyclerView;

import com.bridarex.library.Adapter.recycleAdapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class RMultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    // Private (not inherited) so that the callers' anonymous subclasses still see their outer fields.
    private final List<T> items = new ArrayList<>();

    /**
     * Appends the items; the caller notifies.
     */
    public void add(List<T> list) {
        // The elements are copied in, so later changes to the caller's list only show after
        // another add; a null list throws.
        items.addAll(list);
    }

    /**
     * Removes all items; the caller notifies.
     */
    public void clear() {
        items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A position outside 0..size-1 throws.
     */
    T itemAt(int position) {
        return items.get(position);
    }
}
