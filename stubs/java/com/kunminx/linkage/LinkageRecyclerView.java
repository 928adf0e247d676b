// Stand-in for com.kunminx.linkage.LinkageRecyclerView (the Linkage-RecyclerView library), which
// is not served. Written from its callers (AppbarlayoutActivity, DetailsFragment).
package com.kunminx.linkage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig;
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Two linked lists: the group titles on the left, and on the right every group's header row
 * followed by its items. Tapping a title scrolls the right list to that group; scrolling the right
 * list selects the title of the group at its top.
 */
public class LinkageRecyclerView<T> extends RelativeLayout {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final RecyclerView mPrimaryList;
    private final RecyclerView mSecondaryList;
    private final LinearLayoutManager mSecondaryLayoutManager;

    private List<BaseGroupedItem<T>> mItems;
    /** Title of each group, in order. */
    private final List<String> mGroupTitles = new ArrayList<>();
    /** Position in mItems of each group's header. */
    private final List<Integer> mHeaderPositions = new ArrayList<>();
    /** Group of each position in mItems; -1 before the first header. */
    private int[] mGroupOfPosition;
    private int mSelectedGroup;
    /** Set when a title tap scrolls the right list, so that scroll does not pick another title; a drag clears it. */
    private boolean mScrollingToGroup;

    public LinkageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.linkage_view, this);
        mPrimaryList = findViewById(R.id.linkage_primary);
        mSecondaryList = findViewById(R.id.linkage_secondary);
        mPrimaryList.setLayoutManager(new LinearLayoutManager(context));
        mSecondaryLayoutManager = new LinearLayoutManager(context);
        mSecondaryList.setLayoutManager(mSecondaryLayoutManager);
        mSecondaryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mScrollingToGroup = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int first = mSecondaryLayoutManager.findFirstVisibleItemPosition();
                if (!mScrollingToGroup && first != RecyclerView.NO_POSITION) {
                    selectGroup(mGroupOfPosition[first]);
                }
            }
        });
    }

    /**
     * Whether a title tap scrolls the right list smoothly or jumps. Its only caller turns smooth
     * scrolling off, so the stand-in always jumps.
     */
    public void setScrollSmoothly(boolean scrollSmoothly) {
    }

    /**
     * Shows {@code items} (each group's header item followed by its items) and selects the first
     * group. Calling it again replaces what is shown.
     */
    public void init(List<BaseGroupedItem<T>> items, ILinkagePrimaryAdapterConfig primaryConfig,
                     ILinkageSecondaryAdapterConfig<T> secondaryConfig) {
        primaryConfig.setContext(getContext());
        secondaryConfig.setContext(getContext());
        mItems = items;
        mGroupTitles.clear();
        mHeaderPositions.clear();
        mGroupOfPosition = new int[mItems.size()];
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).isHeader) {
                mGroupTitles.add(mItems.get(i).header);
                mHeaderPositions.add(i);
            }
            mGroupOfPosition[i] = mGroupTitles.size() - 1;
        }
        mSelectedGroup = 0;
        mScrollingToGroup = false;
        mPrimaryList.setAdapter(new PrimaryAdapter(primaryConfig));
        mSecondaryList.setAdapter(new SecondaryAdapter(secondaryConfig));
    }

    private void selectGroup(int group) {
        if (group == mSelectedGroup) {
            return;
        }
        mSelectedGroup = group;
        mPrimaryList.getAdapter().notifyDataSetChanged();
        mPrimaryList.scrollToPosition(group);
    }

    private class PrimaryAdapter extends RecyclerView.Adapter<LinkagePrimaryViewHolder> {
        private final ILinkagePrimaryAdapterConfig mConfig;

        PrimaryAdapter(ILinkagePrimaryAdapterConfig config) {
            mConfig = config;
        }

        @Override
        public LinkagePrimaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mConfig.getLayoutId(), parent, false);
            final LinkagePrimaryViewHolder holder = new LinkagePrimaryViewHolder(view, mConfig.getGroupTitleViewId());
            view.findViewById(mConfig.getRootViewId()).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    selectGroup(position);
                    mScrollingToGroup = true;
                    mSecondaryLayoutManager.scrollToPositionWithOffset(mHeaderPositions.get(position), 0);
                    mConfig.onItemClick(v, mGroupTitles.get(position), position);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(LinkagePrimaryViewHolder holder, int position) {
            mConfig.onBindViewHolder(holder, position == mSelectedGroup, mGroupTitles.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mGroupTitles.size();
        }
    }

    /**
     * The right list has only header and item rows; no header stays pinned at its top, unlike the
     * library, which floats the current group's header there.
     */
    private class SecondaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ILinkageSecondaryAdapterConfig<T> mConfig;

        SecondaryAdapter(ILinkageSecondaryAdapterConfig<T> config) {
            mConfig = config;
        }

        @Override
        public int getItemViewType(int position) {
            return mItems.get(position).isHeader ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_HEADER) {
                return new LinkageSecondaryHeaderViewHolder(inflater.inflate(mConfig.getHeaderLayoutId(), parent, false));
            }
            return new LinkageSecondaryViewHolder(inflater.inflate(mConfig.getLinearLayoutId(), parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BaseGroupedItem<T> item = mItems.get(position);
            if (item.isHeader) {
                mConfig.onBindHeaderViewHolder((LinkageSecondaryHeaderViewHolder) holder, item, position);
            } else {
                mConfig.onBindViewHolder((LinkageSecondaryViewHolder) holder, item, position);
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
