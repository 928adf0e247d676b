/*
 * Shows one order, named by the "orderNum" extra, as a pull-to-refresh list of goods with a header
 * and a footer. initData reads the cached token and shows a progress dialog. setData calls
 * bindone_List, which sets up the list, inflates the header and footer and looks up their views.
 * Only then does it fire Http_orderInfo, whose callback writes into those views and appends goods
 * to item_list. Deleting asks for confirmation, then posts to delOrder, asks the order list
 * fragment to refresh if one exists and closes the screen.
 */
package com.calnovex.orderus.activitys;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Http.callback.GenericsCallback;
import com.bridarex.library.Utils.LogUtils;
import com.bridarex.library.pullrecyclerview.BaseRecyclerAdapter;
import com.bridarex.library.pullrecyclerview.BaseViewHolder;
import com.bridarex.library.pullrecyclerview.PullRecyclerView;
import com.bridarex.library.pullrecyclerview.layoutmanager.XGridLayoutManager;
import com.calnovex.orderus.R;
import com.calnovex.orderus.bean.orderInfo_bean;
import com.calnovex.orderus.bean.sendCode_bean;
import com.calnovex.orderus.fragment.OrderFragment;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.QRCodeUtil;
import com.calnovex.orderus.utils.TheUtils;
import com.calnovex.orderus.view.DeleteDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OrderDetailsActivity extends BaseActivity {
    View headerview, footview;
    private RelativeLayout rl_finish;
    private TextView tv_title_name, tv_delete;
    TextView tv_orderNum, tv_status, tv_ctime, tv_mercname, tv_desc, tv_sendTime, tv_canelTime, tv_userdesc;
    ImageView iv_code;
    LinearLayout ll_canelTime, ll_quxiao, ll_foot;
    private PullRecyclerView pull_recyclerview;
    private OrderAdapter adapter;
    /**
     * Both start empty; initData sets them before any request is made.
     */
    private String token = "", orderNum = "";
    private List<orderInfo_bean.DataBean.ListBean> item_list;

    @Override
    protected int getContentView() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initData() {
        // Http_orderInfo's callback closes this dialog on both success and error.
        showProgressDialog("加载中...");
        token = TheUtils.getHuanCun(this, "token");
        orderNum = getIntent().getStringExtra("orderNum");
        tv_title_name.setText("订单详情");
        item_list = new ArrayList<>();
        rl_finish.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        bindone_List();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_delete://弹窗

                final DeleteDialog dialog = new DeleteDialog(this, "确定删除此订单？");
                dialog.show();

                dialog.setOnLeftBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Only the right button deletes; the left one just dismisses.
                dialog.setOnRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        Http_delete(orderNum);
                    }
                });
                break;
        }
    }

    private void bindone_List() {

        // With a single column, the grid acts as a vertical list of goods.
        XGridLayoutManager manager = new XGridLayoutManager(OrderDetailsActivity.this, 1) {
            @Override
            public boolean canScrollVertically() {
                // 返回 false 则垂直方向滑动效果被禁止
                return true;
            }
        };
        pull_recyclerview.setLayoutManager(manager);

        adapter = new OrderAdapter(this, R.layout.item_affirm_goods, item_list);
        pull_recyclerview.setAdapter(adapter);

        pull_recyclerview.setColorSchemeResources(R.color.appcolor);
        pull_recyclerview.enablePullRefresh(true);//可以下拉刷新
        pull_recyclerview.enableLoadMore(false);//禁止上拉加载更多
        pull_recyclerview.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
                // Empties the rows and notifies at once, so the list shows empty until the new
                // response appends to item_list. stopRefresh ends the spinner without waiting,
                // while the progress dialog stays up until the callback hides it.
                showProgressDialog("加载中...");
                item_list.clear();
                Http_orderInfo();
                adapter.notifyDataSetChanged();
                pull_recyclerview.stopRefresh();
            }

            @Override
            public void onLoadMore() {

            }
        });
        pull_recyclerview.enableLoadDoneTip(false, R.string.list_footer_end);
        // Header and footer are inflated with no parent, and their child views are looked up here,
        // before Http_orderInfo, because the response callback writes straight into them.
        headerview = View.inflate(OrderDetailsActivity.this, R.layout.header_orderderails, null);
        footview = View.inflate(OrderDetailsActivity.this, R.layout.foodview_orderderails, null);

        iv_code = footview.findViewById(R.id.iv_code);
        ll_foot = footview.findViewById(R.id.ll_foot);
        tv_desc = footview.findViewById(R.id.tv_desc);
        tv_canelTime = footview.findViewById(R.id.tv_canelTime);//取消时间
        ll_canelTime = footview.findViewById(R.id.ll_canelTime);
        ll_quxiao = footview.findViewById(R.id.ll_quxiao);
        tv_userdesc = footview.findViewById(R.id.tv_userdesc);

        tv_orderNum = headerview.findViewById(R.id.tv_orderNum);
        tv_status = headerview.findViewById(R.id.tv_status);
        tv_ctime = headerview.findViewById(R.id.tv_ctime);
        tv_mercname = headerview.findViewById(R.id.tv_mercname);
        tv_sendTime = footview.findViewById(R.id.tv_sendTime);//配货

        tv_delete = headerview.findViewById(R.id.tv_delete);//删除

        // Sends taps to this activity's onClick, where the tv_delete case opens the confirmation
        // dialog.
        tv_delete.setOnClickListener(this);


        pull_recyclerview.addHeaderView(headerview);
        pull_recyclerview.addFooterView(footview);

        Http_orderInfo();
    }

    private void Http_orderInfo() {
        LogUtils.e("ggg", "orderNum=======" + orderNum);
        OkHttpUtils.post().url(TheNote.orderInfo)
                .addHeader("token", token)
                .addParams("orderNum", orderNum)
                .build().execute(new GenericsCallback<orderInfo_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgressDialog();
            }

            @Override
            public void onResponse(orderInfo_bean orderInfo, int id) {
                LogUtils.e("ggg", "获取订单详情======" + orderInfo);

                // 2000 is the success code; any other code leaves the views as they were and only
                // hides the dialog.
                if (orderInfo.getCode() == 2000) {
                    //状态判断

                    if (orderInfo.getData().getStatus() == 1) {
                        tv_status.setText("已支付");
                        ll_foot.setVisibility(View.GONE);
                        tv_delete.setVisibility(View.VISIBLE);
                        ll_quxiao.setVisibility(View.GONE);//已取消
                        ll_canelTime.setVisibility(View.GONE);
                    } else if (orderInfo.getData().getStatus() == 2) {
                        tv_status.setText("已取消");
                        tv_canelTime.setText(orderInfo.getData().getCanelTime());
                        ll_foot.setVisibility(View.GONE);
                        tv_delete.setVisibility(View.GONE);
                        ll_quxiao.setVisibility(View.VISIBLE);//已取消
                        ll_canelTime.setVisibility(View.VISIBLE);
                    }else if (orderInfo.getData().getStatus() == 3) {
                        tv_status.setText("商家确认订单");
                        ll_foot.setVisibility(View.VISIBLE);
                        tv_delete.setVisibility(View.GONE);
                        ll_quxiao.setVisibility(View.GONE);//已取消
                        ll_canelTime.setVisibility(View.GONE);
                    }else if (orderInfo.getData().getStatus() == 4) {
                        tv_status.setText("完成");
                        tv_delete.setVisibility(View.GONE);
                        ll_foot.setVisibility(View.GONE);
                        ll_quxiao.setVisibility(View.GONE);//已取消
                        ll_canelTime.setVisibility(View.GONE);
                    }


                    // These fields are filled for every status.
                    tv_sendTime.setText(orderInfo.getData().getSendTime());
                    tv_ctime.setText(orderInfo.getData().getCtime());
                    tv_orderNum.setText(orderInfo.getData().getOrderNum());
                    tv_mercname.setText(orderInfo.getData().getMercname());
                    // An empty or null note shows blank, while the user note always keeps its
                    // "备注：" prefix.
                    if (TextUtils.isEmpty(orderInfo.getData().getDesc())) {
                        tv_desc.setText("");
                    } else {
                        tv_desc.setText(orderInfo.getData().getDesc());
                    }

                    if (TextUtils.isEmpty(orderInfo.getData().getUserDesc())) {
                        tv_userdesc.setText("备注：");
                    } else {
                        tv_userdesc.setText("备注：" + orderInfo.getData().getUserDesc());
                    }

                    //二维码
                    iv_code.setImageBitmap(QRCodeUtil.createQRCodeBitmap(orderInfo.getData().getQrCodeParam(), TheUtils.dip2px(OrderDetailsActivity.this, 140), TheUtils.dip2px(OrderDetailsActivity.this, 140)));

                    // Appends rather than replaces, so a refresh relies on onPullRefresh having
                    // cleared item_list first.
                    item_list.addAll(orderInfo.getData().getList());
                    adapter.notifyDataSetChanged();
                }

                // Runs for every response, whatever its code.
                hideProgressDialog();
            }
        });
    }


    /**
     * Binds one goods row: a rounded picture, the name, the quantity as "x 2" and the price as "¥
     * 12.5".
     */
    class OrderAdapter extends BaseRecyclerAdapter<orderInfo_bean.DataBean.ListBean> {
        private Context mContext;

        public OrderAdapter(Context mContext, int layoutResId, List<orderInfo_bean.DataBean.ListBean> data) {
            super(mContext, layoutResId, data);

            this.mContext = mContext;
        }

        @Override
        protected void convert_item(BaseViewHolder holder, final orderInfo_bean.DataBean.ListBean item, int position) {

            ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
            TheUtils.loadRound_CenterCrop_Image(OrderDetailsActivity.this, item.getPic(), iv_pic, 0);
            holder.setText(R.id.tv_goodName, item.getGoodName());
            holder.setText(R.id.tv_goodsNum, "x " + item.getNum());
            holder.setText(R.id.tv_goodsPrice, "¥ " + item.getPrice());


        }
    }

    /**
     * Reads the token from the cache again instead of using the field. onError is empty, so after
     * a network failure the screen stays open with no message.
     */
    public void Http_delete(String orderNum) {//删除订单
        OkHttpUtils.post().url(TheNote.delOrder)
                .addHeader("token", TheUtils.getHuanCun(this, "token"))
                .addParams("orderNum", orderNum)
                .build().execute(new GenericsCallback<sendCode_bean>() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(sendCode_bean code, int id) {
                LogUtils.e("ggg", "删除订单======" + code);
                if (code.getCode() == 2000) {
                    Toast.makeText(OrderDetailsActivity.this, code.getMsg(), Toast.LENGTH_SHORT).show();

                    // The static OrderFragment.orderFragment may be null when no order list
                    // exists; when it is set, refreshNopull is called on it before this screen
                    // closes.
                    if (OrderFragment.orderFragment!= null){
                        OrderFragment.orderFragment.refreshNopull();
                    }

                    finish();
                } else {
                    Toast.makeText(OrderDetailsActivity.this, code.getMsg(), Toast.LENGTH_SHORT).show();

                }

            }
        });
    }
}
