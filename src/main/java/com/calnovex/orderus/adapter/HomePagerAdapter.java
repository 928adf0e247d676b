/*
 * Binds merchant rows showing a logo, name, ordering hours and phone number, and opens
 * AppbarlayoutActivity for the tapped merchant. The bean is final, so the click listener captures
 * the exact item bound to that row.
 */
package com.calnovex.orderus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bridarex.library.pullrecyclerview.BaseRecyclerAdapter;
import com.bridarex.library.pullrecyclerview.BaseViewHolder;
import com.calnovex.orderus.R;
import com.calnovex.orderus.activitys.AppbarlayoutActivity;
import com.calnovex.orderus.bean.orderMercList_bean;
import com.calnovex.orderus.utils.TheUtils;

import java.util.List;

public class HomePagerAdapter extends BaseRecyclerAdapter<orderMercList_bean.DataBean> {
    private Context mContext;
    private List<orderMercList_bean.DataBean> mData;

    public HomePagerAdapter(Context context, int layoutId, List<orderMercList_bean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mData = datas;

    }

    @Override
    protected void convert_item(BaseViewHolder holder, final orderMercList_bean.DataBean bean, int position) {
        ImageView iv_logo = holder.getView().findViewById(R.id.iv_logo);
        // Loads the logo center-cropped into a rounded image through the shared helper, passing
        // 10.
        TheUtils.loadRound_CenterCrop_Image(mContext, bean.getLogo(), iv_logo, 10);
        holder.setText(R.id.tv_name, bean.getName());
        // Joins start and end times with a hyphen behind a fixed label, so a start of "09:00" and
        // an end of "21:00" give the label followed by "09:00-21:00".
        holder.setText(R.id.tv_time, "点餐时间：" + bean.getStartTime() + "-" + bean.getEndTime());
        holder.setText(R.id.tv_mobile, "联系电话：" + bean.getMobile());

        holder.getView().findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AppbarlayoutActivity.class);
                // Concatenating with "" sends the id as a String, so a merchant id of 42 arrives
                // as "42" and must be read with getStringExtra.
                intent.putExtra("mercId", "" + bean.getMercid());
                mContext.startActivity(intent);
            }
        });

    }
}
