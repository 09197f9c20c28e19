/*
 * Runs the app under Robolectric with native graphics and captures the first screen the launcher
 * activity leads to. The single test starts the backend server, grants the location and storage
 * permissions, and sets up the loading activity. It then idles the main looper until that activity
 * starts another one. That activity is built from the intent's class name, set up, and its decor
 * view is drawn into a bitmap saved as a PNG.
 */
package com.selretix.workassistant;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.selretix.workassistant.activity.LoadingActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the app's host here. It opens the launcher activity as a new user would
 * (permissions granted), against the stand-in server, follows it to the screen it opens and writes
 * that screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity loading = Robolectric.setupActivity(LoadingActivity_.class);
        Intent next;
        // Loading work can finish on other threads, so the loop idles the main looper and sleeps
        // 100 ms between checks; it has no time limit and only stops once some activity has been
        // started.
        while ((next = shadowOf(loading).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Robolectric records the started intent but does not launch it, so the activity is built
        // here from the class the intent names and given that same intent, which keeps its extras.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create
        // directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Opened " + screen.getClass().getSimpleName() + "; its screen is in target/start.png");
    }
}
