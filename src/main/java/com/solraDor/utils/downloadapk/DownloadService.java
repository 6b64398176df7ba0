/*
 * Downloads the update APK in the background, reports progress in a notification, and then hands
 * the file to ApkUpdateHelper.installApk. Each start command goes through
 * DownloadBinder.startDownload, which posts the first notification and starts the worker only when
 * downloadThread is null or has ended. The worker writes the file and sends throttled progress,
 * completion and failure messages to mHandler. mHandler runs on the main thread and is the only
 * code that updates or cancels the notification or shows the toast. An optional ProgressListener
 * receives the same throttled percentages directly on the worker thread.
 */
package com.solraDor.utils.downloadapk;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.solraDor.R;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadService extends Service {
    private NotificationManager notificationManager;

    // 下载状态
    private final static int DOWNLOAD_COMPLETE = 0;
    private final static int DOWNLOAD_FAIL = 2;
    private final static int DOWNLOAD_RATE = 1;
    private int progress;
    private boolean completed = false;
    Notification notification;
    /**
     * Read from UpdateConfig.currentContext when the service object is constructed, so that field
     * must be set before the service starts; the handler uses it for intents, the install and the
     * toast.
     */
    private Context mContext = UpdateConfig.currentContext;


    /**
     * Bound to the main thread where the service is created, so notification changes happen there
     * in the order the worker posted them.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_RATE:

                    int download_progress = msg.arg1;
                    // Below 100, only the custom view's text and bar change and the same
                    // notification is posted again. At 100, which arrives with the last data chunk
                    // before the end-of-stream read, it is replaced by a plain notification whose
                    // tap restarts this service with a completed extra, and the service stops
                    // itself.
                    if(download_progress < 100){
                        RemoteViews contentView = notification.contentView;
                        contentView.setTextViewText(R.id.tv_progress, download_progress + "%");
                        contentView.setProgressBar(R.id.progressbar, 100, download_progress, false);
                    }else{


                        Log.i("update==", "DownloadServiceDownloadServiceDownloadService");
                        Intent notificationIntent = new Intent(mContext, DownloadService.class);
                        notificationIntent.putExtra("completed", "yes");
                        PendingIntent pendingintent = PendingIntent.getService(mContext, 0, notificationIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        notification = buildNotification(mContext, "车享拍[" + UpdateConfig.latestVersion, "]正在下载",
                                pendingintent);


                        completed = true;
                        stopSelf();
                    }

                    // Id 0 is shared with showNotification and the cancel calls, so each update
                    // replaces the single notification.
                    notificationManager.notify(0, notification);

                    break;
                case DOWNLOAD_COMPLETE:
                    // The progress notification is removed before installApk checks and opens the
                    // file.
                    notificationManager.cancel(0);
                    com.solraDor.utils.downloadapk.ApkUpdateHelper.installApk(mContext);
                    break;

                case DOWNLOAD_FAIL:
                    notificationManager.cancel(0);
                    ToastUtil.show(mContext, "下载失败，请检查网络！");
                    break;
            }
        }
    };


    /**
     * Last percentage sent to the handler; a message goes out only when progress rises by at least
     * one point. Example: with fileLength 2,000,000, each full 1 KB read adds about 0.05 points,
     * so about twenty reads pass between messages.
     */
    private int lastProgress = 0;
    private Thread downloadThread;
    /**
     * Ends the worker loop; restartDownloadThread clears it because the loop tests it after every
     * chunk, and a stale true would stop a new run after its first write.
     */
    private boolean downloadFinished;


    /**
     * Returned to bound clients; onStartCommand uses its own instance, which behaves the same
     * because startDownload works only on the service's fields.
     */
    private DownloadService.DownloadBinder binder;


    private ProgressListener progressListener;

    public interface ProgressListener {
        void onProgressUpdate(Object object);
    }


    @SuppressWarnings("deprecation")
    private Notification buildNotification(Context context, String title, String content, PendingIntent pendingIntent) {

        // From Jelly Bean on, build() is used. Older releases use getNotification() and also mark
        // the notification ongoing, so only there it cannot be swiped away.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? new Notification.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .build() : new Notification.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .getNotification();
    }

    /**
     * 重新下载线程
     */
    private void restartDownloadThread() {
        // Must be cleared before the new worker starts, because the loop exits on this flag.
        downloadFinished = false;
        startDownloadThread();
    }

    private Runnable downloadRunnable = new Runnable() {

        @Override
        public void run() {

            try {
                URL url = new URL(UpdateConfig.downloadUrl);// 建立连接
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int fileLength = conn.getContentLength();// 读取文件大小
                InputStream is = conn.getInputStream();// 获取输入流
                // The same folder and file name that installApk reads from; mkdirs below also
                // creates any missing parent folders.
                String filePath = "/sdcard/" + "download/";
                Log.i("NotificationUpdateActivity", "downloadApkThreaddownloadApkThreaddownloadApkThread" + filePath);
                // 判断文件目录是否存在
                File dir = new File(filePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(filePath + "com.solrador.apk");
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int currentProgress = 0;
                do {
                    int numread = is.read(buffer);
                    currentProgress += numread;
                    // Example: fileLength 4096 and currentProgress 1024 give (int)(0.25f * 100) =
                    // 25.
                    progress = (int) (((float) currentProgress / fileLength) * 100);// 计算进度
                    Message message = mHandler.obtainMessage();

                    message.what = DOWNLOAD_RATE;
                    message.arg1 = progress;
                    Log.i("NotificationUpdateActivity", "11111111111111msg.arg1" + message.arg1);
                    // The pooled message is sent only when the percentage has risen by a point;
                    // otherwise it is left unsent.
                    if (progress >= lastProgress + 1) {
                        mHandler.sendMessage(message);
                        lastProgress = progress;
                        if (progressListener != null) {
                            progressListener.onProgressUpdate(progress);
                        }
                    }
                    // A read of -1 marks the end of the stream: completion is posted and the loop
                    // leaves before writing.
                    if (numread <= 0) {
                        mHandler.sendEmptyMessage(DOWNLOAD_COMPLETE);// 下载完成
                        downloadFinished = true;
                        break;
                    }
                    fos.write(buffer, 0, numread);

                } while (!downloadFinished);

                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Both failure kinds post DOWNLOAD_FAIL, which cancels the notification and shows
                // a toast on the main thread.
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
            }

        }
    };

    /**
     * 投递通知
     */
    private void showNotification() {
        // The notification is built by hand with a RemoteViews layout, because the handler later
        // edits notification.contentView in place. FLAG_ONGOING_EVENT keeps it from being swiped
        // away during the download.
        Log.i("update==", "setUpNotification" + UpdateConfig.latestVersion);
        String tickerText = "车享拍[" + UpdateConfig.latestVersion + "]更新";
        long when = System.currentTimeMillis();
        notification = new Notification(R.mipmap.ic_launcher, tickerText, when);
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
        contentView.setTextViewText(R.id.name, "车享拍[" + UpdateConfig.latestVersion + "]更新");
        notification.contentView = contentView;

        // A tap restarts this service, and startDownload starts no new worker while the current
        // one is alive.
        Intent notificationIntent = new Intent(mContext, DownloadService.class);
        PendingIntent contentIntent = PendingIntent
                .getService(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notificationManager.notify(0, notification);
    }


    /**
     * 下载线程
     */
    private void startDownloadThread() {
        downloadThread = new Thread(downloadRunnable);
        downloadThread.start();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        LogUtil.logDebug("tester" + UpdateConfig.currentContext);
        LogUtil.logDebug("DownloadServiceDownloadService");
        super.onCreate();
        binder = new DownloadBinder();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logDebugTagged("update==", "downloadservice ondestroy");
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        System.out.println("downloadservice onRebind");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logDebugTagged("update==", "onStartCommand");
        // Every start command, including taps on the notification, passes through the same
        // alive-thread check as a bound client.
        DownloadService.DownloadBinder binder = new DownloadService.DownloadBinder();
        binder.startDownload();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public class DownloadBinder extends Binder {
        /**
         * 开始下载
         */
        public void startDownload() {
            // Proceeds only when no worker exists or the last one has ended; otherwise the call
            // does nothing.
            if (downloadThread == null || !downloadThread.isAlive()) {
                progress = 0;
                showNotification();
                // The worker is launched from a short-lived extra thread, and downloadThread is
                // assigned there, not in this method.
                new Thread() {
                    @Override
                    public void run() {
                        restartDownloadThread();
                    }
                }.start();
            }
        }
    }
}
