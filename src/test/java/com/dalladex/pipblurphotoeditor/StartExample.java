/*
 * Drives the app's start by hand and captures each screen: the splash is built, its looper idled
 * and its clock moved three seconds so that the delayed start fires, and then the activity it
 * started is built from that intent. writeScreen draws a window's decor view into a bitmap and
 * writes it out as a PNG.
 */
package com.dalladex.pipblurphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: launches Splashscreen as the launcher does, lets its delay pass, starts the screen it
 * opened, and writes a PNG of each screen under target/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        // Idling runs posted work, so the splash is captured after its layout has run.
        shadowOf(Looper.getMainLooper()).idle();
        writeScreen(splash, "target/screen-splashscreen.png");

        // Robolectric's clock is paused, so the splash's delayed start runs only when the clock is
        // moved on here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The intent is only recorded by the shadow; the next screen exists only once it is built
        // from it.
        Activity opened = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        writeScreen(opened, "target/screen-main.png");
        System.out.println("Splashscreen opened " + next.getComponent().getShortClassName()
                + "; screens written to target/screen-splashscreen.png and target/screen-main.png");
    }

    public static void writeScreen(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view's size after layout gives the size of the capture; a view that was never
        // laid out would have zero size, and createBitmap rejects that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or FileOutputStream throws.
        FileOutputStream out = new FileOutputStream(path);
        // PNG is lossless, so the quality argument has no effect on the pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
