/*
 * Fills a two-column grid of work images inside a ScrollView and hands that ScrollView to the
 * HeaderViewPagerFragment parent as its scrollable view. onCreateView finds the views, and
 * initView builds the spacing decoration before bind_Reviews sets up the layout, adapter and
 * decoration. The grid data is a fixed local list of ten entries, added to the adapter before it
 * is wrapped in an LRecyclerViewAdapter.
 */
package com.calnovex.orderus.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bridarex.library.Adapter.recycleAdapter.RCommonAdapter;
import com.bridarex.library.Adapter.recycleAdapter.RMultiItemTypeAdapter;
import com.bridarex.library.Adapter.recycleAdapter.base.ViewHolder;
import com.bridarex.library.View.LrRecycleview.recyclerview.LRecyclerView;
import com.bridarex.library.View.LrRecycleview.recyclerview.LRecyclerViewAdapter;
import com.calnovex.orderus.R;
import com.calnovex.orderus.adapter.HeaderViewPagerFragment;
import com.calnovex.orderus.utils.MySpacesItemDecoration;
import com.calnovex.orderus.utils.TheUtils;

import java.util.ArrayList;
import java.util.List;

public class WorksFragment extends HeaderViewPagerFragment {
    private RMultiItemTypeAdapter<String> works_adapter;
    private MySpacesItemDecoration spacesItemDecoration;
    private LRecyclerView recycler_view;
    private ScrollView scrollView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_works, container, false);
        scrollView = view.findViewById(R.id.scrollView);
        recycler_view = view.findViewById(R.id.recycler_view);
        initView();
        return view;
    }

    private void initView() {
        // The decoration is created once and kept in a field, so bind_Reviews can remove that same
        // instance before adding it.
        spacesItemDecoration = new MySpacesItemDecoration(26);
        bind_Reviews();
    }

    @Override
    public View getScrollableView() {
        // Returning the ScrollView rather than the grid matches the grid's disabled vertical
        // scrolling, since the ScrollView is the view that actually scrolls.
        return scrollView;
    }

    private void bind_Reviews() {
        // With two columns and vertical scrolling off, the grid lays out every row and the outer
        // ScrollView scrolls them; ten items give five rows.
        recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 2) {
            public boolean canScrollVertically() {
                return false;
            }
        });
        works_adapter = new RCommonAdapter<String>(getContext(), R.layout.item_works) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                // Every cell loads an image with the same arguments, ignoring item and position,
                // so all cells look alike.
                ImageView imageView = viewHolder.getImageView(R.id.item_img);
                TheUtils.load_Image(WorksFragment.this.getContext(), "", imageView, 10);
            }
        };
        // The data goes into works_adapter before the wrapper is made, so the first layout already
        // has all ten items.
        gethttp_Reviewdata();
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(works_adapter);
        recycler_view.setAdapter(lRecyclerViewAdapter);
        // Removing before adding keeps a second bind_Reviews call from stacking the spacing twice.
        recycler_view.removeItemDecoration(spacesItemDecoration);
        recycler_view.addItemDecoration(spacesItemDecoration);
        recycler_view.setLoadMoreEnable(false);//控制是否允许上拉加载更多
        recycler_view.setRefreshEnabled(false);//控制是否允许下拉刷新
    }

    private void gethttp_Reviewdata() {
        List<String> data = new ArrayList<>();
        data.add("aaaa");
        data.add("aaaa");
        data.add("aaaa");
        data.add("aaaa");
        data.add("aaaa");
        data.add("aaaa");
        data.add("aaaa");
        data.add("aaaa");
        data.add("aaaa");
        data.add("aaaa");
        // Adds all ten entries in one call; calling this again would append ten more, because
        // nothing clears the adapter first.
        works_adapter.add(data);
        works_adapter.notifyDataSetChanged();
    }
}
