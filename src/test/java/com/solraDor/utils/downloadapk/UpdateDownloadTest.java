package com.solraDor.utils.downloadapk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.ProgressBar;

import com.solraDor.AppTestBase;
import com.solraDor.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

public class UpdateDownloadTest extends AppTestBase {

    /** The phone's shared storage, where the app downloads (it names it both ways: Environment and "/sdcard"). */
    private static final File SDCARD = new File("/sdcard");
    /**
     * installIntent() requires the installer's data path to equal this path.
     */
    private static final File APK = new File("/sdcard/download/com.solrador.apk");
    /**
     * Remembers whether the download folder was there before the test, so cleanup deletes only a
     * folder the test itself created.
     */
    private boolean downloadWasThere;

    @Before
    public void sdcard() {
        // Read before mkdirs() below, which could create the parent folders.
        downloadWasThere = APK.getParentFile().exists();
        SDCARD.mkdirs();
        // Both ways of reaching shared storage, Environment and the literal path, must point to
        // the same mounted folder for the file checks to hold.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void removeDownload() {
        // @After also runs after a failing test, so a partial download never carries over to the
        // next one.
        APK.delete();
        if (!downloadWasThere) {
            APK.getParentFile().delete();
        }
    }

    @Test
    public void forcedUpdateDownloadsTheApkWithProgressAndOpensTheInstaller() throws Exception {
        server.publishRelease("2.0.0", "1", "必须升级");
        // Done before launch, so the archive info is already in place when the download ends.
        signedLikeTheApp();
        launch();
        waitFor("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping the positive button starts the download. The idle lets the progress dialog show,
        // so getLatestDialog() returns it.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        ProgressBar bar = (ProgressBar) progress.findViewById(R.id.update_progress);
        waitFor("the installer", () -> installIntent() != null);
        // Progress must have reached at least 99 by the time the installer is opened.
        assertTrue(bar.getProgress() >= 99);
        assertEquals(apkLength(), APK.length());
        idle();
        // After one more idle, the progress dialog must be dismissed.
        assertFalse(progress.isShowing());
    }

    @Test
    public void aDownloadNotSignedLikeTheAppIsNotInstalled() throws Exception {
        // signedLikeTheApp() is not called, so no archive info exists for the file's path.
        server.publishRelease("2.0.0", "1", "必须升级");
        launch();
        waitFor("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        // With no installer to wait for, the progress dialog closing is taken as the end of the
        // download.
        waitFor("the download", () -> !progress.isShowing());
        assertEquals(apkLength(), APK.length());
        // The whole file arrived, yet no matching install intent was started.
        assertNull(installIntent());
    }

    @Test
    public void optionalUpdateDownloadsInTheServiceUnderItsNotification() throws Exception {
        server.publishRelease("2.0.0", "2", "建议升级");
        signedLikeTheApp();
        launch();
        Intent start = tapOptionalUpdate();

        // called directly: the controller's startCommand idles the main looper, where a quick download may already end
        Robolectric.buildService(DownloadService.class, start).create().get().onStartCommand(start, 0, 1);
        // The notification with id 0 is read straight after onStartCommand. Its tap intent must
        // start a service.
        Notification shown = shadowOf(notifications()).getNotification(0);
        assertTrue("a tap reaches the service", shadowOf(shown.contentIntent).isServiceIntent());
        waitFor("the installer", () -> installIntent() != null);
        assertEquals(apkLength(), APK.length());
        // The same id 0 must be cleared once the installer has been opened.
        assertNull("the notification goes when the download is done", shadowOf(notifications()).getNotification(0));
    }

    @Test
    public void aFailedDownloadInTheServiceTakesItsNotificationAwayAndSaysSo() {
        server.publishRelease("2.0.0", "2", "建议升级");
        launch();
        Intent start = tapOptionalUpdate();
        // The server stops after the service was requested but before it runs, so its download
        // fails.
        server.stop();

        Robolectric.buildService(DownloadService.class, start).create().get().onStartCommand(start, 0, 1);
        // The notification is already posted when onStartCommand returns, before the failure is
        // noticed.
        assertNotNull(shadowOf(notifications()).getNotification(0));
        waitFor("the notification to go", () -> shadowOf(notifications()).getNotification(0) == null);
        assertEquals("下载失败，请检查网络！", ShadowToast.getTextOfLatestToast());
        // the push socket, cut with the server, comes back
        server = StandInServer.startOnce();
        waitFor("the push socket", () -> server.socketClients() == 1);
    }

    /** Taps the optional update's prompt: the intent that starts the download service. */
    private static Intent tapOptionalUpdate() {
        waitFor("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent start;
        // getNextStartedService() removes each intent it returns, so other started services are
        // passed over. The loop ends at DownloadService's intent, or at null when none is left,
        // which the assert then fails.
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (start != null && !DownloadService.class.getName().equals(start.getComponent().getClassName()));
        assertNotNull("the download service was not started", start);
        return start;
    }

    /** The release is signed with the installed app's key, as the app's own releases are. */
    private static void signedLikeTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // The same Signature is given to the installed package and to the archive, so the two
        // compare equal. Only the match matters.
        Signature key = new Signature("30820122");
        // Edits the installed app's own package record in the shadow package manager.
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {key};
        PackageInfo release = new PackageInfo();
        release.packageName = app.getPackageName();
        release.signatures = new Signature[] {key};
        // Archive info is keyed by path, so only a file at APK's path reports this signature.
        packages.setPackageArchiveInfo(APK.getPath(), release);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Intent installIntent() {
        // Non-VIEW activity intents are removed from the queue. The VIEW one is only peeked, so
        // repeated calls from waitFor keep finding it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        while (intent != null && !Intent.ACTION_VIEW.equals(intent.getAction())) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        }
        // A VIEW intent counts only with the package-archive type and a data path equal to APK.
        // Any other gives null.
        return intent != null && "application/vnd.android.package-archive".equals(intent.getType())
                && intent.getData().getPath().equals(APK.getPath()) ? intent : null;
    }

    private long apkLength() throws Exception {
        // Fetches the whole download again from the same URL to learn its length in bytes.
        try (InputStream in = new URL(UpdateConfig.downloadUrl).openStream()) {
            return in.readAllBytes().length;
        }
    }
}
