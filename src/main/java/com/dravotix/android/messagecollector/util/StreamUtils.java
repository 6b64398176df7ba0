/*
 * Reads a whole InputStream into a String by delegating to FileUtil.readStreamText, and any
 * IOException passes to the caller.
 */
package com.dravotix.android.messagecollector.util;

import com.solraDor.utils.FileUtil;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    public static String convertStreamToString(InputStream is) throws IOException {
        return FileUtil.readStreamText(is);
    }
}
