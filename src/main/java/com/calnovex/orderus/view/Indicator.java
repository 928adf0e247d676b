package com.calnovex.orderus.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * A row of tabs, one per page, with a ScrollBar under the selected tab. IndicatorViewPager feeds it
 * the tabs and the pager's scrolling and hears which tab was tapped.
 */
public interface Indicator {

    /**
     * Makes the tab views.
     */
    interface IndicatorAdapter {
        int getCount();

        View getView(int position, View convertView, ViewGroup parent);
    }

    /**
     * Called when a tab is tapped.
     */
    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /**
     * Styles a tab for its selected or unselected state.
     */
    interface OnTransitionListener {
        void onTransition(View view, int position, boolean selected);
    }

    void setAdapter(IndicatorAdapter adapter);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(OnTransitionListener listener);

    void setScrollBar(ScrollBar scrollBar);

    void setCurrentItem(int item, boolean anim);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
