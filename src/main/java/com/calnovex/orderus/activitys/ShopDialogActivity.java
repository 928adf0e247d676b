/*
 * Shows a full-width window at the bottom of the screen listing one merchant's cached goods,
 * grouped into sections. initData reads the saved token and the mercId extra, and setData builds
 * the outer list and posts the goodsCache request. Each section in a successful response becomes
 * an outer row whose nested list is filled through Bind_item. onAttachedToWindow moves the window
 * to the bottom and stretches it to the display width.
 */
package com.calnovex.orderus.activitys;

import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bridarex.library.Adapter.recycleAdapter.RCommonAdapter;
import com.bridarex.library.Adapter.recycleAdapter.RMultiItemTypeAdapter;
import com.bridarex.library.Adapter.recycleAdapter.base.ViewHolder;
import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Http.callback.GenericsCallback;
import com.bridarex.library.Utils.LogUtils;
import com.bridarex.library.View.LrRecycleview.recyclerview.LRecyclerView;
import com.bridarex.library.View.LrRecycleview.recyclerview.LRecyclerViewAdapter;
import com.calnovex.orderus.R;
import com.calnovex.orderus.bean.goodsCache_bean;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShopDialogActivity extends BaseActivity {

    private String mercId;
    private String token;
    private LRecyclerView recyclerView1;
    /**
     * Outer adapter, one entry per section; only Http_goodsCache fills it.
     */
    private RMultiItemTypeAdapter<goodsCache_bean.DataBean> adapter;
    /**
     * Replaced every time an outer row is bound, so it only refers to the adapter of the most
     * recently bound section.
     */
    private RMultiItemTypeAdapter<goodsCache_bean.DataBean.ListBean> goods_adapter;
    private List<goodsCache_bean.DataBean> item_list;

    @Override
    protected void initData() {
        token = TheUtils.getHuanCun(this, "token");
        mercId = getIntent().getStringExtra("mercId");
        item_list = new ArrayList<>();
    }

    @Override
    protected void setData() {
        bindone_List();
    }

    private void bindone_List() {
        // The outer list scrolls while the inner lists set in Bind_item do not, so only one list
        // handles vertical scroll.
        recyclerView1.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        adapter = new RCommonAdapter<goodsCache_bean.DataBean>(mContext, R.layout.item_shopdialog) {
            @Override
            protected void convert(ViewHolder holder, final goodsCache_bean.DataBean item, int position) {
                LRecyclerView recy_item = (LRecyclerView) holder.getView(R.id.recyclerView);
                Bind_item(recy_item,item.getList());
            }
        };
        LRecyclerViewAdapter r_adapter = new LRecyclerViewAdapter(adapter);
        recyclerView1.setAdapter(r_adapter);
        recyclerView1.setLoadMoreEnable(false);
        recyclerView1.setRefreshEnabled(false);
        // Starts from an empty list before the request, so nothing shows until a response arrives.
        adapter.clear();  //清空list
        Http_goodsCache();
    }

    /**
     * Posts mercId with the token header. On code 2000 the response sections are appended and the
     * outer list refreshed; any other code and any network error are only logged, leaving the list
     * empty.
     */
    private void Http_goodsCache() {
        OkHttpUtils.post().url(TheNote.goodsCache).addHeader("token", token)
                .addParams("mercId", mercId)
                .build()
                .execute(new GenericsCallback<goodsCache_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.d("ggg", "首页====" + e.getMessage());
                    }

                    @Override
                    public void onResponse(goodsCache_bean response, int id) {
                        LogUtils.e("ggg", "确认首页====" + response);
                        if (response.getCode() == 2000) {
                            adapter.add(response.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
    /**
     * The parameter shadows the field of the same name, so only the given nested list is set up.
     * Each call makes a new adapter, clears it, then adds the list, so a recycled row shows only
     * its new section's goods, never the previous ones.
     */
    private void Bind_item(LRecyclerView recyclerView1,List<goodsCache_bean.DataBean.ListBean> list) {
        recyclerView1.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        goods_adapter = new RCommonAdapter<goodsCache_bean.DataBean.ListBean>(mContext, R.layout.item_affirm_goods) {
            @Override
            protected void convert(ViewHolder holder, goodsCache_bean.DataBean.ListBean item, int position) {
                ImageView imageView = holder.getImageView(R.id.iv_pic);
                TheUtils.loadRound_CenterCrop_Image(ShopDialogActivity.this, item.getPic(), imageView,0);
                holder.setText(R.id.tv_goodName, item.getGoodName());
                // For example, a count of 2 and a price of 12.5 show as "x 2" and "¥ 12.5".
                holder.setText(R.id.tv_goodsNum,"x "+item.getGoodsNum());
                holder.setText(R.id.tv_goodsPrice,"¥ "+item.getGoodsPrice());
            }
        };
        LRecyclerViewAdapter r_adapter = new LRecyclerViewAdapter(goods_adapter);
        recyclerView1.setAdapter(r_adapter);
        recyclerView1.setLoadMoreEnable(false);
        recyclerView1.setRefreshEnabled(false);
        goods_adapter.clear();  //清空list
        goods_adapter.add(list);
        goods_adapter.notifyDataSetChanged();
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_shop_dialog;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //获取对话框当前的参数值
        View v = getWindow().getDecorView();
        // The decor view's window parameters are changed and applied through updateViewLayout;
        // super runs first so the window is attached.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) v.getLayoutParams();
        //让对话框显示到底部
        p.gravity = Gravity.BOTTOM;
        //设置对话框的宽高
        p.width = 1 * getWindowManager().getDefaultDisplay().getWidth();
        p.height = 1 * p.height;
        getWindowManager().updateViewLayout(v, p);
    }

    @Override
    public void onClick(View v) {

    }
}
