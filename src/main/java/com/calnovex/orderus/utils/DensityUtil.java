/*
 * Converts dp to pixels by passing the call straight to TheUtils.dip2px, so both give the same
 * result.
 */
package com.calnovex.orderus.utils;

import android.content.Context;

/**
 * dp to px conversion.
 */
public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        return TheUtils.dip2px(context, dpValue);
    }
}
