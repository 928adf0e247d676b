// Part of the app's own library com.bridarex.library, rewritten from its callers: BaseActivity creates one
// per activity and never calls it, so it holds nothing.
package com.bridarex.library.manager;

import android.content.Context;

public class ImageManager {

    /**
     * Keeps nothing from the context; creating one has no effect.
     */
    public ImageManager(Context context) {
    }
}
