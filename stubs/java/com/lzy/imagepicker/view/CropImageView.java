// Stand-in for com.lzy.imagepicker.view.CropImageView (the ImagePicker library), which is not
// served. Its callers (FeedbackActivity, UserDataActivity) use only the crop frame shape
// CropImageView.Style.RECTANGLE, passed to ImagePicker.setStyle.
package com.lzy.imagepicker.view;

/**
 * Holds the crop frame shapes.
 */
public class CropImageView {

    /**
     * Only RECTANGLE here. The ImagePicker library's Style also has CIRCLE.
     */
    public enum Style {
        RECTANGLE
    }
}
