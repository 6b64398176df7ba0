/*
 * Picks a device identifier by falling back through three sources, and caches it in the single
 * shared instance. getDeviceId() on the instance returns null until init has run. The static
 * getDeviceId(Context) recomputes on every call, and only its UUID step writes to storage.
 */
package com.solraDor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备唯一标识: IMEI, 取不到时 ANDROID_ID, 再取不到时首次生成并保存的UUID
 */
public class DeviceUtils {

    public static final DeviceUtils instance = new DeviceUtils();

    private String deviceId;

    public static void init(Context context) {
        instance.deviceId = getDeviceId(context);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            // Any exception, whether a missing permission or a null service, leaves id null so the
            // next source is tried.
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            // 无READ_PHONE_STATE权限
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // An empty string counts the same as null here, so an empty ANDROID_ID also falls through.
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            id = prefs.getString("uuid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // apply() writes asynchronously. The stored value makes later calls on this
                // install return the same UUID.
                prefs.edit().putString("uuid", id).apply();
            }
        }
        return id;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
