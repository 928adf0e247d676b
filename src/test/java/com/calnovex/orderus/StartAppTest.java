/*
 * Starts the app the way the launcher does and takes a screenshot of the screen the start leads
 * to. With no saved login, that screen must be LoginActivity. The launcher activity is looked up
 * from the package's launch intent, not named in the test, so it follows the manifest.
 */
package com.calnovex.orderus;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calnovex.orderus.activitys.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The start: the manifest's launcher, the splash, then the screen it leads to (README's start command). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsLoginWithoutSavedLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity((Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup();
        // Moves the main looper clock on 3.5 seconds so delayed work posted by the launcher runs
        // and starts the next screen.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        Activity shown = openNextStarted();
        System.out.println("Showing: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so the decor view must already be
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + shown.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file.getAbsolutePath());
        // The class is checked only after the screenshot is written, so a wrong screen still
        // leaves a picture of what was shown.
        assertEquals(LoginActivity.class, shown.getClass());
    }
}
