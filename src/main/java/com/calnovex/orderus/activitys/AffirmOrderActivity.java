/*
 * Order-confirmation screen. It reads the cached nickname, token and phone, and takes the price,
 * delivery flag and merchant id from the Intent. It lists the cached cart grouped by merchant,
 * with a nested goods list in each group, and submits the order with a note typed in the footer. A
 * successful submit switches the main screen to orders, refreshes the personal and order fragments
 * through their static instances, closes the appbar screen if it is open, and finishes.
 */
package com.calnovex.orderus.activitys;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarex.library.Adapter.recycleAdapter.RCommonAdapter;
import com.bridarex.library.Adapter.recycleAdapter.RMultiItemTypeAdapter;
import com.bridarex.library.Adapter.recycleAdapter.base.ViewHolder;
import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Http.callback.GenericsCallback;
import com.bridarex.library.Utils.LogUtils;
import com.bridarex.library.View.LrRecycleview.recyclerview.LRecyclerView;
import com.bridarex.library.View.LrRecycleview.recyclerview.LRecyclerViewAdapter;
import com.bridarex.library.pullrecyclerview.BaseRecyclerAdapter;
import com.bridarex.library.pullrecyclerview.BaseViewHolder;
import com.bridarex.library.pullrecyclerview.PullRecyclerView;
import com.bridarex.library.pullrecyclerview.layoutmanager.XLinearLayoutManager;
import com.calnovex.orderus.R;
import com.calnovex.orderus.bean.editUserInfo_bean;
import com.calnovex.orderus.bean.goodsCache_bean;
import com.calnovex.orderus.fragment.OrderFragment;
import com.calnovex.orderus.fragment.PersonalFragment;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AffirmOrderActivity  extends BaseActivity {
    private RelativeLayout rl_finish;
    private TextView tv_title_name,tv_affirm,tv_price;
    private PullRecyclerView pull_recyclerview;
    private AffirmAdapter adapter;
    /**
     * Merchant groups backing AffirmAdapter; filled by the goodsCache reply.
     */
    private List<goodsCache_bean.DataBean> item_list;
    /**
     * Reassigned each time a row is bound, so it holds only the adapter of the group bound most
     * recently.
     */
    private RMultiItemTypeAdapter<goodsCache_bean.DataBean.ListBean> goods_adapter;
    /**
     * Note field taken from the footer layout in bindone_List; read when the order is submitted.
     */
    EditText edit_input;
    /**
     * flg picks the delivery day, "1" for next day and "2" for today as the header text shows;
     * initData replaces this default with the Intent extra.
     */
    private String nickName,token,mobile,mprice,flg="1",mercId;
    /**
     * Guards against double submission; cleared again on every answer and on a transport error,
     * so a refused order can be sent again.
     */
    private boolean is_click=true;
    @Override
    protected void initData() {
        tv_title_name.setText("确认订单");
        // Values cached by the login flows, such as BindPhoneActivity's huanCun calls.
        nickName= TheUtils.getHuanCun(AffirmOrderActivity.this,"nickName");
        token=TheUtils.getHuanCun(AffirmOrderActivity.this,"token");
        mobile=TheUtils.getHuanCun(AffirmOrderActivity.this,"mobile");
        mprice=getIntent().getStringExtra("mprice");
        flg=getIntent().getStringExtra("flg");
        mercId=getIntent().getStringExtra("mercId");
        tv_price.setText(mprice);
        item_list=new ArrayList<>();
        rl_finish.setOnClickListener(this);
        tv_affirm.setOnClickListener(this);

    }

    @Override
    protected void setData() {
        bindone_List();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.rl_finish:
                finish();
                break;
            case  R.id.tv_affirm:
                if(is_click) {
                    is_click = false;
                    // The values are inverted: flg "1" sends sendTime "2", and every other flg
                    // sends "1".
                    if (flg.equals("1")) {
                        Http_SubOrderAndPay("2");
                    } else {
                        Http_SubOrderAndPay("1");
                    }
                }
        }
    }
    private void bindone_List(){
        // This list neither refreshes nor pages; Http_goodsCache fills it once.
        pull_recyclerview.setLayoutManager(new XLinearLayoutManager(this));
        adapter=new AffirmAdapter(this,R.layout.item_affirm,item_list);
        pull_recyclerview.setAdapter(adapter);
        pull_recyclerview.setColorSchemeResources(R.color.appcolor);
        pull_recyclerview.enablePullRefresh(false);
        pull_recyclerview.enableLoadMore(false);
        pull_recyclerview.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {

            }
            @Override
            public void onLoadMore() {

            }
        });
        // The header carries the delivery day and recipient; the footer carries the note input.
        View headerView = View.inflate(this, R.layout.layout_affirm, null);
        View footView = View.inflate(this, R.layout.layout_affirm_foot, null);
        TextView tv_address = headerView.findViewById(R.id.tv_address);
        TextView tv_name = headerView.findViewById(R.id.tv_name);
        TextView tv_status = headerView.findViewById(R.id.tv_status);
        // Any flag other than "1" or "2" leaves the status text at its layout default.
        if(flg.equals("1")){
            tv_status.setText("明天送达");
        }else if(flg.equals("2")) {
            tv_status.setText("今日送达");
        }
        tv_address.setText("地址："+TheUtils.getHuanCun(this,"comname"));
        // Without a nickname the phone is masked, keeping the first 3 and the characters from
        // index 7 onward: 13812345678 becomes 138****5678. This requires mobile to be non-null and
        // at least 7 characters long.
        if(TextUtils.isEmpty(nickName)){
            tv_name.setText("收货人："+mobile.substring(0, 3)+"****"+mobile.substring(7,mobile.length()));
        }else{
            tv_name.setText("收货人："+nickName);
        }
        edit_input=footView.findViewById(R.id.edit_input);
        // Header and footer are attached before the data is requested, so the reply's notify
        // redraws the full list.
        pull_recyclerview.addHeaderView(headerView);
        pull_recyclerview.addFooterView(footView);
        Http_goodsCache();
    }
    /**
     * Binds one merchant group: its name, its subtotal and its nested goods list.
     */
    class AffirmAdapter extends BaseRecyclerAdapter<goodsCache_bean.DataBean> {
        private Context mContext;
        public AffirmAdapter(Context context, int layoutResId, List<goodsCache_bean.DataBean> list) {
            super(context, layoutResId, list);
            mContext=context;
        }
        @Override
        protected void convert_item(BaseViewHolder holder, final goodsCache_bean.DataBean bean, int position) {
            holder.setText(R.id.mercName, bean.getMercName());
            holder.setText(R.id.tv_totalAmount, "小计：" + "¥" + bean.getTotalAmount());
            LRecyclerView lRecyclerView=(LRecyclerView) holder.getView(R.id.recyclerView);
            Bind_item(lRecyclerView,bean.getList());
        }

    }
    /**
     * Vertical scrolling is turned off so the nested list does not scroll on its own inside the
     * outer list.
     */
    private void Bind_item(final LRecyclerView recyclerView, List<goodsCache_bean.DataBean.ListBean> list){
        recyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // mContext here is BaseActivity's field, which is the activity itself.
        goods_adapter=new RCommonAdapter<goodsCache_bean.DataBean.ListBean>(mContext,R.layout.item_affirm_goods) {
            @Override
            protected void convert(ViewHolder holder, final goodsCache_bean.DataBean.ListBean bean, int position) {
                ImageView iv_pic=holder.getImageView(R.id.iv_pic);
                TheUtils.loadRound_CenterCrop_Image(AffirmOrderActivity.this,bean.getPic(),iv_pic,0);
                holder.setText(R.id.tv_goodName,bean.getGoodName());
                holder.setText(R.id.tv_goodsNum,"x "+bean.getGoodsNum());
                holder.setText(R.id.tv_goodsPrice,"¥ "+bean.getGoodsPrice());
            }
        };
        recyclerView.setAdapter(new LRecyclerViewAdapter(goods_adapter));
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setRefreshEnabled(false);
        // Clearing before adding means a recycled row shows only its own group's goods instead of
        // appending to the previous ones.
        goods_adapter.clear();
        goods_adapter.add(list);
        goods_adapter.notifyDataSetChanged();
    }
    /**
     * goodsCache
     */
    private void Http_goodsCache(){
        // Asks for the cart of the merchant passed in the Intent; the groups are appended to
        // item_list.
        OkHttpUtils.post()
                .url(TheNote.goodsCache)
                .addHeader("token", token)
                .addParams("mercId", mercId)
                .build()
                .execute(new GenericsCallback<goodsCache_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.d("ggg","首页===="+e.getMessage());
                    }

                    @Override
                    public void onResponse(goodsCache_bean bean, int id) {
                        LogUtils.e("ggg","确认首页===="+bean);
                        // A code other than 2000 leaves the list empty without any message.
                        if (bean.getCode() == 2000 ) {
                            item_list.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 提交订单
     */
    private void Http_SubOrderAndPay(final String sendTime){
        // The note is read at the moment of sending, and desc is sent even when nothing was typed.
        OkHttpUtils.post()
                .url(TheNote.SubOrderAndPay)
                .addHeader("token", token)
                .addParams("desc", edit_input.getText().toString())
                .addParams("sendTime", sendTime)
                .addParams("mercId", mercId)
                .build()
                .execute(new GenericsCallback<editUserInfo_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.d("ggg","提交订单===="+e.getMessage());
                        is_click=true;
                    }

                    @Override
                    public void onResponse(editUserInfo_bean bean, int id) {
                        if (bean.getCode() == 2000 ) {
                            Toast.makeText(AffirmOrderActivity.this,bean.getMsg(),Toast.LENGTH_LONG).show();
                            // MainActivity.mainActivity sits outside the try, so it must be set
                            // whenever an order succeeds.
                            MainActivity.mainActivity.set_order();
                            // Any exception while updating the other screens is swallowed, so the
                            // order still completes and this screen closes.
                            try {
                                if (AppbarlayoutActivity.appbarlayoutActivity != null) {
                                    AppbarlayoutActivity.appbarlayoutActivity.finish();
                                }
                                if (PersonalFragment.personalFragment != null) {
                                    PersonalFragment.personalFragment.Http_userInfo();
                                }
                                if (OrderFragment.orderFragment != null) {
                                    OrderFragment.orderFragment.refreshNopull();
                                }
                            }catch (Exception e){

                            }
                            is_click=true;
                            finish();
                        }else {
                            Toast.makeText(AffirmOrderActivity.this,bean.getMsg(),Toast.LENGTH_LONG).show();
                            is_click=true;
                        }
                    }
                });
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_affirm_order;
    }
}
