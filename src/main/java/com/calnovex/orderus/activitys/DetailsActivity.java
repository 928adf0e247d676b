/*
 * Shows a merchant's goods detail inside a scrollable header layout. initData reads the cached
 * token and the "mercId" extra, and setData requests the merchant's goods info. Only a success
 * response with non-null data builds the DetailsFragment, attaches it to the ViewPager and
 * registers the scroll listener. The top bar is hidden at the top of the scroll and becomes
 * visible from an offset of 370. From there its background fades in with scroll progress, and
 * pausing resets it to fully opaque.
 */
package com.calnovex.orderus.activitys;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Http.callback.GenericsCallback;
import com.bridarex.library.Utils.LogUtils;
import com.bridarex.library.View.widget.HeaderViewPager;
import com.calnovex.orderus.R;
import com.calnovex.orderus.adapter.DetailsViewPagerAdapter;
import com.calnovex.orderus.adapter.HeaderViewPagerFragment;
import com.calnovex.orderus.bean.mercGoodsInfo_bean;
import com.calnovex.orderus.fragment.DetailsFragment;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * describe: 商品详情
 */

public class DetailsActivity extends BaseActivity {

    private ViewPager viewPager;
    private HeaderViewPager scrollableLayout;
    /**
     * Holds the pages in ViewPager order; each page is also handed to the header layout as the
     * scroll container it tracks.
     */
    private List<HeaderViewPagerFragment> fragmentsList;
    private RelativeLayout rl_details_layout, iv_finish;
    /**
     * token starts as an empty string and is replaced in initData from the cache.
     */
    private String mercId, token = "";


    @Override
    protected int getContentView() {
        return R.layout.activity_details;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initData() {
        token = TheUtils.getHuanCun(this, "token");
        mercId = getIntent().getStringExtra("mercId");
        fragmentsList = new ArrayList<>();
    }

    @Override
    protected void setData() {
        Http_mercGoodsInfo();
    }

    /**
     * 添加详情fragment，并根据滚动位置调整顶部栏透明度
     */
    private void initFragment(mercGoodsInfo_bean info_bean) {

        // One page is created per successful response, so after the first success fragmentsList
        // holds a single entry.
        DetailsFragment fragment = new DetailsFragment(info_bean);
        fragmentsList.add(fragment);
        DetailsViewPagerAdapter adapter = new DetailsViewPagerAdapter(getSupportFragmentManager(), fragmentsList);
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
        }
        // setOnPageChangeListener replaces any earlier single listener, while
        // addOnPageChangeListener below adds another, so both run when a page is selected.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setTabSelection(0);
        // Tells the header layout which fragment's content to follow while scrolling; the second
        // listener keeps this in step with the selected page.
        scrollableLayout.setCurrentScrollableContainer(fragmentsList.get(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollableLayout.setCurrentScrollableContainer(fragmentsList.get(position));
            }
        });
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {

                // For offsets between 0 and 370 neither branch runs, so the bar keeps whatever
                // visibility and alpha it had last.
                if (currentY <= 0) {
                    rl_details_layout.getBackground().setAlpha(0);
                    rl_details_layout.setVisibility(View.GONE);


                } else if (currentY >= 370) {

                    rl_details_layout.setVisibility(View.VISIBLE);
                    if (currentY < maxY) {
                        // Alpha grows with progress toward maxY; for example, currentY 500 and
                        // maxY 1000 give 0.5 * 255 = 127.5, truncated to 127.
                        int scale = (int) ((float) currentY / maxY * 255);
                        rl_details_layout.getBackground().setAlpha(scale);

                    } else {
                        // At or past maxY the bar is fully opaque.
                        rl_details_layout.getBackground().setAlpha(255);
                        rl_details_layout.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rl_details_layout != null) {
            // Restores full opacity when the screen is paused.
            rl_details_layout.getBackground().setAlpha(255);
        }
    }

    private void setTabSelection(int index) {
        // Only indices 0 and 1 move the pager; any other value is ignored.
        switch (index) {
            case 0:
                viewPager.setCurrentItem(0);
                break;
            case 1:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * 商家店铺点单界面信息
     */
    private void Http_mercGoodsInfo() {
        OkHttpUtils.post().url(TheNote.mercGoodsInfo).addHeader("token", token)
                .addParams("mercId", "" + mercId)
                .build().execute(new GenericsCallback<mercGoodsInfo_bean>() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Failures are only logged, so the pager stays without an adapter and the page
                // stays empty.
                LogUtils.d("ggg", "商家店铺点单界面====" + e.getMessage());
            }

            @Override
            public void onResponse(mercGoodsInfo_bean bean, int i) {
                LogUtils.e("ggg", "商家店铺点单界面====" + bean);
                // A code other than 2000, or null data, leaves the pager without any fragment.
                if (bean.getCode() == 2000) {
                    if (bean.getData() != null) {
                        initFragment(bean);

                    } else {
                        LogUtils.e("ggg", "进入else");
                    }
                }
            }
        });
    }
}
