// Part of the app's own library com.bridarex.library, rewritten from its callers: log shortcuts over
// android.util.Log.
package com.bridarex.library.Utils;

import android.util.Log;

public class LogUtils {

    /**
     * Passes straight to android.util.Log; tag and message are not altered.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
