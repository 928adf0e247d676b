/*
 * Pages a ViewPager through a list of header-scroll fragments that are built ahead of time and
 * reused. getItem returns list entries, instantiateItem shows the fragment the base class
 * attaches, and destroyItem hides it rather than removing it. As a result, every visited page
 * stays in the fragment manager. Page titles come from an optional array that runs parallel to the
 * list.
 */
package com.calnovex.orderus.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class DetailsViewPagerAdapter extends FragmentStatePagerAdapter {
    public List<HeaderViewPagerFragment> list;
    private String[] tableTexts = null;
    public FragmentManager fm;

    public DetailsViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public DetailsViewPagerAdapter(FragmentManager fm, List<HeaderViewPagerFragment> list) {
        super(fm);
        this.fm = fm;
        this.list = list;
    }

    public DetailsViewPagerAdapter(FragmentManager fm, List<HeaderViewPagerFragment> list, String[] tableTexts) {
        super(fm);
        this.fm = fm;
        this.list = list;
        this.tableTexts = tableTexts;
    }


    @Override
    public HeaderViewPagerFragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public HeaderViewPagerFragment instantiateItem(ViewGroup viewGroup, int position) {
        HeaderViewPagerFragment fragment = (HeaderViewPagerFragment) super.instantiateItem(viewGroup, position);
        // Shows the page again in case destroyItem hid it earlier. Allowing state loss stops this
        // from throwing once the host state is saved.
        fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base destroyItem is never called, so the fragment is only hidden and stays added.
        HeaderViewPagerFragment fragment = list.get(position);
        fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        if (tableTexts != null) {
            // The array must hold at least getCount() entries.
            return tableTexts[position];
        } else {
            return super.getPageTitle(position);
        }
    }
}
