/*
 * Returns true only on the first call, until the preference is cleared: the stored flag defaults
 * to true and is set to false at that first check. Each answer is also copied into
 * ApiConstants.isFirstStart.
 */
package com.solraDor.utils;

import android.content.Context;

import com.solraDor.config.ApiConstants;

public class FirstStartUtil {
    private static String PREF_NAME = "app_first_start";
    private static String KEY_FIRST_START = "isFirstStart";
    public static boolean checkFirstStart(Context context) {
        boolean isFirstStart; //默认值true
        isFirstStart = PrefsUtil.getBoolean(context, PREF_NAME, KEY_FIRST_START, true);
        if (isFirstStart) {
            ApiConstants.isFirstStart = true;
            PrefsUtil.putBoolean(context, PREF_NAME, KEY_FIRST_START, false);
        }else {
            ApiConstants.isFirstStart = false;
        }
        return isFirstStart;
    }
}
