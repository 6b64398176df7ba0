/*
 * Converts dp to pixels using the display density read once at construction, rounding to the
 * nearest pixel.
 */
package com.solraDor.utils;

import android.content.Context;

/**
 * 按屏幕密度换算尺寸
 */
public class AppHelper {

    private final float density;

    public AppHelper(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public int dpToPx(float dp) {
        return Math.round(dp * density);
    }
}
