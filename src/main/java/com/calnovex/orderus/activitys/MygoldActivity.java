/*
 * Wallet screen that shows the balance passed in as the "wallet" extra above two tabbed fragment
 * pages, titled from TITLES. setData links the Indicator tab strip to the ViewPager through an
 * IndicatorViewPager, gives it TabAdapter, selects tab 0 and attaches a ColorBar scroll bar sized
 * in dp. TabAdapter creates each page's fragment on first request and keeps it in a field, so
 * later requests get the same instance.
 */
package com.calnovex.orderus.activitys;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovex.orderus.R;
import com.calnovex.orderus.fragment.GoldFragmentone;
import com.calnovex.orderus.fragment.GoldFragmenttwo;
import com.calnovex.orderus.utils.DensityUtil;
import com.calnovex.orderus.view.ColorBar;
import com.calnovex.orderus.view.Indicator;
import com.calnovex.orderus.view.IndicatorViewPager;
import com.calnovex.orderus.view.OnTransitionTextListener;

//我的钱包
public class MygoldActivity extends BaseActivity {

    private Indicator sliding_tabs;
    private ViewPager viewpager;
    private TextView tv_title_name, tv_wallet;
    private RelativeLayout rl_finish;
    private String wallet;
    private final int DEFAULT_SELECTED_TAB = 0;
    private IndicatorViewPager mIndicatorViewPager;
    private GoldFragmentone goldFragment1;
    private GoldFragmenttwo goldFragment2;
    private final String[] TITLES = {"充值记录", "消费记录"};
    /**
     * Derived from TITLES, so adding a title adds a page, but an index without a case in
     * getFragmentForPage falls back to the first fragment.
     */
    private final int PAGE_COUNT = TITLES.length;

    @Override
    protected int getContentView() {
        return R.layout.activity_mygold;
    }

    @Override
    protected void initData() {
        tv_title_name.setText("我的钱包");
        // The balance string is shown exactly as the caller passed it, with no formatting.
        wallet = getIntent().getStringExtra("wallet");
        tv_wallet.setText(wallet);
        rl_finish.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        int normalColor = ContextCompat.getColor(this, R.color.appcolor);
        int selectColor = ContextCompat.getColor(this, R.color.defcolor2);
        sliding_tabs.setOnTransitionListener(new OnTransitionTextListener().setColor(normalColor, selectColor));
        //缓存全部页面
        viewpager.setOffscreenPageLimit(PAGE_COUNT);
        mIndicatorViewPager = new IndicatorViewPager(sliding_tabs, viewpager);

        mIndicatorViewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        //显示
        mIndicatorViewPager.setCurrentItem(DEFAULT_SELECTED_TAB, false);

        // Both sizes go through DensityUtil.dip2px, so they are given in dp and converted to
        // pixels for the screen's density.
        ColorBar colorBar = new ColorBar(this, R.drawable.bg_scrollbar, DensityUtil.dip2px(this, 2));
        colorBar.setWidth(DensityUtil.dip2px(this, 30));
        sliding_tabs.setScrollBar(colorBar);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:

                finish();
                break;
        }
    }

    private class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container, int index) {
            // Reuses the recycled tab view when one is given and inflates tab_top only otherwise;
            // the title and the black text color are set in both cases.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            TextView textView = convertView.findViewById(R.id.tv_title);
            textView.setText(TITLES[position]);
            textView.setTextColor(getResources().getColor(R.color.black));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each case creates its fragment only on the first request, so the pager and the
            // goldFragment fields hold the same instance.
            switch (position) {
                case 0:
                    if (goldFragment1 == null) {
                        goldFragment1 = new GoldFragmentone();
                    }
                    return goldFragment1;
                case 1:
                    if (goldFragment2 == null) {
                        goldFragment2 = new GoldFragmenttwo();
                    }
                    return goldFragment2;


            }

            // Any position other than 0 or 1 gets the first page's fragment; getCount returns 2,
            // so only 0 and 1 are normally requested.
            if (goldFragment1 == null) {
                goldFragment1 = new GoldFragmentone();
            }
            return goldFragment1;

        }

    }
}
