/*
 * Lists the user's orders from the server twelve per page in a pull-to-refresh list. Each row
 * shows its status and a nested, non-scrolling list of the order's goods. bindone_List wires
 * refresh and load more to Http_showOrderDetail, whose answers fill all_list, the list behind
 * OrderAdapter; page, item_list and all_list are shared by the listeners and the callback. Tapping
 * a row opens the order details for a result and reloads on return. Deleting an order after
 * confirmation posts delOrder and refreshes the list. Code 4010 in the list answer clears the
 * cached login fields and returns to the login screen.
 */
package com.calnovex.orderus.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarex.library.Adapter.recycleAdapter.RCommonAdapter;
import com.bridarex.library.Adapter.recycleAdapter.RMultiItemTypeAdapter;
import com.bridarex.library.Adapter.recycleAdapter.base.ViewHolder;
import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Http.callback.GenericsCallback;
import com.bridarex.library.Utils.LogUtils;
import com.bridarex.library.View.LoadingView;
import com.bridarex.library.View.LrRecycleview.recyclerview.LRecyclerView;
import com.bridarex.library.View.LrRecycleview.recyclerview.LRecyclerViewAdapter;
import com.bridarex.library.pullrecyclerview.BaseRecyclerAdapter;
import com.bridarex.library.pullrecyclerview.BaseViewHolder;
import com.bridarex.library.pullrecyclerview.PullRecyclerView;
import com.bridarex.library.pullrecyclerview.layoutmanager.XGridLayoutManager;
import com.calnovex.orderus.R;
import com.calnovex.orderus.activitys.LoginActivity;
import com.calnovex.orderus.activitys.MainActivity;
import com.calnovex.orderus.activitys.OrderDetailsActivity;
import com.calnovex.orderus.bean.sendCode_bean;
import com.calnovex.orderus.bean.showOrderDetail_bean;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.MySpacesItemDecoration;
import com.calnovex.orderus.utils.TheUtils;
import com.calnovex.orderus.view.DeleteDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 订单fragment
 */
public class OrderFragment extends BaseFragment {
    /**
     * Static handle to the latest instance so other screens can call refreshNopull; cleared when
     * that instance is destroyed.
     */
    public static OrderFragment orderFragment;
    private LinearLayout ll_title_layout;
    private TextView tv_title_name;
    private LinearLayout ll_empty;
    private PullRecyclerView pull_recyclerview;
    /**
     * Read from the cache in initData and sent as the token header by Http_showOrderDetail.
     * Http_delete reads the cache again instead.
     */
    private String token;
    private OrderAdapter adapter;
    /**
     * Page number sent with the next list request: 1 after a pull refresh, raised by load more.
     */
    private int page = 1;
    /**
     * item_list is the most recently received page and decides whether load more stays on.
     * all_list accumulates all pages and is the list object the adapter was built on.
     */
    private List<showOrderDetail_bean.DataBean.ListBean> all_list, item_list;
    private MySpacesItemDecoration spacesItemDecoration;

    @Override
    protected void initData() {
        orderFragment = this;
        token = TheUtils.getHuanCun(getContext(), "token");
        spacesItemDecoration = new MySpacesItemDecoration(20);
        tv_title_name.setText("订单");
        // Both lists must exist before setData runs bindone_List, which hands all_list to the
        // adapter.
        item_list = new ArrayList<>();
        all_list = new ArrayList<>();
    }

    @Override
    protected void setData() {
        bindone_List();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code a row click uses to open the order details, so returning from
        // that screen reloads the orders whatever the result code.
        if (requestCode == 100) {
            refreshNopull();
        }
    }

    //刷新
    public void refreshNopull() {
        //刷新
        if (adapter != null) {
            item_list.clear();
            all_list.clear();
            adapter.clear();
            pull_recyclerview.refreshNoPull();
        }
    }

    private void bindone_List() {
        // A one-column grid whose layout manager always allows vertical scrolling.
        pull_recyclerview.setLayoutManager(new XGridLayoutManager(getContext(), 1) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        adapter = new OrderAdapter(getContext(), R.layout.item_order, all_list);
        pull_recyclerview.setAdapter(adapter);
        pull_recyclerview.setColorSchemeResources(R.color.appcolor);
        pull_recyclerview.enablePullRefresh(true);
        pull_recyclerview.enableLoadMore(true);
        pull_recyclerview.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
                // Pull refresh returns to page 1 and empties all_list before the request. The
                // notify redraws the emptied list at once, and the answer notifies again when it
                // arrives.
                page = 1;
                all_list.clear();
                Http_showOrderDetail();
                adapter.notifyDataSetChanged();
                pull_recyclerview.stopRefresh();

            }

            @Override
            public void onLoadMore() {
                // The page advances only if the last answer had rows, so after an empty page the
                // same page number is asked for again.
                if (item_list.size() > 0) {
                    page = page + 1;
                }
                // The request is sent 1500 ms later through the view's message queue, and the
                // refresh and load-more indicators are stopped in the same step.
                pull_recyclerview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Http_showOrderDetail();
                        pull_recyclerview.stopRefresh();
                        pull_recyclerview.stopLoadMore();
                        // Load more stays on only while item_list holds a full page of 12 rows.
                        // For example, 12 rows keeps it enabled and 5 rows disables it.
                        pull_recyclerview.enableLoadMore(item_list.size() > 0 && item_list.size() >= 12);
                    }
                }, 1500);
            }
        });
        pull_recyclerview.refreshNoPull();
    }

    /**
     * 网络请求
     */
    private void Http_showOrderDetail() {
        // page is a field that refresh and load more keep changing while a request is in flight,
        // so onResponse tests this copy taken at send time.
        final int sentPage = page;
        // Posts page and a fixed pageSize of 12, which must match the size checks against
        // item_list, with the cached token as a header.
        OkHttpUtils.post()
                .url(TheNote.showOrderDetail)
                .addHeader("token", token)
                .addParams("page", page + "")
                .addParams("pageSize", "12")
                .build()
                .execute(new GenericsCallback<showOrderDetail_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error layout offers to load the orders again.
                        showErrorLayout(new LoadingView.LayoutUIListener() {
                            @Override
                            public void onRetry() {
                                refreshNopull();
                            }
                        });
                    }

                    @Override
                    public void onResponse(showOrderDetail_bean detail_bean, int id) {
                        LogUtils.e("ggg", "获取订单======" + detail_bean);
                        // A fragment that has left its screen has no context to handle the answer
                        // with.
                        if (getContext() == null) {
                            return;
                        }
                        // Only code 2000 fills the list. Null data switches to the empty layout.
                        if (detail_bean.getCode() == 2000) {
                            if (detail_bean.getData() != null) {
                                // Replaces the reference instead of clearing the old list, so
                                // all_list keeps earlier pages intact; page 1 replaces the rows,
                                // as two reloads can both answer after their clears.
                                item_list = detail_bean.getData().getList();
                                if (sentPage == 1) {
                                    all_list.clear();
                                }
                                all_list.addAll(item_list);
                                // A full page of 12 rows, the requested pageSize, keeps load more
                                // enabled. Fewer rows mean the last page was reached.
                                if (item_list.size() > 0 && item_list.size() >= 12) {
                                    pull_recyclerview.enableLoadMore(true);
                                } else {
                                    pull_recyclerview.enableLoadMore(false);
                                }

                                // Only a list without any rows switches to the empty view; an
                                // empty later page keeps the rows of the earlier pages.
                                if (all_list.size() > 0) {
                                    ll_empty.setVisibility(View.GONE);
                                    pull_recyclerview.setVisibility(View.VISIBLE);
                                } else {
                                    ll_empty.setVisibility(View.VISIBLE);
                                    pull_recyclerview.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                ll_empty.setVisibility(View.VISIBLE);
                                pull_recyclerview.setVisibility(View.GONE);
                            }
                        } else if (detail_bean.getCode() == 4010) {
                            // Code 4010 shows the server's message, sets is_login to 0, blanks
                            // every other cached login field including the token, opens the login
                            // screen, and finishes the main activity if its static handle is set.
                            Toast.makeText(getContext(), detail_bean.getMsg(), Toast.LENGTH_SHORT).show();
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
                            // Other codes show the server's message and leave the list as it is.
                            Toast.makeText(getContext(), detail_bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

    /****
     * 订单adapter
     */
    class OrderAdapter extends BaseRecyclerAdapter<showOrderDetail_bean.DataBean.ListBean> {

        private Context mContext;

        /**
         * Binds each order row from the shared all_list through convert_item.
         */
        public OrderAdapter(Context context, int layoutId, List<showOrderDetail_bean.DataBean.ListBean> datas) {
            super(context, layoutId, datas);
            mContext = context;
        }

        //绑定数据
        @Override
        protected void convert_item(BaseViewHolder mholder, final showOrderDetail_bean.DataBean.ListBean item, final int position) {
            mholder.setText(R.id.tv_mercname, item.getMercname());
            mholder.setText(R.id.tv_orderNum, item.getOrderNum());
            mholder.setText(R.id.tv_ctime, item.getCtime());
            final TextView tv_status = (TextView) mholder.getView(R.id.tv_status);
            final TextView tv_delete = (TextView) mholder.getView(R.id.tv_delete);
            // Status 1 is shown as paid and is the only status that shows the delete button.
            // Statuses 2, 3 and 4 hide it, each with its own text and color, and other values
            // change neither view.
            if (item.getStatus() == 1) {
                tv_status.setText("已支付");
                tv_status.setTextColor(getResources().getColor(R.color.ordercolor));
                tv_delete.setVisibility(View.VISIBLE);
            } else if (item.getStatus() == 2) {
                tv_status.setText("已取消");
                tv_delete.setVisibility(View.GONE);
                tv_status.setTextColor(getResources().getColor(R.color.goldcolor));
            } else if (item.getStatus() == 3) {
                tv_status.setText("商家确认订单");
                tv_status.setTextColor(getResources().getColor(R.color.queren));
                tv_delete.setVisibility(View.GONE);
            } else if (item.getStatus() == 4) {
                tv_status.setText("完成");
                tv_delete.setVisibility(View.GONE);
                tv_status.setTextColor(getResources().getColor(R.color.wancheng));
            }
            LRecyclerView lrv_good = (LRecyclerView) mholder.getView(R.id.recyclerView);
            // The nested goods list is rebuilt with a new adapter every time a row is bound.
            Bind_item(lrv_good, item.getSunList(), item);
            // Opens the details screen with request code 100, so onActivityResult reloads the
            // orders on return.
            mholder.getView().findViewById(R.id.ll_tiem).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(getContext(), OrderDetailsActivity.class);
                    mIntent.putExtra("orderNum", item.getOrderNum());
                    startActivityForResult(mIntent, 100);
                }
            });
            //删除订单
            mholder.getView().findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting needs confirmation: the left button only dismisses, and the right
                    // button posts the delete for this row's order number and then dismisses.
                    final DeleteDialog dialog = new DeleteDialog(getContext(), "确定删除此订单？");
                    dialog.show();
                    dialog.setOnLeftBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Http_delete(item.getOrderNum());
                            dialog.dismiss();
                        }
                    });
                }
            });

        }
    }

    /****
     * 绑定订单中的商品列表
     */
    private RMultiItemTypeAdapter<showOrderDetail_bean.DataBean.ListBean.SunListBean> goods_adapter;

    /**
     * Gives the nested list a layout manager that refuses vertical scrolling, so it does not
     * scroll inside the outer list, and fills a fresh adapter with the order's goods. The
     * goods_adapter field is overwritten on each call and ends up holding the adapter of the last
     * bound row.
     */
    private void Bind_item(LRecyclerView lrv_goods, final List<showOrderDetail_bean.DataBean.ListBean.SunListBean> sun_list, final showOrderDetail_bean.DataBean.ListBean item) {
        lrv_goods.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        goods_adapter = new RCommonAdapter<showOrderDetail_bean.DataBean.ListBean.SunListBean>(mContext, R.layout.item_affirm_goods) {
            @Override
            protected void convert(ViewHolder holder, final showOrderDetail_bean.DataBean.ListBean.SunListBean sunbean, final int position) {
                ImageView iv_pic = holder.getImageView(R.id.iv_pic);
                TheUtils.loadRound_CenterCrop_Image(getContext(), sunbean.getPic(), iv_pic, 0);
                holder.setText(R.id.tv_goodName, sunbean.getGoodName());
                // Quantity is shown as "x n" and price as "¥ n", using the values as the server
                // sent them.
                holder.setText(R.id.tv_goodsNum, "x " + sunbean.getNum());
                holder.setText(R.id.tv_goodsPrice, "¥ " + sunbean.getPrice());
                // A goods line opens the same details screen, but through startActivity, so
                // returning from it does not reload the orders.
                holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(getContext(), OrderDetailsActivity.class);
                        mIntent.putExtra("orderNum", item.getOrderNum());
                        startActivity(mIntent);

                    }
                });
            }
        };
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(goods_adapter);
        lrv_goods.setAdapter(lRecyclerViewAdapter);
        // The nested list has neither refresh nor load more, and all of the order's goods are
        // added at once.
        lrv_goods.setLoadMoreEnable(false);
        lrv_goods.setRefreshEnabled(false);
        goods_adapter.clear();
        goods_adapter.add(sun_list);
        goods_adapter.notifyDataSetChanged();
    }

    /**
     * 删除订单
     */
    public void Http_delete(String orderNum) {
        // Reads the token from the cache at call time instead of using the token field.
        OkHttpUtils.post()
                .url(TheNote.delOrder)
                .addHeader("token", TheUtils.getHuanCun(getContext(), "token"))
                .addParams("orderNum", orderNum)
                .build()
                .execute(new GenericsCallback<sendCode_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Shows a network error toast only while the fragment still has a context.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(sendCode_bean code_bean, int id) {
                        LogUtils.e("ggg", "删除订单======" + code_bean);
                        // A fragment that has left its screen has no context to handle the answer
                        // with.
                        if (getContext() == null) {
                            return;
                        }
                        // On success the server's message is shown and the outer list is asked to
                        // refresh without a pull, so the list is loaded again from the server.
                        if (code_bean.getCode() == 2000) {
                            Toast.makeText(getContext(), code_bean.getMsg(), Toast.LENGTH_SHORT).show();
                            pull_recyclerview.refreshNoPull();
                        } else {
                            Toast.makeText(getContext(), code_bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_order;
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
        // Clears the static handle only if it still points here, so destroying an older instance
        // cannot wipe the handle of a newer one.
        if (orderFragment == this) {
            orderFragment = null;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
