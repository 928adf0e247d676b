// Stand-in for com.lzy.imagepicker.ui.ImagePreviewDelActivity (the ImagePicker library's preview
// screen with delete), which is not served. Written from its caller (FeedbackActivity).
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Pages through ImagePicker.EXTRA_IMAGE_ITEMS, starting at EXTRA_SELECTED_IMAGE_POSITION. "删除"
 * removes the image shown; Back returns the remaining list as RESULT_CODE_BACK with
 * EXTRA_IMAGE_ITEMS (so does deleting the last image).
 */
public class ImagePreviewDelActivity extends Activity implements View.OnClickListener {
    private ArrayList<ImageItem> mImageItems;
    private ViewPager mPager;
    private TextView mTitle;
    private PagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_preview);
        mImageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        int position = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
        mTitle = findViewById(R.id.picker_title);
        findViewById(R.id.picker_back).setOnClickListener(this);
        findViewById(R.id.picker_delete).setOnClickListener(this);
        mPager = findViewById(R.id.picker_pager);
        mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageItems.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePreviewDelActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                DisplayMetrics dm = getResources().getDisplayMetrics();
                ImagePicker.getInstance().getImageLoader().displayImage(ImagePreviewDelActivity.this,
                        mImageItems.get(position).path, imageView, dm.widthPixels, dm.heightPixels);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // A deletion shifts the pages, so every page is built again.
                return POSITION_NONE;
            }
        };
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        mPager.setCurrentItem(position, false);
        updateTitle();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picker_back) {
            onBackPressed();
        } else {
            // The shown image is removed at once, with no question asked; the library's preview
            // first asks in a dialog whether to delete it.
            mImageItems.remove(mPager.getCurrentItem());
            if (mImageItems.isEmpty()) {
                onBackPressed();
            } else {
                mAdapter.notifyDataSetChanged();
                updateTitle();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, mImageItems);
        setResult(ImagePicker.RESULT_CODE_BACK, data);
        finish();
    }

    private void updateTitle() {
        mTitle.setText((mPager.getCurrentItem() + 1) + "/" + mImageItems.size());
    }
}
