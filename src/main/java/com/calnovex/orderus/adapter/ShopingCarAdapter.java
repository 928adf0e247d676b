/*
 * Fills each cart row from a goods entry by loading its picture and writing name, count and price
 * as text.
 */
package com.calnovex.orderus.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bridarex.library.pullrecyclerview.BaseRecyclerAdapter;
import com.bridarex.library.pullrecyclerview.BaseViewHolder;
import com.calnovex.orderus.R;
import com.calnovex.orderus.bean.goodsCache_bean;
import com.calnovex.orderus.utils.TheUtils;

import java.util.List;

/**
 * One row per goods line of the cart: its picture, name, count and price.
 */
public class ShopingCarAdapter extends BaseRecyclerAdapter<goodsCache_bean.DataBean.ListBean> {
    private Context mContext;
    private List<goodsCache_bean.DataBean.ListBean> mData;

    public ShopingCarAdapter(Context context, int layoutId, List<goodsCache_bean.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mData = datas;

    }

    @Override
    protected void convert_item(BaseViewHolder holder, goodsCache_bean.DataBean.ListBean item, int position) {
        // Uses the same image helper as the merchant list, but passes 0 where that list passes 10.
        // The view lookup is cast, so R.id.iv_pic must be an ImageView.
        TheUtils.loadRound_CenterCrop_Image(mContext, item.getPic(), (ImageView) holder.getView(R.id.iv_pic), 0);
        holder.setText(R.id.tv_goodName, item.getGoodName());
        // Prefixes the count, so 3 shows as "x 3".
        holder.setText(R.id.tv_goodsNum, "x " + item.getGoodsNum());
        // The price is concatenated as returned, with no rounding or formatting, so a value of
        // 12.5 shows as "¥ 12.5".
        holder.setText(R.id.tv_goodsPrice, "¥ " + item.getGoodsPrice());
    }
}
