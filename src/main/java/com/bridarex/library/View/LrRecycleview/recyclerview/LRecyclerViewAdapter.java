// Part of the app's own library com.bridarex.library, rewritten from its callers: the adapter an
// LRecyclerView is given. It shows the rows of the wrapped adapter (one row type) and passes on that adapter's
// notifyDataSetChanged, since callers change and notify the inner adapter after wrapping it.
package com.bridarex.library.View.LrRecycleview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter inner;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        inner = innerAdapter;
        // Only onChanged is forwarded; ranged notifications (insert, remove, item change) of the
        // inner adapter are not passed on, so callers must use notifyDataSetChanged.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not forwarded, so every row has type 0 and the inner adapter creates
        // and binds all holders.
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        inner.onBindViewHolder(holder, position);
    }
}
