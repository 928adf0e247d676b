// Stand-in for cn.finalteam.galleryfinal.widget.zoonview.PhotoViewAttacher (the GalleryFinal
// library's zoomable-photo helper), which is not served. Written from its caller
// (ImageDetailFragment), which only needs taps on the photo; the stand-in does not zoom.
package cn.finalteam.galleryfinal.widget.zoonview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Reports taps on the drawable of an ImageView. The ImageView places the drawable by its own
 * scale type.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        /**
         * A tap on the drawable; {@code x} and {@code y} are the tap's place on the drawable as
         * fractions of its width and height (0 to 1).
         */
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView mImageView;
    private final GestureDetector mGestureDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mImageView.setOnTouchListener(this);
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Drawable drawable = mImageView.getDrawable();
                if (mPhotoTapListener == null || drawable == null) {
                    return true;
                }
                // Where the drawable is drawn in the view.
                RectF rect = new RectF(drawable.getBounds());
                mImageView.getImageMatrix().mapRect(rect);
                rect.offset(mImageView.getPaddingLeft(), mImageView.getPaddingTop());
                if (rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /** Nothing to do: the ImageView itself fits a new drawable or size by its scale type. */
    public void update() {
    }

    /** Detaches from the ImageView; taps are no longer reported. */
    public void cleanup() {
        mImageView.setOnTouchListener(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch is consumed and only taps are read, so pinch and drag do nothing here,
        // unlike the library's attacher, which zooms and pans.
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
