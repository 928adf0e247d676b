/*
 * Shows one image from the URL in its arguments, scaled to the screen width and made zoomable by a
 * PhotoViewAttacher. Tapping the photo closes the hosting activity. newInstance stores the URL,
 * onCreate reads it back, onCreateView builds the view and the attacher, and onActivityCreated
 * loads the bitmap with Glide and then resizes the view to keep the image's aspect ratio.
 */
package com.calnovex.orderus.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.finalteam.galleryfinal.widget.zoonview.PhotoViewAttacher;

import com.bridarex.library.Utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calnovex.orderus.R;

/**
 * 图片详情
 */
public class ImageDetailFragment extends Fragment {
	int  isVip;
	private String mImageUrl;
	private ImageView mImageView;

	@SuppressWarnings("unused")
	private ProgressBar progressBar;
	private PhotoViewAttacher mAttacher;

	/**
	 * Static, so every instance shares it, and it holds the oldurl from the most recent
	 * newInstance call.
	 */
	private static String firsturl;

	public static ImageDetailFragment newInstance(String imageUrl,String oldurl) {
		final ImageDetailFragment f = new ImageDetailFragment();
		firsturl=oldurl;
		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		// The URL goes into the arguments, so onCreate can read it back.
		f.setArguments(args);
		return f;
	}

	@Override
	public void onPause() {
		super.onPause();
		mImageView.destroyDrawingCache();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the attacher that onCreateView created once the view goes away.
		mAttacher.cleanup();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mImageUrl stays null when no arguments were set. Instances made by newInstance always
		// have them.
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		mImageView = v.findViewById(R.id.image);
		mAttacher = new PhotoViewAttacher(mImageView);

		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				// Any tap on the photo finishes the whole activity, not just this fragment.
				getActivity().finish();
			}
		});

		progressBar = v.findViewById(R.id.loading);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so mImageView and mAttacher already exist when the bitmap
		// arrives.
		Glide.with(this)
				.load(mImageUrl)
				.asBitmap()
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
						//获得图片的高宽
						int imageHeight = bitmap.getHeight();
						int imageWidth = bitmap.getWidth();
						// Fills the screen width at the image's aspect ratio, multiplying before
						// dividing to keep integer precision. For example, a 1080 px screen and an
						// 800×600 image give 1080*600/800 = 810.
						int height =ScreenUtils.getScreenWidth(getActivity())*imageHeight/imageWidth;
						ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
						lp.height = height;
						lp.width = ScreenUtils.getScreenWidth(getActivity());
						// Both branches set the same bitmap.
						if (mImageUrl.equals(firsturl)){
							mImageView.setImageBitmap(bitmap);
						}else {
							mImageView.setImageBitmap(bitmap);
						}
						// Lets the attacher recompute its zoom and display state for the new
						// bitmap and layout size.
						mAttacher.update();

					}
				});

	}
}
