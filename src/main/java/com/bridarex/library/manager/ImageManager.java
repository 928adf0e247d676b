// Part of the app's own library com.bridarex.library, rewritten from its callers: BaseActivity creates one
// per activity and never calls it, so it only holds the context it was made for.
package com.bridarex.library.manager;

import android.content.Context;

public class ImageManager {

    private final Context context;

    public ImageManager(Context context) {
        this.context = context;
    }
}
