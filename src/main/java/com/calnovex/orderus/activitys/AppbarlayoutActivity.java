/*
 * Shows a merchant's ordering page. One request loads the merchant's details, a horizontal row of
 * hot goods, grouped goods for a linked two-pane list, and the cart's current count and price. A
 * tap on an add or remove button changes the local cart count in mgoodsNum at once and animates
 * the buttons. An add tap also sends a dot flying to the cart icon. Each tap sends the item's new
 * absolute count through Http_addGoodsCache, whose reply sets the total price. Returning from a
 * goods detail screen reloads everything, and the order buttons open the confirmation screen only
 * once the price is above zero.
 */
package com.calnovex.orderus.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Http.callback.GenericsCallback;
import com.bridarex.library.Utils.LogUtils;
import com.calnovex.orderus.R;
import com.calnovex.orderus.bean.MyGroupedItem;
import com.calnovex.orderus.bean.addGoodsCache_bean;
import com.calnovex.orderus.bean.mercGoodsInfo_bean;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.AppBarStateChangeListener;
import com.calnovex.orderus.utils.TheUtils;
import com.calnovex.orderus.utils.WHManager;
import com.kunminx.linkage.LinkageRecyclerView;
import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig;
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Both the hot-goods row and the inner Right_adapter read and write this activity's cart fields,
 * so a change made in one list shows on the same badge and price as the other.
 */
public class AppbarlayoutActivity extends BaseActivity {
    private LinkageRecyclerView linkage;
    private LinearLayout ll_shops, ll_shop, ll_additem, ll_shops_title;
    private AppBarLayout appBarLayout;
    private RelativeLayout rl_layout;
    private LinearLayout ll_top_layout, ll_user;
    private TextView tv_today, tv_shopping_cart_count, tv_zhaopai, tv_time, tv_announcement, tv_tomorrow, tv_title_name, tv_contactPerson, tv_mprice;
    private ImageView iv_pic, iv_logo, iv_shopping_cart, iv_close, iv_share;
    /**
     * Set to the instance that last ran initData; it is never cleared here.
     */
    public static AppbarlayoutActivity appbarlayoutActivity;
    /**
     * Image addresses split from the merchant's pic string; only the first one is shown.
     */
    private String[] pics;
    private String token="", comId, mercId;
    /**
     * Last successful goods reply; stays null until the first 2000 reply arrives.
     */
    mercGoodsInfo_bean mresponse;
    /**
     * Total number of goods in the cart as shown on the badge, changed locally on each add or
     * remove tap and clamped to zero on remove.
     */
    private int mgoodsNum = 0;
    /**
     * Left edges of the remove and add buttons, captured by one-shot layout listeners. Every row
     * writes to the same two fields, so the value in use is whichever button was laid out last.
     */
    int reduceLeft = 0, addLeft = 0;
    /**
     * Cart total used to allow or block the two order buttons; set from the goods reply and from
     * each add-cache reply.
     */
    double mprice = 0;
    /**
     * Flat list for the linked list view: a header item for each group is followed by one item for
     * each of that group's goods.
     */
    private List<MyGroupedItem> item_left;
    /**
     * Overlay parent for the flying dot; all dot coordinates are taken relative to it.
     */
    private FrameLayout mCoordinatorLayout;
    private static final int MARQUEE_REPEAT_NONE_MODE = 0;
    private static final int MARQUEE_REPEAT_LOOP_MODE = -1;
    private int flg = 0;
    /**
     * Duration in milliseconds of the remove button's open and close animations.
     */
    private static final long TIME = 300;
    private static final int SPAN_COUNT_FOR_GRID_MODE = 2;
    /**
     * Scratch point reused on every frame of the dot animation to receive the path position.
     */
    private float[] mCurrentPosition = new float[2];

    @Override
    protected int getContentView() {
        return R.layout.activity_appbarlayout;
    }

    @Override
    protected void initData() {
        // Cart credentials come from the local cache and the merchant from the launching intent;
        // all three must be set before the request below reads them.
        appbarlayoutActivity = this;
        // The dialog is hidden in both callbacks of Http_mercGoodsInfo. A non-2000 reply still
        // reaches hideProgressDialog.
        showProgressDialog("加载中...");
        item_left = new ArrayList<MyGroupedItem>();
        token = TheUtils.getHuanCun(this, "token");
        comId = TheUtils.getHuanCun(this, "comId");
        mercId = getIntent().getStringExtra("mercId");
        Http_mercGoodsInfo();
        // Tapping the outer layout closes the screen, the same as the close button.
        rl_layout.setOnClickListener(this);

        // The state callback is left empty; only the integer callback changes the layout.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                } else if (state == State.COLLAPSED) {
                    //折叠状态

                } else {
                    //中间状态

                }
            }

            @Override
            public void onStateChanged(int state) {
                super.onStateChanged(state);
                // Compared with a fixed -510: a value of -200 hides the top bar, while -600 shows
                // it.
                if (state >= -510) {
                    ll_top_layout.setVisibility(View.GONE);
                } else {
                    ll_top_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Wires every clickable view to onClick; the switch there tells them apart by id.
     */
    @Override
    protected void setData() {
        tv_today.setOnClickListener(this);
        tv_tomorrow.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        ll_shops.setOnClickListener(this);
        ll_shops_title.setOnClickListener(this);
        ll_shop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_share:
                startActivity(ShareActivity.class);
                break;
            case R.id.ll_shops:
                break;
            case R.id.ll_shop:
                // The badge text is parsed, so the cart dialog opens only when the badge holds a
                // number above zero, e.g. "3" opens it and "0" does not.
                if (Integer.parseInt(tv_shopping_cart_count.getText().toString()) > 0) {
                    Intent intent2 = new Intent(this, ShopDialogActivity.class);
                    intent2.putExtra("mercId", mercId);
                    startActivity(intent2);
                }
                break;
            case R.id.ll_shops_title:
                // The merchant's details come with the goods; until they have loaded there is
                // nothing to show.
                if (mresponse == null) {
                    break;
                }
                Intent intent = new Intent(this, MerchantActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", mresponse.getData().getMercInfo());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_layout:
                finish();
                break;
            case R.id.tv_today:
                // The price check gates the order screen: a total of 12.5 opens it, while 0 shows
                // a toast asking the user to add goods.
                if (mprice > 0) {
                    Intent intent1 = new Intent(this, AffirmOrderActivity.class);
                    intent1.putExtra("mprice", tv_mprice.getText().toString());
                    // Today sends "2" and tomorrow sends "1" as flg; the price is passed as the
                    // badge text including the currency sign.
                    intent1.putExtra("flg", "2");
                    intent1.putExtra("mercId", mercId);
                    startActivity(intent1);
                } else {
                    Toast.makeText(this, "请添加商品", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_tomorrow:
                if (mprice > 0) {
                    Intent intent1 = new Intent(this, AffirmOrderActivity.class);
                    intent1.putExtra("mprice", tv_mprice.getText().toString());
                    intent1.putExtra("flg", "1");
                    intent1.putExtra("mercId", mercId);
                    startActivity(intent1);
                } else {
                    Toast.makeText(this, "请添加商品", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Loads the whole page. It is called once from initData and again whenever a detail screen
     * opened with request code 1000 returns.
     */
    private void Http_mercGoodsInfo() {
        OkHttpUtils
                .post()
                .url(TheNote.mercGoodsInfo)
                .addHeader("token", token)
                .addParams("mercId", mercId + "")
                .build()
                .execute(new GenericsCallback<mercGoodsInfo_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.d("ggg", "商家店铺点单界面====" + e.getMessage());
                        hideProgressDialog();
                    }

                    @Override
                    public void onResponse(mercGoodsInfo_bean response, int id) {
                        LogUtils.e("ggg", "商家店铺点单界面====" + response);
                        // Only code 2000 updates the page; any other code leaves the old content
                        // and just hides the dialog.
                        if (response.getCode() == 2000) {
                            mresponse = response;
                            tv_title_name.setText(response.getData().getMercInfo().getContactPerson());
                            tv_contactPerson.setText(response.getData().getMercInfo().getContactPerson());
                            tv_time.setText("点餐时间：" + response.getData().getMercInfo().getStartTime() + "-" + response.getData().getMercInfo().getEndTime());
                            tv_announcement.setText("公告：" + response.getData().getMercInfo().getAnnouncement());
                            // Cart count and price come from the server's cache info, so after a
                            // reload the badge matches what the server holds rather than the local
                            // counter.
                            mgoodsNum = response.getData().getCacheInfo().getGoodsNum();
                            if (mgoodsNum > 0) {
                                tv_shopping_cart_count.setVisibility(View.VISIBLE);
                            } else {
                                tv_shopping_cart_count.setVisibility(View.INVISIBLE);
                            }
                            tv_shopping_cart_count.setText(String.valueOf(response.getData().getCacheInfo().getGoodsNum()));
                            mprice = response.getData().getCacheInfo().getPrice();
                            tv_mprice.setText("¥ " + response.getData().getCacheInfo().getPrice());
                            TheUtils.loadCircleImageView(AppbarlayoutActivity.this, response.getData().getMercInfo().getLogo(), iv_logo);
                            // split takes a regular expression, so the bar is escaped. For example
                            // "a.jpg|b.jpg" gives two entries and only a.jpg is loaded.
                            pics = response.getData().getMercInfo().getPic().split("\\|");
                            TheUtils.loadRound_CenterCrop_Image(AppbarlayoutActivity.this, pics[0], iv_pic, 0);
                            // Cleared before rebuilding so a reload does not append a second copy
                            // of every group.
                            item_left.clear();
                            if (response.getData() != null) {
                                // The hot row and its title appear only when the hot list has
                                // entries. With an empty list the previous row views are left in
                                // the container.
                                if (response.getData().getHotList().getList().size() > 0) {
                                    tv_zhaopai.setVisibility(View.VISIBLE);
                                    Init_Horizontal(response.getData().getHotList().getList());
                                } else {
                                    tv_zhaopai.setVisibility(View.GONE);
                                }
                                // Builds the flat list in group order: e.g. groups A(2 goods) and
                                // B(1) give A-header, a1, a2, B-header, b1.
                                for (int i = 0; i < response.getData().getOtherList().size(); i++) {
                                    MyGroupedItem item = new MyGroupedItem(true, response.getData().getOtherList().get(i).getTitle());
                                    item_left.add(item);
                                    for (int j = 0; j < response.getData().getOtherList().get(i).getList().size(); j++) {
                                        MyGroupedItem.ListBean bean = new MyGroupedItem.ListBean(response.getData().getOtherList().get(i).getList().get(j).getName(), response.getData().getOtherList().get(i).getTitle());
                                        // Copies the rest of the goods fields into the item so the
                                        // secondary adapter can read price, stock and cart count
                                        // from it.
                                        bean.copyData(response.getData().getOtherList().get(i).getList().get(j));
                                        MyGroupedItem item1 = new MyGroupedItem(bean);
                                        item_left.add(item1);
                                    }
                                }
                                Right_adapter right_adapter = new Right_adapter();
                                // A new pair of adapters is made on every load, replacing what the
                                // linked view showed before.
                                linkage.setScrollSmoothly(false);
                                linkage.init(item_left, new Left_adapter(), right_adapter);
                                LogUtils.e("ggg", "数据1111====" + linkage.getScaleY());
                            }
                        }
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Builds one card per hot item inside ll_additem, with its own add, remove and detail handlers
     * that change the item objects in list directly.
     */
    private void Init_Horizontal(final List<mercGoodsInfo_bean.DataBean.HotListBean.ListBean> list) {
        // Cleared first so a reload replaces the cards instead of adding to them.
        ll_additem.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_top_shangping, ll_additem, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Each card is the first value from WHManager.getWindowWH divided by 2.5, so about two
            // and a half cards fit across; e.g. 1080 gives 432.
            params.width = (int) (WHManager.getWindowWH(this)[0] / 2.5);
            view.setLayoutParams(params);
            final ImageView iv_item_img = view.findViewById(R.id.item_img);
            final ImageView iv_remove_car = view.findViewById(R.id.iv_remove_car);
            final ImageView iv_add_car = view.findViewById(R.id.iv_add_car);
            final TextView tv_name = view.findViewById(R.id.tv_name);
            final TextView tv_price = view.findViewById(R.id.tv_price);
            final TextView tv_goods_count = view.findViewById(R.id.tv_goods_count);
            tv_price.setText("¥ " + list.get(i).getPrice());
            tv_name.setText(list.get(i).getName());
            // The index is kept in the tag, and the click handlers read it to find their item in
            // list.
            tv_name.setTag(i);
            // A zero or negative count hides the remove button and count, so a fresh item shows
            // only the add button.
            if (list.get(i).getGoodsNum() <= 0) {
                iv_remove_car.setVisibility(View.GONE);
                tv_goods_count.setVisibility(View.GONE);
            } else {
                tv_goods_count.setText(list.get(i).getGoodsNum() + "");
                iv_remove_car.setVisibility(View.VISIBLE);
                tv_goods_count.setVisibility(View.VISIBLE);
            }
            // Runs once after the first layout to record the add button's left edge for the open
            // and close slide, then removes itself.
            iv_add_car.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    addLeft = iv_add_car.getLeft();
                    iv_add_car.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            iv_add_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A tap adds only while the item's inventory is greater than its own
                        // count in the cart.
                        if (list.get((Integer) tv_name.getTag()).getInventory() > list.get((Integer) tv_name.getTag()).getGoodsNum()) {
                            // The new count for this item is the old count plus one, and it is
                            // sent to the server as an absolute value, not as a change.
                            int goods_count = list.get((Integer) tv_name.getTag()).getGoodsNum() + 1;
                            mgoodsNum += 1;
                            if (mgoodsNum > 0) {
                                tv_goods_count.setVisibility(View.VISIBLE);
                                tv_shopping_cart_count.setVisibility(View.VISIBLE);
                            }
                            tv_shopping_cart_count.setText(String.valueOf(mgoodsNum));
                            // Only the first unit brings in the remove button; later taps just
                            // update the count.
                            if (goods_count == 1) {
                                iv_remove_car.setVisibility(View.VISIBLE);
                                animOpen(iv_remove_car);
                            }
                            // The dot starts from this add button and flies to the cart icon; its
                            // end handler sets the badge to mgoodsNum again.
                            addGoods2CartAnim(iv_add_car);
                            tv_goods_count.setText(String.valueOf(goods_count));
                            // The list item is updated before the request, so the next tap builds
                            // on the new count even if the request fails.
                            list.get((Integer) tv_name.getTag()).setGoodsNum(goods_count);
                            Http_addGoodsCache(list.get((Integer) tv_name.getTag()).getGoodsId() + "", goods_count + "");
                        } else {
                            Toast.makeText(AppbarlayoutActivity.this, "库存不足", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {

                    }
                }
            });
            iv_remove_car.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    reduceLeft = iv_remove_car.getLeft();
                    iv_remove_car.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            iv_remove_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Worked case: an item with count 1 gives 0, which hides the button, clears
                    // the count text and takes one from the total. An item already at 0 gives -1,
                    // which is raised back to 0 and leaves the total unchanged.
                    int goods_count = list.get((Integer) tv_name.getTag()).getGoodsNum() - 1;
                    if (goods_count == 0) {
                        animClose(iv_remove_car);
                        tv_goods_count.setText("");
                        mgoodsNum -= 1;
                    } else if (goods_count < 0) {
                        goods_count = 0;
                    } else {
                        mgoodsNum -= 1;
                        tv_goods_count.setText(String.valueOf(goods_count));
                    }
                    // The total is clamped so the badge never shows a negative number; at zero it
                    // is hidden but its text is still set to "0".
                    if (mgoodsNum <= 0) {
                        mgoodsNum = 0;
                        tv_shopping_cart_count.setText("0");
                        LogUtils.e("ggg", "进来");
                        tv_shopping_cart_count.setVisibility(View.INVISIBLE);
                    } else {
                        LogUtils.e("ggg", "不进来");
                        tv_shopping_cart_count.setText(String.valueOf(mgoodsNum));
                        tv_shopping_cart_count.setVisibility(View.VISIBLE);
                    }
                    // Even when the count was already zero, the zero is stored and sent to the
                    // server again.
                    list.get((Integer) tv_name.getTag()).setGoodsNum(goods_count);
                    Http_addGoodsCache(list.get((Integer) tv_name.getTag()).getGoodsId() + "", goods_count + "");
                }
            });
            TheUtils.loadRound_CenterCrop_Image(this, list.get(i).getPic(), iv_item_img, 0);
            // Opening details with code 1000 makes onActivityResult reload the page when that
            // screen returns.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AppbarlayoutActivity.this, ShopsDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", list.get((Integer) tv_name.getTag()));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1000);
                }
            });
            ll_additem.addView(view);
        }
    }

    /**
     * Supplies layouts and binding for the right-hand goods pane. It is an inner class because its
     * tap handlers change the activity's cart counter, badge and animation fields.
     */
    private class Right_adapter implements ILinkageSecondaryAdapterConfig<MyGroupedItem.ListBean> {

        private Context mContext;

        @Override
        public void setContext(Context context) {
            mContext = context;
        }

        /**
         * Returns 0 for the grid layout and the footer layout, giving a layout id only for the
         * linear item, its header and the span count.
         */
        @Override
        public int getGridLayoutId() {
            return 0;
        }

        @Override
        public int getSpanCountOfGridMode() {
            return SPAN_COUNT_FOR_GRID_MODE;
        }

        @Override
        public int getHeaderTextViewId() {
            return R.id.secondary_header;
        }

        @Override
        public int getLinearLayoutId() {
            return R.layout.item_right_shangpin;
        }

        @Override
        public int getHeaderLayoutId() {
            return R.layout.default_adapter_linkage_secondary_header;
        }

        @Override
        public int getFooterLayoutId() {
            return 0;
        }

        /**
         * Binds one goods row. Every bind adds a fresh set of layout and click listeners to the
         * row's recycled views, and each handler reads and writes this bind's item.
         */
        @Override
        public void onBindViewHolder(LinkageSecondaryViewHolder holder, final BaseGroupedItem<MyGroupedItem.ListBean> item, final int position) {
            TextView tv_desc = holder.getView(R.id.tv_desc);
            TextView itemright = holder.getView(R.id.tv_itemright);
            itemright.setText(item.info.getName());
            tv_desc.setText(item.info.getDesc());
            TextView tv_price = holder.getView(R.id.tv_price);
            tv_price.setText("¥ " + item.info.getPrice());
            LinearLayout ll_item = holder.getView(R.id.ll_item);
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The detail screen takes the hot-list bean type, so the row's fields are
                    // copied one by one into a new instance of it.
                    mercGoodsInfo_bean.DataBean.HotListBean.ListBean goods_bean = new mercGoodsInfo_bean.DataBean.HotListBean.ListBean();
                    goods_bean.setName(item.info.getName());
                    goods_bean.setDesc(item.info.getDesc());
                    goods_bean.setGoodsId(item.info.getGoodsId());
                    goods_bean.setGoodsNum(item.info.getGoodsNum());
                    goods_bean.setInventory(item.info.getInventory());
                    goods_bean.setPic(item.info.getPic());
                    goods_bean.setMarketPrice(item.info.getMarketPrice());
                    goods_bean.setPrice(item.info.getPrice());
                    Intent intent = new Intent(AppbarlayoutActivity.this, ShopsDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", goods_bean);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1000);
                }
            });
            ImageView iv_shangping = holder.getView(R.id.iv_shangping);
            // Rows here use a rounding value of 5, while the hot cards and the merchant picture
            // use 0.
            TheUtils.loadRound_CenterCrop_Image(mContext, item.info.getPic(), iv_shangping, 5);
            final TextView tv_goods_count = holder.getView(R.id.tv_goods_count);
            final ImageView iv_add_car = holder.getView(R.id.iv_add_car);
            final ImageView iv_remove_car = holder.getView(R.id.iv_remove_car);
            // A recycled holder may still show the previous item's count, so visibility is set on
            // both paths.
            if (item.info.getGoodsNum() <= 0) {
                iv_remove_car.setVisibility(View.GONE);
                tv_goods_count.setVisibility(View.GONE);
            } else {
                tv_goods_count.setText(item.info.getGoodsNum() + "");
                iv_remove_car.setVisibility(View.VISIBLE);
                tv_goods_count.setVisibility(View.VISIBLE);
            }

            // Stores this row's add-button edge in the same shared field the hot row uses.
            iv_add_car.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    addLeft = iv_add_car.getLeft();
                    iv_add_car.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            iv_add_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The same limit as the hot row: this item's inventory is compared with
                        // its own count in the cart.
                        if (item.info.getInventory() > item.info.getGoodsNum()) {
                            int goods_count = item.info.getGoodsNum() + 1;
                            mgoodsNum += 1;
                            if (mgoodsNum > 0) {
                                tv_goods_count.setVisibility(View.VISIBLE);
                                tv_shopping_cart_count.setVisibility(View.VISIBLE);
                            }
                            tv_shopping_cart_count.setText(String.valueOf(mgoodsNum));
                            if (goods_count == 1) {
                                iv_remove_car.setVisibility(View.VISIBLE);
                                animOpen(iv_remove_car);
                            }
                            addGoods2CartAnim(iv_add_car);
                            tv_goods_count.setText(String.valueOf(goods_count));
                            item.info.setGoodsNum(goods_count);
                            Http_addGoodsCache(item.info.getGoodsId() + "", goods_count + "");
                        } else {
                            Toast.makeText(AppbarlayoutActivity.this, "库存不足", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                }
            });
            iv_remove_car.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    reduceLeft = iv_remove_car.getLeft();
                    iv_remove_car.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            iv_remove_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Follows the same count rules as the hot row: 0 closes the button, below 0 is
                    // raised to 0 with no change to the total, anything else takes one off.
                    int goods_count = item.info.getGoodsNum() - 1;
                    if (goods_count == 0) {
                        animClose(iv_remove_car);
                        tv_goods_count.setText("");
                        mgoodsNum -= 1;
                    } else if (goods_count < 0) {
                        goods_count = 0;
                    } else {
                        mgoodsNum -= 1;
                        tv_goods_count.setText(String.valueOf(goods_count));
                    }
                    if (mgoodsNum <= 0) {
                        mgoodsNum = 0;
                        tv_shopping_cart_count.setText("0");
                        tv_shopping_cart_count.setVisibility(View.INVISIBLE);
                    } else {
                        tv_shopping_cart_count.setText(String.valueOf(mgoodsNum));
                        tv_shopping_cart_count.setVisibility(View.VISIBLE);
                    }
                    // The item in the linked list keeps the new count, so a later rebind of this
                    // row shows it.
                    item.info.setGoodsNum(goods_count);
                    Http_addGoodsCache(item.info.getGoodsId() + "", goods_count + "");
                }
            });
        }

        @Override
        public void onBindFooterViewHolder(LinkageSecondaryFooterViewHolder holder, BaseGroupedItem<MyGroupedItem.ListBean> item, int position) {

        }

        @Override
        public void onBindHeaderViewHolder(LinkageSecondaryHeaderViewHolder holder, BaseGroupedItem<MyGroupedItem.ListBean> item, int position) {
            // Shows the group title stored on the header item.
            TextView tv_group = holder.getView(R.id.secondary_header);
            tv_group.setText(item.header);
        }
    }

    /**
     * Left-hand group list. It is static because it needs only its context and the marquee
     * constants.
     */
    public static class Left_adapter implements ILinkagePrimaryAdapterConfig {

        private Context mContext;

        @Override
        public void setContext(Context context) {
            mContext = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_left_shangpin;
        }

        @Override
        public int getGroupTitleViewId() {
            return R.id.tv_itemleft;
        }

        @Override
        public int getRootViewId() {
            return R.id.layout_group;
        }

        @Override
        public void onBindViewHolder(LinkagePrimaryViewHolder holder, boolean selected, String title, int position) {
            TextView tv_title = (TextView) holder.mGroupTitle;
            tv_title.setText(title);
            // The selected group gets a white background and every other group gets the page
            // background color.
            tv_title.setBackgroundColor(mContext.getResources().getColor(selected ? R.color.white : R.color.bg_color));
            tv_title.setTextColor(mContext.getResources().getColor(R.color.black));
            //选中项跑马灯滚动，未选中项末尾省略
            tv_title.setEllipsize(selected ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            // A TextView marquee scrolls only while the view has focus, so focus is enabled just
            // for the selected title.
            tv_title.setFocusable(selected);
            tv_title.setFocusableInTouchMode(selected);
            // -1 makes the selected title's marquee repeat without end, and 0 stops it for the
            // others.
            tv_title.setMarqueeRepeatLimit(selected ? MARQUEE_REPEAT_LOOP_MODE : MARQUEE_REPEAT_NONE_MODE);
        }

        @Override
        public void onItemClick(View v, String title, int position) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, including a cancel, reloads goods and cart data so the counts from the
        // detail screen show here.
        if (requestCode == 1000) {
            Http_mercGoodsInfo();
        }
    }

    /**
     * Sends one item's absolute cart count along with the merchant, company and token. The reply's
     * price becomes the new total, and its goods count replaces the badge text.
     */
    public void Http_addGoodsCache(String goodId, String num) {
        LogUtils.e("ggg", "token===" + token);
        OkHttpUtils
                .post()
                .url(TheNote.addGoodsCache)
                .addHeader("token", token)
                .addParams("mercId", mercId)
                .addParams("comId", comId)
                .addParams("goodsId", goodId)
                .addParams("goodsNum", num)
                .build()
                .execute(new GenericsCallback<addGoodsCache_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only logs; the local counts already changed by the tap
                        // stay as they are.
                        LogUtils.e("ggg", "=======" + e.getMessage());
                    }


                    @Override
                    public void onResponse(addGoodsCache_bean response, int id) {
                        LogUtils.e("ggg", "添加购物车======" + response);
                        if (response.getCode() == 2000) {
                            // An empty price sets the total to zero, which blocks the order
                            // buttons until a later reply has a price; in that case the badge is
                            // left as the tap set it.
                            if (!TextUtils.isEmpty(response.getData().getPrice())) {
                                mprice = Double.parseDouble(response.getData().getPrice());
                                tv_mprice.setText("¥ " + response.getData().getPrice());
                                tv_shopping_cart_count.setVisibility(View.VISIBLE);
                                tv_shopping_cart_count.setText(response.getData().getGoodsNum() + "");
                            } else {
                                mprice = 0.00;
                                tv_mprice.setText("¥ 0");
                            }
                        } else {
                            // A non-2000 reply shows the server's message and keeps the previous
                            // price.
                            Toast.makeText(AppbarlayoutActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Slides the remove button out from over the add button to its own place while it turns half a
     * turn. For example, with addLeft 300 and reduceLeft 200 it starts 100 pixels to the right.
     */
    public void animOpen(ImageView mImg) {
        AnimatorSet animatorSet = new AnimatorSet();
        //飞入动画――属性动画
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(mImg, "translationX", addLeft - reduceLeft, 0);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(mImg, "rotation", 0, 180);
        animatorSet.play(transAnimator).with(rotationAnimator);
        animatorSet.setDuration(TIME).start();
    }

    /**
     * Reverses the open slide toward the add button, then hides the button.
     */
    public void animClose(final ImageView mImg) {
        AnimatorSet animatorSet = new AnimatorSet();
        //飞出动画――属性动画
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(mImg, "translationX", 0, addLeft - reduceLeft);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(mImg, "rotation", 0, 180);
        animatorSet.play(transAnimator).with(rotationAnimator);
        animatorSet.setDuration(TIME).start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets the offset with a zero-length animation before hiding, so the next open
                // starts from the button's own layout position.
                ObjectAnimator transAnimator1 = ObjectAnimator.ofFloat(mImg, "translationX", addLeft - reduceLeft, 0);
                transAnimator1.setDuration(0);
                transAnimator1.start();
                mImg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 点击加入购物车，显示小圆点动画
     */
    public void addGoods2CartAnim(ImageView mag) {
        //在起始位置创建一个小圆点
        final ImageView goods = new ImageView(this);
        // The dot is 24 dp square and is added to the overlay with default layout params, so it
        // rests at the parent's top-left and is moved only by translation.
        goods.setImageResource(R.mipmap.iv_rightaddcar);
        int dianheight = TheUtils.dip2px(this, 24);
        int dianwidth = TheUtils.dip2px(this, 24);
        goods.setLayoutParams(new ViewGroup.LayoutParams(dianwidth, dianheight));
        mCoordinatorLayout.addView(goods);

        /**
         * 获取parent起始坐标
         */
        int[] parentLocation = new int[2];
        // Window coordinates of the overlay, start button and cart icon are taken so that both
        // ends of the path can be made relative to the overlay.
        mCoordinatorLayout.getLocationInWindow(parentLocation);
        /**
         * 获取起始坐标
         */
        int startLoc[] = new int[2];
        mag.getLocationInWindow(startLoc);
        /**
         * 终点的坐标
         */
        int endLoc[] = new int[2];
        iv_shopping_cart.getLocationInWindow(endLoc);
        //计算动画位置坐标
        int startX = startLoc[0] - parentLocation[0];
        int startY = startLoc[1] - parentLocation[1];

        int endX = endLoc[0] - parentLocation[0];
        int endY = endLoc[1] - parentLocation[1];
        /**
         * 二阶贝塞尔 属性动画
         */
        final Path mPath = new Path();
        mPath.moveTo(startX, startY);
        // The control point sits level with the start at the horizontal midpoint, so the dot first
        // moves sideways and then curves down toward the cart.
        mPath.quadTo((startX + endX) / 2, startY, endX, endY);
        //使用ValueAnimator实现效果
        final PathMeasure pathMeasure = new PathMeasure(mPath, false);
        // The animated value runs over the path's length in pixels, and each frame converts it
        // back to a point with getPosTan.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        int w = Math.abs(startX - endX);
        int h = Math.abs(startY - endY);
        // The duration scales with the straight distance at 0.3 ms per pixel; a 600 by 800 gap
        // gives 1000 pixels and 300 ms.
        valueAnimator.setDuration((int) (0.3 * Math.sqrt(w * w + h * h)));
        //开始执行动画
        valueAnimator.start();
        //动画插值器――非线性
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        //动画运行时逐帧更新小圆点位置
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //运行进度 测量长度
                float value = (Float) animation.getAnimatedValue();
                //得到小圆点位置坐标
                pathMeasure.getPosTan(value, mCurrentPosition, null);
                //为小圆点设置位移
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        //动画状态监听器
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the dot and sets the badge to the current total after the flight ends.
                mCoordinatorLayout.removeView(goods);
                tv_shopping_cart_count.setText(String.valueOf(mgoodsNum));
            }
        });
    }
}
