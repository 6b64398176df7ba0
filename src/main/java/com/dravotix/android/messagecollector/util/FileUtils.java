/*
 * Lists and deletes entries in the app's private files directory. getFiles returns bare names, so
 * a caller must join each name to getFilesPathName with a separator before passing it to
 * deleteFilesPath.
 */
package com.dravotix.android.messagecollector.util;

import android.content.Context;

import java.io.File;

/**
 * 应用私有目录中的缓存文件
 */
public class FileUtils {

    /**
     * 文件名(不含路径)
     */
    public static String[] getFiles(Context context) {
        return context.getFilesDir().list();
    }

    public static String getFilesPathName(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static boolean deleteFilesPath(String path) {
        return new File(path).delete();
    }
}
