/*
 * Shows a full-screen pager of images whose URLs arrive as one comma-separated string, starting at
 * the index given in the intent. Each page is an ImageDetailFragment built from its own URL and
 * the first URL. The indicator text comes from a format string taking the 1-based page and the
 * count, and is updated on each page change. The current page is saved with the instance state
 * and, after recreation, used instead of the intent index.
 */
package com.calnovex.orderus.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.calnovex.orderus.R;
import com.calnovex.orderus.fragment.ImageDetailFragment;
import com.calnovex.orderus.view.HackyViewPager;

import java.util.Arrays;
import java.util.List;

public class ImagePagerActivity extends FragmentActivity {
    /**
     * Takes one string of URLs joined by commas, not an array; it must be present, because split
     * is called on it directly.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
    private static final String STATE_POSITION = "STATE_POSITION";
    private String Strurl;
    List<String> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .navigationBarColorInt(Color.WHITE)
                .init();
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarDarkIcon(true, 0.2f)
                .init();
        setContentView(R.layout.image_detail_pager);
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        Strurl = getIntent().getStringExtra(EXTRA_IMAGE_URLS);
        String urls[] = Strurl.split(",");
        // Arrays.asList gives a fixed-size list backed by urls, so the adapter's list cannot be
        // added to or removed from.
        list = Arrays.asList(urls);
        mPager = findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), list);
        mPager.setAdapter(mAdapter);
        indicator = findViewById(R.id.indicator);

        // The format arguments are the 1-based current page, then the page count.
        CharSequence text = getString(R.string.viewpager_indicator, 1, list.size());
        indicator.setText(text);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                CharSequence text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
            }

        });
        // A saved position takes precedence over the index passed in the intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * FragmentStatePagerAdapter keeps state only for nearby pages, so pages far from the current
     * one are rebuilt through getItem when they come back into range.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public List<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, List<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Every page receives its own URL together with the first URL of the list.
            return ImageDetailFragment.newInstance(fileList.get(position), fileList.get(0));
        }

    }

}
