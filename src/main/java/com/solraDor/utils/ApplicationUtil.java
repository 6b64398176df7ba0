/*
 * Static dp and px conversions: dp2px delegates to AppHelper, and px2dp divides by density and
 * rounds, so 9 px at density 2 gives 5.
 */
package com.solraDor.utils;

import android.content.Context;

public class ApplicationUtil {

    public static int dp2px(Context context, float dp) {
        return new AppHelper(context).dpToPx(dp);
    }

    public static int px2dp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
