/*
 * Captures screenshots of the running app: it starts the launcher, lets the welcome screen show
 * and hand over to the main screen, logs in, then steps through every main tab by index from the
 * tab-name array. shot() lets the app settle for four seconds, lays the window's decor view out at
 * the display size of the configured qualifiers and draws it into an ARGB bitmap saved as PNG.
 * Native graphics mode makes the drawing produce real pixels.
 */
package com.solraDor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.solraDor.module.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the app from its launcher against the stand-in server, walks
 * through the welcome screen, the main tabs logged out and logged in, and writes a PNG of each
 * screen it reaches to target/screens/. Not part of the test run (run with -Dtest=AppRunner).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner extends AppTestBase {

    /**
     * The folder can be changed with the screens.dir system property; target/screens is the
     * default.
     */
    private final File dir = new File(System.getProperty("screens.dir", "target/screens"));

    @Test
    public void run() throws IOException {
        dir.mkdirs();
        Activity welcome = startLauncher();
        // 1100 ms of main-looper clock lets the welcome screen show before its picture; the next 4
        // seconds let it start the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        shot(welcome, "01-welcome");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        MainActivity main = enterMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shot(main, "02-home");
        login(main, "dealer01");
        String[] tabs = main.getResources().getStringArray(R.array.main_tab_fragment_names);
        for (int i = 0; i < tabs.length; i++) {
            main.selectTab(i);
            // Names follow on from 02-home: tab 0 is 03-tab-0, tab 1 is 04-tab-1, and so on.
            shot(main, String.format("%02d-tab-%d", 3 + i, i));
        }
    }

    private void shot(Activity activity, String name) throws IOException {
        settle(4000);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View root = activity.getWindow().getDecorView();
        // Measured and laid out explicitly at the display's pixel size, 720 by 1280 for
        // w360dp-h640dp at xhdpi, so the view tree has a size before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
