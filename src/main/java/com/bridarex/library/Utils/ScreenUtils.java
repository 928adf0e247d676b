// Part of the app's own library com.bridarex.library, rewritten from its callers: screen measurements.
package com.bridarex.library.Utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * Width of the display in pixels.
     */
    public static int getScreenWidth(Context context) {
        // Follows the current orientation, so the value changes when the device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
