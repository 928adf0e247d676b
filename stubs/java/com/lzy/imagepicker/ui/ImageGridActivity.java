// Stand-in for com.lzy.imagepicker.ui.ImageGridActivity (the ImagePicker library's gallery
// screen), which is not served. Written from its callers (FeedbackActivity, UserDataActivity).
// The phone's gallery and camera are devices this stand-in does not reach: it offers the image
// files of the app's own pictures folder, getExternalFilesDir(Environment.DIRECTORY_PICTURES).
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the pictures folder's images, newest first, in a grid. The user ticks up to
 * ImagePicker's select limit (one when multi mode is off) and "完成" returns them, in the order
 * ticked, as RESULT_CODE_ITEMS with ImagePicker.EXTRA_RESULT_ITEMS. Back returns nothing.
 */
public class ImageGridActivity extends Activity implements View.OnClickListener {
    /** Boolean: take a picture at once. Without a camera, the newest file stands for the picture just taken. */
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";
    /** ArrayList&lt;ImageItem&gt; ticked when the grid opens. */
    public static final String EXTRAS_IMAGES = "IMAGES";

    private static final List<String> IMAGE_SUFFIXES = Arrays.asList(".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp");

    private ImagePicker imagePicker;
    private final List<ImageItem> mImages = new ArrayList<>();
    private final ArrayList<ImageItem> mSelected = new ArrayList<>();
    private int mLimit;
    private TextView mDone;
    private GridAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePicker = ImagePicker.getInstance();
        mLimit = imagePicker.isMultiMode() ? imagePicker.getSelectLimit() : 1;
        // The grid lists only this folder's own image files, newest first. The library's grid
        // differs: it lists the phone's images through the media store, and with the take extra it
        // opens the camera rather than returning the newest file at once.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        loadImages(dir);
        if (getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false)) {
            if (mImages.isEmpty()) {
                Toast.makeText(this, "没有可用的照片：" + dir, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                mSelected.add(mImages.get(0));
                returnSelected();
            }
            return;
        }
        setContentView(R.layout.picker_activity_grid);
        ArrayList<ImageItem> preset = (ArrayList<ImageItem>) getIntent().getSerializableExtra(EXTRAS_IMAGES);
        if (preset != null) {
            for (ImageItem presetItem : preset) {
                for (ImageItem item : mImages) {
                    if (item.path.equals(presetItem.path) && !mSelected.contains(item)) {
                        mSelected.add(item);
                    }
                }
            }
        }
        findViewById(R.id.picker_back).setOnClickListener(this);
        mDone = findViewById(R.id.picker_done);
        mDone.setOnClickListener(this);
        if (mImages.isEmpty()) {
            TextView empty = findViewById(R.id.picker_empty);
            empty.setText("没有图片：" + dir);
            empty.setVisibility(View.VISIBLE);
        }
        GridView grid = findViewById(R.id.picker_grid);
        mAdapter = new GridAdapter();
        grid.setAdapter(mAdapter);
        // A tap ticks or unticks the image in both modes, so single mode also needs "完成" to
        // return. The library's grid differs: a tap opens a preview in multi mode, and in single
        // mode it returns (or crops) the image at once.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mImages.get(position));
            }
        });
        updateDone();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picker_back) {
            finish();
        } else {
            returnSelected();
        }
    }

    private void loadImages(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        List<File> imageFiles = new ArrayList<>();
        for (File file : files) {
            String name = file.getName().toLowerCase();
            int dot = name.lastIndexOf('.');
            if (file.isFile() && dot >= 0 && IMAGE_SUFFIXES.contains(name.substring(dot))) {
                imageFiles.add(file);
            }
        }
        Collections.sort(imageFiles, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : imageFiles) {
            ImageItem item = new ImageItem();
            item.path = file.getAbsolutePath();
            mImages.add(item);
        }
    }

    private void toggle(ImageItem item) {
        if (mSelected.contains(item)) {
            mSelected.remove(item);
        } else if (mSelected.size() >= mLimit) {
            Toast.makeText(this, "最多选择" + mLimit + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(item);
        }
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        mDone.setText("完成(" + mSelected.size() + "/" + mLimit + ")");
        mDone.setEnabled(!mSelected.isEmpty());
        mDone.setAlpha(mSelected.isEmpty() ? 0.4f : 1f);
    }

    private void returnSelected() {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, mSelected);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    private class GridAdapter extends BaseAdapter {
        private final int mCellSize = getResources().getDisplayMetrics().widthPixels / 3;

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.picker_item_grid, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
            }
            ImageItem item = getItem(position);
            ImageView image = convertView.findViewById(R.id.picker_image);
            imagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, image, mCellSize, mCellSize);
            TextView check = convertView.findViewById(R.id.picker_check);
            int order = mSelected.indexOf(item);
            check.setText(order < 0 ? "" : String.valueOf(order + 1));
            check.setBackgroundColor(order < 0 ? 0x66000000 : 0xFF1AAD19);
            return convertView;
        }
    }
}
