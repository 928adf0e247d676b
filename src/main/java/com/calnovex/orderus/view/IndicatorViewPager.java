/*
 * Both links are made in the constructor: the indicator's tap listener turns the pager with
 * animation, and a page-change listener passes scroll fractions and selected pages back to the
 * indicator. setAdapter gives both views the same adapter, so pages and tabs come from one
 * getCount.
 */
package com.calnovex.orderus.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Joins an Indicator with a ViewPager: tapping a tab turns the pager, and turning the pager moves
 * the indicator.
 */
public class IndicatorViewPager {
    private Indicator indicatorView;
    private ViewPager viewPager;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicatorView = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int select) {
                // Only the pager moves here; the indicator follows through onPageScrolled and
                // onPageSelected below.
                IndicatorViewPager.this.viewPager.setCurrentItem(select, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                indicatorView.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        // The indicator needs the adapter to build its tabs, one per getCount.
        indicatorView.setAdapter(adapter);
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        // The indicator is also set directly, so its tabs match item at once without waiting for
        // the listener's callback.
        indicatorView.setCurrentItem(item);
    }

    /**
     * The pager's adapter: one fragment page and one tab view per position.
     */
    public static abstract class IndicatorFragmentPagerAdapter extends FragmentPagerAdapter {

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come from getFragmentForPage, which subclasses implement alongside
            // getViewForTab.
            return getFragmentForPage(position);
        }

        public abstract View getViewForTab(int position, View convertView, ViewGroup container, int index);

        public abstract Fragment getFragmentForPage(int position);
    }
}
