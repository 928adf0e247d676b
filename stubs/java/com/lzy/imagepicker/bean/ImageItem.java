// Stand-in for com.lzy.imagepicker.bean.ImageItem (the ImagePicker library), which is not served.
// Written from its callers (FeedbackActivity, UserDataActivity).
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * A picked image.
 */
public class ImageItem implements Serializable {
    /** Absolute path of the image file. */
    public String path;
}
