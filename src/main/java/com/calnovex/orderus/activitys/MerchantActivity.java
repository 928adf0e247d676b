/*
 * Shows a merchant's profile, which arrives as a serialized extra: contact details, ordering
 * hours, announcement, logo and a strip of pictures. initData reads the bean and wires the close
 * and share buttons. setData then fills the text views, splits the pipe-separated picture string
 * into pics and shows the first picture large. Finally it calls bind_Reviews, which builds a
 * four-column grid over all the pictures. Tapping a cell opens an image pager with every picture
 * and the tapped index. The grid, the tap handler and gethttp_Reviewdata all read the pics array,
 * so it must be set before bind_Reviews runs.
 */
package com.calnovex.orderus.activitys;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridarex.library.Adapter.recycleAdapter.RCommonAdapter;
import com.bridarex.library.Adapter.recycleAdapter.RMultiItemTypeAdapter;
import com.bridarex.library.Adapter.recycleAdapter.base.ViewHolder;
import com.bridarex.library.Utils.LogUtils;
import com.bridarex.library.View.LrRecycleview.recyclerview.LRecyclerView;
import com.bridarex.library.View.LrRecycleview.recyclerview.LRecyclerViewAdapter;
import com.calnovex.orderus.R;
import com.calnovex.orderus.adapter.ImagePickerAdapter;
import com.calnovex.orderus.bean.mercGoodsInfo_bean;
import com.calnovex.orderus.utils.TheUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MerchantActivity extends BaseActivity {
    private ImageView iv_logo, iv_close, iv_share, iv_pic;

    private mercGoodsInfo_bean.DataBean.MercInfoBean bean;
    private TextView tv_contactPerson, tv_time, tv_announcement, tv_contactArea, tv_mobile;
    private LRecyclerView recyclerView;
    private RMultiItemTypeAdapter<String> pics_adapter;
    private String[] pics;
    private ImagePickerAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_merchant;
    }

    @Override
    protected void initData() {
        // Reads the MercInfoBean stored under the "data" key; setData dereferences bean, so it
        // relies on this having run first.
        bean = (mercGoodsInfo_bean.DataBean.MercInfoBean) getIntent().getExtras().getSerializable("data");
        iv_close.setOnClickListener(this);
        iv_share.setOnClickListener(this);

    }

    @Override
    protected void setData() {
        tv_contactPerson.setText(bean.getContactPerson());
        tv_time.setText("点餐时间：" + bean.getStartTime() + "-" + bean.getEndTime());
        tv_announcement.setText("公告：" + bean.getAnnouncement());
        tv_contactArea.setText(bean.getContactArea());
        tv_mobile.setText(bean.getMobile());
        TheUtils.loadCircleImageView(this, bean.getLogo(), iv_logo);

        // The pipe is escaped because a bare | in a regex is an empty alternation. For example,
        // "a.jpg|b.jpg" gives {"a.jpg","b.jpg"}, and a string with no pipe gives a one-element
        // array, so pics[0] below exists.
        pics=bean.getPic().split("\\|");
        LogUtils.e("ggg","pics====="+pics.length);
        TheUtils.loadRound_CenterCrop_Image(this,pics[0],iv_pic,0);
        //底部图标

        bind_Reviews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close://关闭页面

                finish();
                break;
            case R.id.iv_share://分享

                startActivity(ShareActivity.class);

                break;

        }
    }

    //---------------底部图标--------------------
    private void bind_Reviews() {

         GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(mLayoutManager);
        // Each cell loads one picture string, and position is that cell's index in the list built
        // from pics.
        pics_adapter = new RCommonAdapter<String>(this, R.layout.merchant_item) {
            @Override
            protected void convert(ViewHolder holder, String pic, final int position) {
                final ImageView imageView = holder.getImageView(R.id.iv_img);
                TheUtils.load_Image(MerchantActivity.this, pic, imageView,0);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MerchantActivity.this, ImagePagerActivity.class);
                        // Joins every picture with a trailing comma, so {"a","b"} becomes "a,b,",
                        // which is passed as image_urls.
                        StringBuffer buffer = new StringBuffer();

                        for (int i = 0; i < pics.length; i++) {
                            buffer.append(pics[i]);
                            buffer.append(",");
                        }
                        intent.putExtra("image_urls", buffer.toString());
                        // The tapped cell's position is the starting page.
                        intent.putExtra("image_index", position);
                        startActivity(intent);
                    }
                });
            }
        };


        // Fills the adapter before it is wrapped and attached to the RecyclerView below.
        gethttp_Reviewdata();


        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(pics_adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);

        recyclerView.setLoadMoreEnable(false);   //禁止上拉加载
        recyclerView.setRefreshEnabled(false);    //禁止下拉刷新

    }


    //-------------------------------------------------------图标
    private void gethttp_Reviewdata() {


        // Copies pics into a growable ArrayList, because Arrays.asList alone is fixed-size.
        List<String> strings = new ArrayList<String>(Arrays.asList(pics));
        pics_adapter.add(strings);
        pics_adapter.notifyDataSetChanged();
    }
}
