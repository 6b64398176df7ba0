/*
 * Holds push state shared by the receiver classes: a process-wide log string that
 * MyPushMessageReceiver appends to, a lookup of string values in the application's manifest
 * meta-data, and the bind flag kept in the default shared preferences.
 */
package com.solraDor.receiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class PushState {
    public static String lastLog = "";

    /**
     * Returns null when the context or key is null, the package lookup fails, the application has
     * no meta-data, or the key is absent or not stored as a string.
     */
    public static String getMetaData(Context context, String key) {
        if (context == null || key == null){
            return null;
        }

        String value = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = null;
            if (applicationInfo != null) {
                metaData = applicationInfo.metaData;
            }
            if (metaData != null) {
                value = metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return value;
    }


    /**
     * 保存百度推送绑定标志。
     * @param context
     * @param ok
     */
    public static void saveBindFlag(Context context, boolean ok) {
        // The flag is stored under bind_flag as the string ok or not, and commit writes it
        // synchronously before returning.
        String flag = "not";
        if (ok) {
            flag = "ok";
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("bind_flag", flag);
        editor.commit();
    }
}
