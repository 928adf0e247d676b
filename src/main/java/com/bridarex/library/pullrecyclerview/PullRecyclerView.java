// Part of the app's own library com.bridarex.library, rewritten from its callers: a list with pull to
// refresh (SwipeRefreshLayout) and load more (asked for when the user scrolls the last row into view), fed by
// a BaseRecyclerAdapter that draws the header, footer, loading-more, load-done tip and empty rows.
package com.bridarex.library.pullrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bridarex.library.R;

public class PullRecyclerView extends FrameLayout {

    public interface OnRecyclerRefreshListener {
        void onPullRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private BaseRecyclerAdapter<?> adapter;
    private OnRecyclerRefreshListener refreshListener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached straight to this frame, so the views below can be found right after inflating.
        LayoutInflater.from(context).inflate(R.layout.library_pull_recycler, this, true);
        swipeRefreshLayout = findViewById(R.id.library_swipe_refresh);
        recyclerView = findViewById(R.id.library_recycler_view);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A listener must be set before the user can pull, or this throws.
                refreshListener.onPullRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only a downward scroll asks for more; layout passes (dy == 0) never do.
                if (dy > 0) {
                    loadMoreIfAtEnd();
                }
            }
        });
    }

    private void loadMoreIfAtEnd() {
        // At most one onLoadMore per reach; until stopLoadMore is called no further load is
        // requested.
        if (!loadMoreEnabled || loadingMore) {
            return;
        }
        // Both layout managers the callers use (XLinearLayoutManager, XGridLayoutManager) are linear ones.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // While load-more is on, the last row is the loading row. Example: header, 20 items and
        // loading row give 22 rows; the load starts when position 21 shows.
        if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
            loadingMore = true;
            refreshListener.onLoadMore();
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(BaseRecyclerAdapter<?> adapter) {
        this.adapter = adapter;
        // The methods below that use the adapter throw until this has been called.
        recyclerView.setAdapter(adapter);
    }

    public void setColorSchemeResources(int... colorResIds) {
        swipeRefreshLayout.setColorSchemeResources(colorResIds);
    }

    public void setOnRecyclerRefreshListener(OnRecyclerRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Allows or forbids the pull gesture; refreshNoPull works either way.
     */
    public void enablePullRefresh(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    /**
     * Needs setAdapter first. While on, the last row shows "loading more" and scrolling to it calls
     * onLoadMore once until stopLoadMore.
     */
    public void enableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        // The loading row shows exactly while loads can be requested.
        adapter.setLoadMoreRow(enable);
    }

    /**
     * Needs setAdapter first. While on and load-more is off, the last row shows the string stringRes.
     */
    public void enableLoadDoneTip(boolean enable, int stringRes) {
        adapter.setLoadDoneTip(enable, stringRes);
    }

    /**
     * Shows the refresh spinner and calls onPullRefresh, as a pull would.
     */
    public void refreshNoPull() {
        // Setting the spinner from code does not call the OnRefreshListener, so onPullRefresh is
        // called directly.
        swipeRefreshLayout.setRefreshing(true);
        refreshListener.onPullRefresh();
    }

    public void stopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public void stopLoadMore() {
        // Does not hide the loading row; only enableLoadMore(false) removes it.
        loadingMore = false;
    }

    /**
     * Needs setAdapter first.
     */
    public void addHeaderView(View view) {
        adapter.setHeaderView(view);
    }

    /**
     * Needs setAdapter first.
     */
    public void addFooterView(View view) {
        adapter.setFooterView(view);
    }

    /**
     * Needs setAdapter first. The layout is shown in place of the rows while the list is empty.
     */
    public void setEmptyView(int layoutRes) {
        // Inflated against the RecyclerView so it carries RecyclerView layout params, which
        // fullWidth keeps.
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(layoutRes, recyclerView, false));
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        // Adds alongside the internal load-more listener instead of replacing it.
        recyclerView.addOnScrollListener(listener);
    }
}
