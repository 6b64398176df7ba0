/*
 * Reports true when a character sequence is null or has zero length.
 */
package com.dravotix.android.logging;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

}
