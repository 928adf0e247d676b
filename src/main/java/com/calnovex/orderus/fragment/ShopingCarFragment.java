package com.calnovex.orderus.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridarex.library.Utils.LogUtils;
import com.bridarex.library.pullrecyclerview.PullRecyclerView;
import com.bridarex.library.pullrecyclerview.layoutmanager.XGridLayoutManager;
import com.calnovex.orderus.R;
import com.calnovex.orderus.adapter.ShopingCarAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart tab whose list is seven fixed placeholder strings built in initData, shown in a
 * single-column grid.
 */
public class ShopingCarFragment extends BaseFragment{

    //recycle控件
    private PullRecyclerView pull_recyclerview;
    private List<String> img_list ;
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
        img_list =new ArrayList<>();
        img_list.add("aaa");
        img_list.add("aaa");
        img_list.add("aaa");
        img_list.add("aaa");
        img_list.add("aaa");
        img_list.add("aaa");
        img_list.add("aaa");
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
        // A span count of 1 makes the grid act as a vertical list.
        pull_recyclerview.setLayoutManager(new XGridLayoutManager(getContext(), 1) {
            public boolean canScrollVertically() {
                return true;
            }
        });
        adapter = new ShopingCarAdapter(getContext(),R.layout.item_shopingcar,img_list);
        pull_recyclerview.setAdapter(adapter);
        pull_recyclerview.setColorSchemeResources(R.color.appcolor);
        pull_recyclerview.enablePullRefresh(false);//控制是否允许下拉刷新
        pull_recyclerview.enableLoadMore(false);//控制是否允许上拉加载更多
        // Pull refresh and load more are switched off just above; the listener only stops the
        // spinner if a refresh ever starts.
        pull_recyclerview.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {

                pull_recyclerview.stopRefresh();
            }
            @Override
            public void onLoadMore() {
            }
        });
        pull_recyclerview.enableLoadDoneTip(true,R.string.list_footer_end);
        Http_hotArtList();

        pull_recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.e("ggg","========"+dx);
                LogUtils.e("ggg","========"+dy);
            }
        });
    }
    /**
     * Shows the empty-cart layout only when the list is empty, which never happens with the seven
     * entries added in initData.
     */
    private void Http_hotArtList() {
        if (img_list.size()==0){
            pull_recyclerview.setEmptyView(R.layout.layout_shopingcar_empty);
        }
    }

    @Override
    protected void processLogic() {
    }
}
