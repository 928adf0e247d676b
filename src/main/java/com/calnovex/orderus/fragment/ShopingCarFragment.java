/*
 * Loads the cart once when the tab is set up. bindone_List sets a one-column grid, binds
 * ShopingCarAdapter to goods_list, and then starts Http_goodsCache. The answer is flattened into
 * that same list, which the adapter already holds, so a single notifyDataSetChanged shows every
 * row. Pull-to-refresh and load-more are both switched off, and the scroll listener only logs.
 */
package com.calnovex.orderus.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Http.callback.GenericsCallback;
import com.bridarex.library.Utils.LogUtils;
import com.bridarex.library.pullrecyclerview.PullRecyclerView;
import com.bridarex.library.pullrecyclerview.layoutmanager.XGridLayoutManager;
import com.calnovex.orderus.R;
import com.calnovex.orderus.adapter.ShopingCarAdapter;
import com.calnovex.orderus.bean.goodsCache_bean;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Cart tab: the signed-in user's cart at every merchant, one row per goods line, in a
 * single-column grid.
 */
public class ShopingCarFragment extends BaseFragment{

    //recycle控件
    private PullRecyclerView pull_recyclerview;
    /**
     * The adapter reads this list directly, so rows change only through this list followed by a
     * notify.
     */
    private List<goodsCache_bean.DataBean.ListBean> goods_list ;
    private ShopingCarAdapter adapter ;

    @Override
    protected int getContentView() {
        return R.layout.fragment_message;
    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    protected void initData() {
        // bindone_List hands this list to the adapter, so it has to exist before setData runs.
        goods_list =new ArrayList<>();
    }

    @Override
    protected void setData() {
        bindone_List();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * recycleview列表绑定
     */
    private void bindone_List() {
        // A span count of 1 gives one full-width row per goods line.
        pull_recyclerview.setLayoutManager(new XGridLayoutManager(getContext(), 1) {
            public boolean canScrollVertically() {
                return true;
            }
        });
        adapter = new ShopingCarAdapter(getContext(),R.layout.item_shopingcar,goods_list);
        pull_recyclerview.setAdapter(adapter);
        pull_recyclerview.setColorSchemeResources(R.color.appcolor);
        pull_recyclerview.enablePullRefresh(false);//控制是否允许下拉刷新
        pull_recyclerview.enableLoadMore(false);//控制是否允许上拉加载更多
        pull_recyclerview.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {

                // Only stops the spinner and does not reload the cart.
                pull_recyclerview.stopRefresh();
            }
            @Override
            public void onLoadMore() {
            }
        });
        pull_recyclerview.enableLoadDoneTip(true,R.string.list_footer_end);
        // The request starts after the adapter is attached, so its answer can update the list in
        // place.
        Http_goodsCache();

        pull_recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Logs the scroll offsets; nothing else reacts to scrolling.
                LogUtils.e("ggg","========"+dx);
                LogUtils.e("ggg","========"+dy);
            }
        });
    }
    /**
     * Asks for the cart without a merchant, so every merchant's group comes back; their goods
     * lines fill the list, and an empty cart shows the empty-cart layout.
     */
    private void Http_goodsCache() {
        OkHttpUtils.post().url(TheNote.goodsCache).addHeader("token", TheUtils.getHuanCun(getContext(), "token"))
                .build()
                .execute(new GenericsCallback<goodsCache_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.d("ggg", "购物车====" + e.getMessage());
                    }

                    @Override
                    public void onResponse(goodsCache_bean response, int id) {
                        if (response.getCode() == 2000) {
                            // Each merchant group contributes its lines in order; for example,
                            // groups with 3 and 2 lines give 5 rows. Lines are appended without
                            // clearing the list first.
                            for (goodsCache_bean.DataBean merc : response.getData()) {
                                goods_list.addAll(merc.getList());
                            }
                            // The empty layout is set only for a successful answer with no lines.
                            // A failed or non-2000 answer leaves the list as it was.
                            if (goods_list.size()==0){
                                pull_recyclerview.setEmptyView(R.layout.layout_shopingcar_empty);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void processLogic() {
    }
}
