/*
 * Builds a detail screen from a mercGoodsInfo_bean passed through the fragment arguments: a
 * horizontal strip of fixed-size item views and a two-pane LinkageRecyclerView. onCreateView looks
 * up the views, reads the response, then initView fills the strip and flattens the response's
 * grouped lists into header and child items. Those items drive both panes, the left one through
 * AppbarlayoutActivity.Left_adapter and the right one through the inner Right_adapter. The
 * ScrollView found here is the one reported as this fragment's scrollable view.
 */
package com.calnovex.orderus.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridarex.library.Utils.LogUtils;
import com.calnovex.orderus.R;
import com.calnovex.orderus.activitys.AppbarlayoutActivity;
import com.calnovex.orderus.adapter.HeaderViewPagerFragment;
import com.calnovex.orderus.bean.MyGroupedItem;
import com.calnovex.orderus.bean.mercGoodsInfo_bean;
import com.calnovex.orderus.utils.MySpacesItemDecoration;
import com.calnovex.orderus.utils.WHManager;
import com.kunminx.linkage.LinkageRecyclerView;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig;

import java.util.ArrayList;
import java.util.List;

public class DetailsFragment extends HeaderViewPagerFragment {
    private LinkageRecyclerView linkage;

    private List<MyGroupedItem> item_left;
    private static final int MARQUEE_REPEAT_NONE_MODE = 0;
    private static final int MARQUEE_REPEAT_LOOP_MODE = -1;
    private static final int SPAN_COUNT_FOR_GRID_MODE = 2;
    private LinearLayout ll_additem;
    private MySpacesItemDecoration spacesItemDecoration;
    private ScrollView scrollView;
    private mercGoodsInfo_bean mresponse;
    public DetailsFragment() {

    }

    /**
     * Android recreates fragments through the no-argument constructor, so the response goes into
     * the arguments, which it hands back to the new fragment.
     */
    @SuppressLint("ValidFragment")
    public DetailsFragment(mercGoodsInfo_bean response) {
        Bundle args = new Bundle();
        args.putSerializable("response", response);
        setArguments(args);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_works, container, false);
         scrollView=view.findViewById(R.id.scrollView);
        linkage = view.findViewById(R.id.linkage);
        ll_additem = view.findViewById(R.id.ll_additem);
        // Requires arguments holding a "response" entry; the no-argument constructor alone sets
        // none.
        mresponse = (mercGoodsInfo_bean) getArguments().getSerializable("response");
        // Must run after the views are found and mresponse is read, because both Init_Horizontal
        // and Init_Data use them.
        initView();

        return view;
    }

    private void initView() {
        item_left = new ArrayList<>();
        spacesItemDecoration = new MySpacesItemDecoration(26);
        List<String> stringList = new ArrayList<>();
        stringList.add("aaaa");
        stringList.add("aaaa");
        stringList.add("aaaa");
        stringList.add("aaaa");
        stringList.add("aaaa");
        stringList.add("aaaa");
        stringList.add("aaaa");
        stringList.add("aaaa");
        stringList.add("aaaa");
        // Init_Horizontal uses only the list's size, so these nine entries produce nine item
        // views.
        Init_Horizontal(stringList);
        Init_Data();
    }

    private void Init_Data() {
        // Flattens each group into one header item carrying the group title, followed by one child
        // item per entry. For example, groups with 3 and 2 entries give 7 items: header, 3
        // children, header, 2 children.
        for (int i = 0; i < mresponse.getData().getOtherList().size(); i++) {
            MyGroupedItem headerItem = new MyGroupedItem(true, mresponse.getData().getOtherList().get(i).getTitle());
            item_left.add(headerItem);
            for (int j = 0; j < mresponse.getData().getOtherList().get(i).getList().size(); j++) {
                // Each child keeps its group title as well as its own name. copyData then fills in
                // the remaining fields from the response entry.
                MyGroupedItem.ListBean listBean = new MyGroupedItem.ListBean(mresponse.getData().getOtherList().get(i).getList().get(j).getName(), mresponse.getData().getOtherList().get(i).getTitle());
                listBean.copyData(mresponse.getData().getOtherList().get(i).getList().get(j));
                MyGroupedItem childItem = new MyGroupedItem(listBean);
                item_left.add(childItem);
            }
        }
        LogUtils.e("ggg","数据1111===="+item_left.size());
        Right_adapter right_adapter = new Right_adapter();
        right_adapter.setContext(getContext());
        // Both panes share item_left; the left pane uses the adapter defined in
        // AppbarlayoutActivity.
        linkage.init(item_left, new AppbarlayoutActivity.Left_adapter(), right_adapter);
    }

    private void Init_Horizontal(List<String> list) {
        // Clearing first keeps repeated calls from stacking extra copies of the strip.
        ll_additem.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_top_shangping, ll_additem, false);
            ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
            // getContext() must be an Activity for this cast. Each item is one third of the first
            // value WHManager.getWindowWH returns; if that value is 1080, the item is 360 wide and
            // its image 360 by 540.
            layoutParams.width = WHManager.getWindowWH((Activity) getContext())[0] / 3;
            inflate.setLayoutParams(layoutParams);
            ImageView root = inflate.findViewById(R.id.item_img);
            ViewGroup.LayoutParams rootlp = root.getLayoutParams();
            rootlp.width = WHManager.getWindowWH((Activity) getContext())[0] / 3;
            rootlp.height = WHManager.getWindowWH((Activity) getContext())[0] / 2;
            root.setLayoutParams(rootlp);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            ll_additem.addView(inflate);
        }
    }

    //右侧列表内容的adapter
    private class Right_adapter implements ILinkageSecondaryAdapterConfig<MyGroupedItem.ListBean> {
        private Context mContext;

        @Override
        public void setContext(Context context) {
            mContext = context;
        }

        @Override
        public void onBindViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<MyGroupedItem.ListBean> item, int position) {
            TextView itemright = holder.getView(R.id.tv_itemright);
            // item.info is the ListBean built for that child in Init_Data.
            itemright.setText(item.info.getName());
        }

        @Override
        public void onBindHeaderViewHolder(LinkageSecondaryHeaderViewHolder holder, BaseGroupedItem<MyGroupedItem.ListBean> item, int position) {
            TextView tv_group = holder.getView(R.id.secondary_header);
            // item.header is the group title given to the header item in Init_Data.
            tv_group.setText(item.header);
        }

        @Override
        public void onBindFooterViewHolder(LinkageSecondaryFooterViewHolder holder, BaseGroupedItem<MyGroupedItem.ListBean> item, int position) {

        }

        @Override
        public int getFooterLayoutId() {
            return 0;
        }

        @Override
        public int getGridLayoutId() {
            return 0;
        }

        @Override
        public int getHeaderLayoutId() {
            // The header text view id below must exist in this header layout.
            return R.layout.default_adapter_linkage_secondary_header;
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
        public int getSpanCountOfGridMode() {
            // Two columns are used whenever the linkage list is in grid mode.
            return SPAN_COUNT_FOR_GRID_MODE;
        }

    }

    @Override
    public View getScrollableView() {
        // Reports the ScrollView looked up in onCreateView as this fragment's scrollable view.
        return scrollView;
    }
}
