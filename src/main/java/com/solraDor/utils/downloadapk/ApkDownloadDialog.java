/*
 * Shows a progress dialog that cannot be dismissed and downloads the APK at
 * UpdateConfig.downloadUrl into a download folder on external storage, using a background thread,
 * then hands installation to ApkUpdateHelper once the stream ends. Progress reaches the views only
 * through the handler: the worker writes the shared progress field and posts a message, and the
 * main-thread handler reads that field to update the bar and the percentage text.
 * showDownloadDialog must run first, because it creates the views and the dialog that the handler
 * and the thread later use. A failure posts a message that shows a retry-or-quit prompt, and retry
 * calls showDownloadDialog again, which starts a fresh download.
 */
package com.solraDor.utils.downloadapk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloadDialog {
    private Context context;
    private ProgressBar progressBar;
    private TextView nameView;
    private TextView progressText;
    private Dialog dialog;
    private View dialogView;
    private String downloadDir;
    //下载状态
    private static final int DOWNLOAD_PROGRESS = 1;
    private static final int INSTALLAPK = 2;
    private static final int DOWNLOAD_FAIL = 3;

    /**
     * Written by the download thread and read by the handler when a DOWNLOAD_PROGRESS message
     * arrives, so the handler shows the value current at delivery time rather than at posting
     * time.
     */
    private int progress;//进度
    /**
     * The install step looks for this same file name under /sdcard/download, so the two must
     * change together.
     */
    private String apkFileName = "com.solrador" + ".apk";
    /**
     * Set by the cancel button on the main thread and tested by the download loop after each chunk
     * is written, so the loop stops on its next pass.
     */
    private boolean cancelled = false;//下载状态
    /**
     * A Handler built without a Looper binds to the thread that constructs this object, so
     * messages run there; the views it touches must belong to that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //下载失败
                case DOWNLOAD_FAIL:
                    showFailureDialog();
                    break;

                case DOWNLOAD_PROGRESS:
                    Log.i("NotificationUpdateActivity", "msg.arg1" + progress);
                    progressText.setText(progress + "%");
                    progressBar.setProgress(progress);
                    break;

                case INSTALLAPK:
                    // installApk launches the installer only when the file exists and its package
                    // name and signatures match this app.
                    ApkUpdateHelper.installApk(context);
                    break;
            }
        }
    };

    public ApkDownloadDialog(Context context) {
        this.context = context;
    }

    private void startDownloadThread() {
        new DownloadThread().start();
    }

    private class DownloadThread extends Thread {
        @Override
        public void run() {
            try {
                // Without mounted external storage the thread skips the download and posts no
                // failure, and only dismisses the dialog.
                if (Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    downloadDir = sdpath + "download";
                    URL url = new URL(UpdateConfig.downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    int length = conn.getContentLength();//文件的总大小
                    InputStream is = conn.getInputStream();

                    File file = new File(downloadDir);
                    if (!file.exists()) {
                        // mkdir creates only the last folder, so the external storage root must
                        // already exist.
                        file.mkdir();
                    }
                    // An existing file with this name is overwritten from the start.
                    File apkFile = new File(downloadDir, apkFileName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buffer = new byte[2 * 1024];
                    int numread;
                    do {
                        numread = is.read(buffer);
                        count += numread;
                        // Example: with length 1,000,000 and count 500,000, progress is (int)(0.5f
                        // * 100) = 50.
                        progress = (int) (((float) count / length) * 100);
                        //更新进度
                        Message message = handler.obtainMessage();
                        message.arg1 = progress;
                        handler.sendEmptyMessage(DOWNLOAD_PROGRESS);
                        // read returns -1 at end of stream; the progress message for this pass has
                        // already been posted, then the install message follows and the loop
                        // leaves without writing.
                        if (numread <= 0) {
                            //下载完成
                            handler.sendEmptyMessage(INSTALLAPK);
                            break;
                        }
                        //写入文件
                        fos.write(buffer, 0, numread);
                    } while (!cancelled);//点击取消就停止下载.

                    fos.close();
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any connection, storage or write error lands here, so the main thread replaces
                // the progress UI with the retry prompt.
                handler.sendEmptyMessage(DOWNLOAD_FAIL);
            }
            // Runs after success, cancel, failure or missing storage alike, so the progress dialog
            // never outlives the thread.
            dialog.dismiss();
        }
    }

    /**
     * 下载失败提示框
     */
    private void showFailureDialog() {
        // Built from the handler on the main thread. It cannot be closed by touch or back, so the
        // user must choose retry, which builds a new progress dialog and a new download thread, or
        // quit, which exits the app.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("下载失败");
        builder.setMessage("请检查网络！");
        builder.setCancelable(false);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        builder.setPositiveButton("重新下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showDownloadDialog();
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                BaseApplication.exitApp();
            }
        });
        AlertDialog noticeDialog = builder.create();
        noticeDialog.show();
    }


    /**
     * 显示下载进度对话框
     */
    @SuppressLint("InflateParams")
    public void showDownloadDialog() {

        // The views are inflated before the thread starts, so the handler's progressBar and
        // progressText exist before any progress message can arrive.
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.softupdate_progress, null);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.update_progress);
        nameView = (TextView) dialogView.findViewById(R.id.tv_up_name);
        progressText = (TextView) dialogView.findViewById(R.id.tv_up_progress);
        Log.i("tester", "showDownloadDialog");
        dialog = new Dialog(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("车享拍" + UpdateConfig.latestVersion + "更新").setMessage(UpdateConfig.description);
        // 给下载对话框增加进度条
        progressBar = (ProgressBar) dialogView.findViewById(R.id.update_progress);
        Log.i("UpdateManager", "mProgressmProgressmProgress" + progressBar);
        builder.setView(dialogView);
        Log.i("UpdateManager", "builder.setView(v)builder.setView(v)builder.setView(v)" + builder.setView(dialogView));
        // 点击取消即停止下载并退出应用
        builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The loop ends after its current chunk; leaving through this flag sends no
                // install message.
                cancelled = true;

                BaseApplication.exitApp();
            }
        });
        // Neither an outside touch nor back closes the dialog, so it stays until the thread
        // dismisses it or the user cancels.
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
        // The download starts only after this dialog is shown, and the thread dismisses this same
        // instance when it finishes.
        dialog = builder.create();
        dialog.show();
        // 下载文件
        startDownloadThread();
    }
}
