/*
 * Deletes the log tree that log4j leaves under LogConfig's root directory on the host, depth
 * first, so each folder is already empty when its own delete runs.
 */
package com.dravotix.android.logging;

import java.io.File;

/**
 * LogConfig.rootDir is the phone's /sdcard; under Robolectric that is the host's own /sdcard, where
 * log4j creates northwind/logs/... Tests that start the app remove it again.
 */
public final class HostLogDir {

    private HostLogDir() {
    }

    public static void remove() {
        File root = new File(new LogConfig("sk_default").rootDir);
        delete(new File(root, "northwind"));
        root.delete(); // only if nothing else is in it
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
