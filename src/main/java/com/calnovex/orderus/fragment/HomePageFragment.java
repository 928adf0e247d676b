/*
 * Shows a paged list of merchant entries fetched from the server, twelve per request, in a
 * pull-to-refresh list. setData builds the list and starts the first load. Pull refresh resets to
 * page 1 and empties the shared lists, and load more advances the page and requests again after a
 * delay. Each answer appends its rows to all_list, the list the adapter displays, so page,
 * item_list and all_list are state shared by the listeners and the response handler. Other screens
 * reload it through the static handle and Shuaxin, and an answer with code 4010 wipes the cached
 * login fields and opens the login screen.
 */
package com.calnovex.orderus.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Http.callback.GenericsCallback;
import com.bridarex.library.Utils.LogUtils;
import com.bridarex.library.pullrecyclerview.PullRecyclerView;
import com.bridarex.library.pullrecyclerview.layoutmanager.XLinearLayoutManager;
import com.calnovex.orderus.R;
import com.calnovex.orderus.activitys.LoginActivity;
import com.calnovex.orderus.activitys.MainActivity;
import com.calnovex.orderus.adapter.HomePagerAdapter;
import com.calnovex.orderus.bean.orderMercList_bean;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 首页
 */
public class HomePageFragment extends BaseFragment {
    /**
     * Static handle to the most recently initialized instance, set in initData so other screens
     * can call Shuaxin on it; it holds only the last instance, until that one is destroyed.
     */
    public static HomePageFragment homePageFragment;
    private LinearLayout ll_title_layout;
    private LinearLayout ll_empty;
    private TextView tv_title_name;
    private PullRecyclerView pull_recyclerview;
    private HomePagerAdapter adapter;
    /**
     * Read once from the cache in initData and sent as the token header with every list request.
     */
    private String token = "";
    /**
     * Page number sent with the next request: it starts at 1, Shuaxin and pull refresh set it back
     * to 1, and load more raises it.
     */
    private int page = 1;
    /**
     * item_list holds the rows of the most recent answer and decides whether more pages may exist.
     * all_list accumulates every page and is the list object the adapter was built on, so it is
     * only ever changed in place.
     */
    private List<orderMercList_bean.DataBean> all_list, item_list;

    @Override
    protected int getContentView() {
        return R.layout.fragment_homepage;
    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still points at this instance, so destroying an
        // older instance cannot wipe the handle of a newer one.
        if (homePageFragment == this) {
            homePageFragment = null;
        }
    }

    @Override
    protected void initData() {
        homePageFragment = this;
        token = TheUtils.getHuanCun(getContext(), "token");
        tv_title_name.setText("点餐");

        // Both lists must exist before setData, because bindone_List hands all_list to the adapter
        // and the listeners read item_list.
        item_list = new ArrayList<>();
        all_list = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void setData() {
        bindone_List();
    }

    //刷新数据
    public void Shuaxin() {
        // Called through the static handle; page goes back to 1 before the list starts its refresh
        // without a pull gesture.
        page = 1;
        pull_recyclerview.refreshNoPull();
    }

    private void bindone_List() {
        pull_recyclerview.setLayoutManager(new XLinearLayoutManager(getContext()));
        // The adapter receives all_list itself, so later addAll calls on all_list followed by
        // notifyDataSetChanged show up without rebinding.
        adapter = new HomePagerAdapter(getContext(), R.layout.item_homepage, all_list);
        pull_recyclerview.setAdapter(adapter);
        pull_recyclerview.setColorSchemeResources(R.color.appcolor);
        pull_recyclerview.enablePullRefresh(true);
        pull_recyclerview.enableLoadMore(true);
        pull_recyclerview.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
                // A pull refresh starts over: page 1, with both all_list and the adapter emptied
                // before the request, so the answer's rows become the whole list.
                page = 1;
                all_list.clear();
                adapter.clear();
                Http_orderMercList();
                // The request answers later through its callback, so this notify redraws the
                // emptied list at once, and the rows appear when onResponse notifies again.
                adapter.notifyDataSetChanged();
                pull_recyclerview.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                // The page advances only if the last answer had rows. After an empty page the same
                // page number is requested again; for example, page 3 with zero rows asks for page
                // 3 once more.
                if (item_list.size() > 0) {
                    page = page + 1;
                }
                // The request is sent 1500 ms later through the view's message queue, and the
                // refresh and load-more indicators are stopped in the same step.
                pull_recyclerview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Http_orderMercList();
                        pull_recyclerview.stopRefresh();
                        pull_recyclerview.stopLoadMore();
                        // Load more stays on only while item_list holds a full page of 12 rows
                        // (the size > 0 test is implied by >= 12). For example, 12 rows keeps it
                        // on and 7 rows turns it off.
                        pull_recyclerview.enableLoadMore(item_list.size() > 0 && item_list.size() >= 12);

                        pull_recyclerview.enableLoadDoneTip(true, R.string.list_end);
                    }
                }, 1500);
            }
        });
        // Starts the first load as soon as the list is set up.
        pull_recyclerview.refreshNoPull();

    }

    private void Http_orderMercList() {
        // Posts page and a fixed pageSize of 12 with the cached token as a header. The 12 must
        // match the item_list.size() checks that decide whether more pages exist.
        OkHttpUtils.post()
                .url(TheNote.orderMercList)
                .addHeader("token", token)
                .addParams("page", page + "")
                .addParams("pageSize", "12")
                .build()
                .execute(new GenericsCallback<orderMercList_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, and the list keeps what it had.
                        LogUtils.d("ggg", "点餐首页====" + e.getMessage());
                    }

                    @Override
                    public void onResponse(orderMercList_bean list_bean, int id) {
                        LogUtils.e("ggg", "点餐首页====" + list_bean);
                        // A fragment that has left its screen has no context to handle the answer
                        // with.
                        if (getContext() == null) {
                            return;
                        }
                        // Only code 2000 with non-null data fills the list. Null data switches to
                        // the empty layout even when earlier pages are on screen.
                        if (list_bean.getCode() == 2000) {
                            if (list_bean.getData() != null) {
                                ll_empty.setVisibility(View.GONE);
                                pull_recyclerview.setVisibility(View.VISIBLE);
                                // The previous page's list object is emptied and then replaced by
                                // the answer's list. all_list already holds those rows, so only
                                // the new page is appended.
                                item_list.clear();
                                item_list = list_bean.getData();
                                all_list.addAll(item_list);
                                if (item_list.size() > 0 && item_list.size() >= 12) {
                                    pull_recyclerview.enableLoadMore(true);
                                } else {
                                    pull_recyclerview.enableLoadMore(false);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                ll_empty.setVisibility(View.VISIBLE);
                                pull_recyclerview.setVisibility(View.GONE);
                                LogUtils.e("ggg", "进入else");
                            }
                        } else if (list_bean.getCode() == 4010) {
                            // Code 4010 shows the server's message, sets is_login to 0, blanks
                            // every other cached login field including the token, opens the login
                            // screen, and finishes the main activity if its static handle is set.
                            Toast.makeText(getContext(), list_bean.getMsg(), Toast.LENGTH_SHORT).show();
                            TheUtils.huanCun(getContext(), "0", "is_login");
                            TheUtils.huanCun(getContext(), "", "userid");
                            TheUtils.huanCun(getContext(), "", "headImgUrl");
                            TheUtils.huanCun(getContext(), "", "nickName");
                            TheUtils.huanCun(getContext(), "", "mobile");
                            TheUtils.huanCun(getContext(), "", "signature");
                            TheUtils.huanCun(getContext(), "", "token");
                            TheUtils.huanCun(getContext(), "", "comId");
                            TheUtils.huanCun(getContext(), "", "wallet");
                            TheUtils.huanCun(getContext(), "", "comname");
                            TheUtils.huanCun(getContext(), "", "contactArea");
                            TheUtils.huanCun(getContext(), "", "cmobile");
                            TheUtils.huanCun(getContext(), "", "contactPerson");
                            startActivity(LoginActivity.class);
                            if (MainActivity.mainActivity != null) {
                                MainActivity.mainActivity.finish();
                            }
                        } else {
                            // Any other code only shows the server's message.
                            Toast.makeText(getContext(), list_bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
}
