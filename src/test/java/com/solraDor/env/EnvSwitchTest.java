/*
 * Drives the hidden environment switch end to end from a logged-in main screen: a SECRET_CODE
 * broadcast built from the string resources is checked to resolve to KeyCodeReceiver alone, then
 * delivered straight to a new receiver instance. The checks then follow its effects: an env.config
 * file in the external files folder, the user logged out, and an intent that restarts MainActivity
 * with NEW_TASK and CLEAR_TOP and an env extra. Feeding that intent back through comesBack shows
 * the running main screen takes it without finishing.
 */
package com.solraDor.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;


import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.base.BaseApplication;
import com.solraDor.module.main.MainActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The hidden environment switch: a dial-pad secret code reaches KeyCodeReceiver, which switches and restarts the main screen. */
public class EnvSwitchTest extends AppTestBase {

    @Test
    public void aSecretCodeSwitchesTheEnvironmentAndRestartsTheMainScreen() {
        MainActivity main = launchLoggedIn("dealer01");
        Context app = RuntimeEnvironment.getApplication();
        File config = new File(app.getExternalFilesDir(null), "env.config");
        assertFalse(config.exists());
        // Clears the intents queued by launch and login, so the next one taken is the restart.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // the dialer's broadcast for *#*#<code>#*#* (the codes are not in the code: blank) reaches the
        // receiver of the manifest; Robolectric registers manifest receivers by action only, so an
        // intent with data is handed over here
        Intent code = new Intent("android.provider.Telephony.SECRET_CODE",
                Uri.parse("android_secret_code://" + app.getString(R.string.secret_code_sit)));
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(code, 0);
        assertEquals(1, receivers.size());
        assertEquals(KeyCodeReceiver.class.getName(), receivers.get(0).activityInfo.name);
        new KeyCodeReceiver().onReceive(app, code);
        // Runs whatever the receiver posted to the main thread before the checks.
        idle();
        assertTrue(config.exists());
        assertFalse(((BaseApplication) app).isLoggedIn());

        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // Masked so that other flags the app adds do not fail the test; both of these must be set.
        assertEquals(flags, restart.getFlags() & flags);
        assertTrue(restart.hasExtra("env"));
        comesBack(main, restart);
        // Intent does not override equals, so this checks that the very same object was stored as
        // the activity's intent.
        assertEquals(restart, main.getIntent());
        assertFalse(main.isFinishing());
    }
}
