/*
 * Returns "SIM_STATE_ABSENT" and logs a line when the telephony service reports no SIM card. Any
 * other SIM state returns the empty string.
 */
package com.solraDor.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class SimUtil {
    public static String checkSimState(Context context) {
        String simAbsent = "";
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            Log.i("MobileSimBlock", "无sim卡");
             simAbsent = "SIM_STATE_ABSENT";
        }
        return simAbsent;
    }
}
