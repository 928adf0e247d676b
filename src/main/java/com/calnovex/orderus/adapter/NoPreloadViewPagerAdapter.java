/*
 * Pages a ViewPager through a list of ready-made BaseFragment instances that are reused. Pages
 * leaving the window are hidden instead of removed, and instantiateItem shows them again. Because
 * fragments stay attached after first display, only pages the user has reached are ever added.
 * Titles come from an optional array parallel to the list.
 */
package com.calnovex.orderus.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.calnovex.orderus.fragment.BaseFragment;

import java.util.List;

public class NoPreloadViewPagerAdapter extends FragmentStatePagerAdapter {
    public List<BaseFragment> list;
    private String[] tableTexts = null;
    public FragmentManager fm;

    public NoPreloadViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public NoPreloadViewPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm);
        this.fm = fm;
        this.list = list;
    }

    public NoPreloadViewPagerAdapter(FragmentManager fm, List<BaseFragment> list, String[] tableTexts) {
        super(fm);
        this.fm = fm;
        this.list = list;
        this.tableTexts = tableTexts;
    }


    @Override
    public BaseFragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public BaseFragment instantiateItem(ViewGroup viewGroup, int position) {
        BaseFragment fragment = (BaseFragment) super.instantiateItem(viewGroup, position);

        // Reverses the hide done by destroyItem. A state-loss commit avoids an exception after the
        // host saves its state.
        fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        BaseFragment fragment = list.get(position);
        // This plain commit throws IllegalStateException if it runs after the host state is saved,
        // unlike the show in instantiateItem.
        fm.beginTransaction().hide(fragment).commit();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        if (tableTexts != null) {
            // The array needs an entry for each position up to getCount() minus one.
            return tableTexts[position];
        } else {
            return super.getPageTitle(position);
        }
    }
}
