/*
 * Static helpers that read device, SIM, app-version and network details into strings for reports.
 * The telephony getters share one service lookup and turn any exception into an empty string. The
 * class-wide lint suppression covers their permission and hardware-id checks. The network type
 * reduces a connected network to WIFI, 2G, 3G or 4G, and the time comes from a new formatter on
 * each call.
 */
package com.dravotix.android.messagecollector.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.solraDor.utils.DeviceUtils;
import com.solraDor.utils.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 设备、应用、网络信息
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class Utils {

    // The service is looked up again on every call, and no instance is cached.
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // 无READ_PHONE_STATE权限时为空
    public static String getImei(Context context) {
        try {
            return telephony(context).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    // The same catch-all applies to the IMSI, line-number and SIM-operator getters: any exception
    // becomes an empty string, while a null returned by the platform is passed back as is.
    public static String getImsi(Context context) {
        try {
            return telephony(context).getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneNumber(Context context) {
        try {
            return telephony(context).getLine1Number();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimManufacturer(Context context) {
        try {
            return telephony(context).getSimOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 用户唯一标识(设备标识)
     */
    public static String getUuid(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    // An unknown package name gives an empty string, and other exceptions are not caught here.
    public static String appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String deviceType() {
        return Build.MODEL;
    }

    // Joins the width and height in pixels with x, so a 1080 by 1920 display gives 1080x1920.
    public static String deviceResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String deviceOS() {
        return Build.VERSION.RELEASE;
    }

    // A new SimpleDateFormat is built on every call, with the 24-hour HH field and the device's
    // default locale.
    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * 2G/3G/4G/WIFI, 无网络时为空
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // The subtypes listed first map to 2G and LTE maps to 4G. Every other subtype falls to the
        // default, so UMTS or HSPA returns 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "3G";
        }
    }

    public static boolean isConnection(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
