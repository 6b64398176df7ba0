/*
 * Shows the update prompt chosen by UpdateConfig.suggestionLevel and installs the downloaded APK.
 * Level 1 forces the update: the prompt cannot be dismissed and offers only the foreground
 * ApkDownloadDialog download or quitting the app. Levels 2 and 3 can be declined and download in
 * the background through DownloadService, and any other level shows nothing. Both download paths
 * end by calling installApk, which opens the system installer only for a file whose package name
 * and signatures match the running app.
 */
package com.solraDor.utils.downloadapk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;

import com.solraDor.base.BaseApplication;

import java.io.File;
import java.util.Arrays;

public class ApkUpdateHelper {

    /**
     * Kept from the last showUpdateDialog call, so the button listeners, which run later, can
     * start the download with it.
     */
    private static Context appContext;

    public static void installApk(Context context) {
        // The fixed path that both ApkDownloadDialog and DownloadService write to.
        File file = new File("/sdcard/download/com.solrador" + ".apk");
        if (file.exists() && isSignedLikeApp(context, file)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets this start from a context that is not an activity, such as the
            // download service.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * 下载的安装包须与本应用包名相同、签名一致, 否则不安装
     */
    private static boolean isSignedLikeApp(Context context, File file) {
        PackageManager packageManager = context.getPackageManager();
        // Parses the archive without installing it; a null result means the file could not be read
        // as a package.
        PackageInfo archive = packageManager.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        try {
            // Arrays.equals compares the signature arrays element by element in order, so the
            // archive must carry exactly the installed app's signatures.
            return archive != null && archive.signatures != null && context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package info cannot be read, the file is treated as unverified and
            // not installed.
            return false;
        }
    }

    /**
     * 显示版本更新对话框
     */
    public static void showUpdateDialog(Context context) {
        appContext = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("车享拍" + UpdateConfig.latestVersion + "更新");
        builder.setMessage(UpdateConfig.description);
        switch (UpdateConfig.suggestionLevel) {
            case "1":
                builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The download dialog is built from the saved context, not from the
                        // clicked dialog, which has just been dismissed.
                        ApkDownloadDialog loadDialog = new ApkDownloadDialog(appContext);
                        loadDialog.showDownloadDialog();

                    }
                }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        BaseApplication.exitApp();
                    }
                });
                builder.setCancelable(false);
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
                builder.show();
                break;
            case "2":
            case "3":
                builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starting the service begins the download through onStartCommand; the
                        // prompt closes on its own, as AlertDialog buttons do.
                        Intent intent = new Intent(appContext, DownloadService.class);
                        appContext.startService(intent);
                    }
                });
                builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();// 关闭提示框即可
                    }
                });
                builder.show();
                break;
            case "4":
                break;
            default:
                break;

        }
    }
}
