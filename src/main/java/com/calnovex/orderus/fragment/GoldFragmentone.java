/*
 * Shows the wallet change-log entries of type "1" in a single-column list. BaseFragment fills
 * pull_recyclerview by name before its hooks run; initData then reads the cached token and creates
 * the backing list. setData configures the list with pull-to-refresh and paging off, then posts
 * the request. A successful response is appended to that list and redrawn, and a failed request
 * shows the error layout with a retry. Each row shows a signed amount, the comName text and the
 * time.
 */
package com.calnovex.orderus.fragment;

import android.content.Context;
import android.view.View;

import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Http.callback.GenericsCallback;
import com.bridarex.library.Utils.LogUtils;
import com.bridarex.library.View.LoadingView;
import com.bridarex.library.pullrecyclerview.BaseRecyclerAdapter;
import com.bridarex.library.pullrecyclerview.BaseViewHolder;
import com.bridarex.library.pullrecyclerview.PullRecyclerView;
import com.bridarex.library.pullrecyclerview.layoutmanager.XGridLayoutManager;
import com.calnovex.orderus.R;
import com.calnovex.orderus.bean.walletChangeLog_bean;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GoldFragmentone extends BaseFragment {
    /**
     * Filled by BaseFragment's reflection because its name matches an R.id entry, so renaming it
     * leaves it null.
     */
    private PullRecyclerView pull_recyclerview;

    private List<walletChangeLog_bean.DataBean> gold_list;
    /**
     * Sent as the "token" header of the request; it is read from TheUtils.getHuanCun in initData.
     */
    private String token = "";

    private GoldoneAdapter adapter;

    @Override
    protected void initData() {
        token = TheUtils.getHuanCun(getContext(), "token");
        // This list is the one handed to the adapter, so adding to it is what fills the screen.
        gold_list = new ArrayList<>();
    }

    @Override
    protected void setData() {
        bindone_List();
    }

    private void bindone_List() {
        // A one-column grid, which lays the entries out as a vertical list.
        pull_recyclerview.setLayoutManager(new XGridLayoutManager(getContext(), 1) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        adapter = new GoldoneAdapter(getContext(), R.layout.item_gold, gold_list);
        pull_recyclerview.setAdapter(adapter);
        pull_recyclerview.setColorSchemeResources(R.color.appcolor);
        // Refresh and paging are both off, so the list is loaded once per view creation and again
        // only from the error layout.
        pull_recyclerview.enablePullRefresh(false);
        pull_recyclerview.enableLoadMore(false);
        pull_recyclerview.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
                // The only action on a refresh is to stop the indicator.
                pull_recyclerview.stopRefresh();

            }

            @Override
            public void onLoadMore() {

            }
        });
        // Shows the list_footer_end text once the list has no more to load.
        pull_recyclerview.enableLoadDoneTip(true, R.string.list_footer_end);
        Http_walletChangeLog();
    }

    private void Http_walletChangeLog() {
        // The "type" parameter "1" selects this fragment's entries; GoldFragmenttwo sends "2" to
        // the same address.
        OkHttpUtils.post()
                .url(TheNote.walletChangeLog)
                .addHeader("token", token)
                .addParams("type", "1")
                .build()
                .execute(new GenericsCallback<walletChangeLog_bean>() {
                    @Override
                    public void onResponse(walletChangeLog_bean response, int id) {
                        LogUtils.e("ggg", "response==========" + response);
                        // 2000 is the only code treated as success. Any other code leaves the
                        // list as it was, with nothing shown to the user; an error shows the error
                        // layout.
                        if (response.getCode() == 2000 && response.getData() != null) {
                            // Entries are appended to the list the adapter holds, and
                            // notifyDataSetChanged then redraws every row.
                            gold_list.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error layout offers to load the list again.
                        showErrorLayout(new LoadingView.LayoutUIListener() {
                            @Override
                            public void onRetry() {
                                Http_walletChangeLog();
                            }
                        });
                    }
                });

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_goldone;
    }

    @Override
    public View getScrollableView() {
        // Returns null, so this fragment offers no scrollable view.
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void processLogic() {

    }

    /**
     * Binds one change-log entry per row of item_gold.
     */
    class GoldoneAdapter extends BaseRecyclerAdapter<walletChangeLog_bean.DataBean> {
        private Context mContext;

        public GoldoneAdapter(Context context, int layoutId, List<walletChangeLog_bean.DataBean> datas) {
            super(context, layoutId, datas);
            mContext = context;
        }

        @Override
        protected void convert_item(BaseViewHolder holder, walletChangeLog_bean.DataBean bean, int position) {
            // An "inc" change type shows a plus sign and every other type a minus: money 5 shows
            // "+5" for "inc" and "-5" otherwise.
            if (bean.getChangeType().equals("inc")) {
                holder.setText(R.id.tv_dec, "+" + bean.getMoney());
            } else {
                holder.setText(R.id.tv_dec, "-" + bean.getMoney());
            }
            holder.setText(R.id.tv_comName, bean.getComName());
            holder.setText(R.id.tv_time, bean.getCTime());

        }
    }
}
