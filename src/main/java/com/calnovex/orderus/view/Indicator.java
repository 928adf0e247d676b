package com.calnovex.orderus.view;

import android.view.View;

/**
 * A row of tabs, one per page, with a ScrollBar under the selected tab. IndicatorViewPager feeds it
 * the tabs and the pager's scrolling and hears which tab was tapped.
 */
public interface Indicator {

    /**
     * Called when a tab is tapped.
     */
    interface OnItemSelectedListener {
        /**
         * select is the 0-based tab position, the same index as the pager page.
         */
        void onItemSelected(int select);
    }

    /**
     * Styles a tab for its selected or unselected state.
     */
    interface OnTransitionListener {
        void onTransition(View view, boolean selected);
    }

    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(OnTransitionListener listener);

    void setScrollBar(ScrollBar scrollBar);

    /**
     * Marks the selected tab and snaps the bar there with no offset.
     */
    void setCurrentItem(int item);

    /**
     * positionOffset is in [0, 1), the fraction of the way from position toward the next page.
     */
    void onPageScrolled(int position, float positionOffset);
}
