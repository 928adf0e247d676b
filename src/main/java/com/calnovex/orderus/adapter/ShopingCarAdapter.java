package com.calnovex.orderus.adapter;

import android.content.Context;

import com.bridarex.library.pullrecyclerview.BaseRecyclerAdapter;
import com.bridarex.library.pullrecyclerview.BaseViewHolder;

import java.util.List;

/**
 * Binds nothing yet, so rows show the layout as inflated, whatever the list holds.
 */
public class ShopingCarAdapter extends BaseRecyclerAdapter<String> {
    private Context mContext;
    private List<String> mData;

    public ShopingCarAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mData = datas;

    }

    @Override
    protected void convert_item(BaseViewHolder holder, String item, int position) {
    }
}
