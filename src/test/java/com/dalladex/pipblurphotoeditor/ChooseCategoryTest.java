/*
 * Robolectric tests that reach ChooseCategory the way a user does, through MainActivity's Start
 * button. Each test starts a local HTTP server that answers paths from the served map, points the
 * adsUrl and jsonUrl preferences at it, and grants the storage permissions, so downloads and file
 * writes run with no network and no prompts. The tests then deliver picked or captured images
 * through onActivityResult, click the screen's buttons, and check its views, saved files, toasts
 * and the intents it starts.
 */
package com.dalladex.pipblurphotoeditor;

import static com.dalladex.pipblurphotoeditor.TestSupport.drainAsyncTasks;
import static com.dalladex.pipblurphotoeditor.TestSupport.waitFor;
import static com.dalladex.pipblurphotoeditor.TestSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChooseCategoryTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Maps a path to a response body; tests fill it before open() so the screen's downloads find
     * it.
     */
    Map<String, byte[]> served = new HashMap<>();
    HttpServer server;
    String base;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve(served);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("adsUrl", base + "/ads.xml").putString("jsonUrl", base + "/ad.json").commit();
        // Granted so the screen can use external storage without asking; the permission test
        // delivers a denial directly instead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    /** Opens ChooseCategory as MainActivity's Start does. */
    ChooseCategory open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.start).performClick();
        // The screen is built from the intent MainActivity actually started, so ChooseCategory
        // receives exactly what Start sends.
        return Robolectric.buildActivity(ChooseCategory.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    byte[] png(int color) throws Exception {
        // Written by writePng and read back, giving the bytes of an 8 x 8 PNG in one colour for
        // the server to return as an icon.
        File file = writePng(new File(app.getCacheDir(), "served.png"), 8, 8, color, color);
        return Files.readAllBytes(file.toPath());
    }

    static int pixel(ImageView view) {
        // Reads pixel (1, 1) of a bitmap drawable and returns 0 for anything else; 0 matches none
        // of the expected colours, so waitFor keeps polling until the icon has loaded.
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1) : 0;
    }

    @Test
    public void galleryPickShowsTheImageFittedInTheCropScreen() throws Exception {
        ChooseCategory screen = open();
        screen.galleryButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The screen has to accept this same code, 20, when the pick comes back through
        // onActivityResult.
        assertEquals(20, pick.requestCode);

        File photo = writePng(new File(app.getCacheDir(), "photo.png"), 200, 100, Color.RED, Color.BLUE);
        // The result is delivered by hand, since no picker app runs in this test.
        screen.onActivityResult(20, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, screen.cropLayout.getVisibility());
        Bitmap shown = screen.cropImageView.bitmap;
        // A 200 x 100 photo must be scaled to the screen width while keeping its 2:1 shape, for
        // example 320 x 160 on a screen 320 px wide.
        assertEquals(screen.getResources().getDisplayMetrics().widthPixels, shown.getWidth());
        assertEquals(shown.getWidth() / 2, shown.getHeight());
    }

    @Test
    public void aFileThatIsNoImageIsRefused() throws Exception {
        ChooseCategory screen = open();
        File text = new File(app.getCacheDir(), "notes.txt");
        Files.write(text.toPath(), "not an image".getBytes());
        // Text bytes behind a file URI do not decode, so the screen must show the toast and keep
        // the crop layout hidden.
        screen.onActivityResult(20, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertEquals("Incompatible image", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, screen.cropLayout.getVisibility());
    }

    @Test
    public void cameraPhotoWrittenToTheOutputShowsInTheCropScreen() throws Exception {
        ChooseCategory screen = open();
        screen.cameraButton.performClick();
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // No camera runs here, so the test writes the image itself to the EXTRA_OUTPUT location
        // the screen chose.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(new File(output.getPath()), 100, 100, Color.GREEN, Color.GREEN);

        // With null data, the screen must read the photo from its own output URI rather than from
        // the result intent.
        screen.onActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, screen.cropLayout.getVisibility());
        assertEquals(Color.GREEN, screen.cropImageView.bitmap.getPixel(5, 5));
    }

    @Test
    public void rotateTurnsAndDoneCropsSavesAndOpensTheEditor() throws Exception {
        ChooseCategory screen = open();
        File photo = writePng(new File(app.getCacheDir(), "photo.png"), 200, 100, Color.RED, Color.BLUE);
        screen.onActivityResult(20, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        int width = screen.cropImageView.bitmap.getWidth();

        screen.findViewById(R.id.rotate).performClick();
        Bitmap turned = screen.cropImageView.bitmap;
        // A quarter turn swaps the sides, so the new height equals the old width; the colour
        // checks at mid-width confirm which way it turned.
        assertEquals(width, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(turned.getWidth() / 2, 2));
        assertEquals(Color.BLUE, turned.getPixel(turned.getWidth() / 2, turned.getHeight() - 2));

        screen.findViewById(R.id.done).performClick();
        // Moves the main looper's clock ahead 300 ms so that work Done posts with a delay runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        File saved = new File(Environment.getExternalStorageDirectory(), "PipBlur_Temp/temp_100.png");
        Bitmap cropped = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(turned.getWidth(), cropped.getWidth());
        // The crop must be square with the turned image's width, keeping red near the top and blue
        // near the bottom.
        assertEquals(cropped.getWidth(), cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(2, 2));
        assertEquals(Color.BLUE, cropped.getPixel(2, cropped.getHeight() - 2));
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(PipBlurActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the saved file's URI in "image_Uri", the extra that PipBlurActivity
        // reads.
        assertEquals(Uri.fromFile(saved).toString(), editor.getStringExtra("image_Uri"));
        assertEquals(View.INVISIBLE, screen.cropLayout.getVisibility());

        // A crop that can't be written keeps the crop screen and opens no editor.
        saved.delete();
        // Creating a directory inside saved makes that path a directory, so writing the PNG there
        // fails.
        new File(saved, "taken").mkdirs();
        // The photo is loaded again to reopen the crop layout before the failing Done.
        screen.onActivityResult(20, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        screen.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(View.VISIBLE, screen.cropLayout.getVisibility());
    }

    @Test
    public void moreAppsGridFillsFromTheSavedXmlAndOpensTheStore() throws Exception {
        String xml = "<applications>"
                + "<application><apkid>com.example.one</apkid><appname>One</appname><imageurl>" + base + "/one.png</imageurl></application>"
                + "<application><apkid>com.example.two</apkid><appname>Two</appname><imageurl>" + base + "/two.png</imageurl></application>"
                + "</applications>";
        served.put("/ads.xml", xml.getBytes());
        served.put("/one.png", png(Color.GREEN));
        open();
        // The first screen only downloads; its XML must then be saved to external storage under
        // the fixed name checked below.
        drainAsyncTasks();
        File saved = new File(Environment.getExternalStorageDirectory(), "2131755035choose_ads.xml");
        assertEquals(xml, new String(Files.readAllBytes(saved.toPath())));

        // A second screen fills the grid from the saved file; two.png is never served, yet both
        // entries must appear.
        ChooseCategory screen = open();
        drainAsyncTasks();
        ListAdapter adapter = screen.gridView.getAdapter();
        assertEquals(2, adapter.getCount());
        // waitFor polls because the cells and the icon show up only after later layout and
        // download work.
        waitFor(() -> screen.gridView.getChildCount() == 2);
        View cell = screen.gridView.getChildAt(0);
        assertEquals("One", ((TextView) cell.findViewById(R.id.textView1)).getText().toString());
        final ImageView icon = (ImageView) cell.findViewById(R.id.imageView1);
        waitFor(() -> pixel(icon) == Color.GREEN);

        screen.gridView.performItemClick(cell, 0, 0);
        // Activities are not yet checked, so the market: intent is recorded as started.
        assertEquals("market://details?id=com.example.one", shadowOf(screen).getNextStartedActivity().getDataString());

        // With no market app, the https store page opens.
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes starting an unhandled intent fail; only the https page gets
        // a handler here, so the second app's market: attempt fails and the https intent is the
        // one that starts.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.two"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, browser);
        screen.gridView.performItemClick(cell, 1, 1);
        assertEquals(store.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void aFailedDownloadLeavesTheGridEmptyAndTheScreenWorking() throws Exception {
        // Nothing is served, so both downloads fail; opening twice makes sure no file left by the
        // first run fills the second screen.
        open();
        drainAsyncTasks();
        ChooseCategory screen = open();
        drainAsyncTasks();
        // No adapter and an empty name show that no data was used, while the gallery button still
        // starts its pick with code 20.
        assertNull(screen.gridView.getAdapter());
        assertEquals("", screen.imageNameView.getText().toString());
        screen.galleryButton.performClick();
        assertEquals(20, shadowOf(screen).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void companyAdShowsTheJsonAppAndBackOffersInstallOrClose() throws Exception {
        served.put("/ad.json", ("{\"imageurl\":\"" + base + "/ad.png\",\"apkid\":\"com.example.ad\","
                + "\"appname\":\"Ad App\",\"rating\":\"4\",\"short_description\":\"A short text\"}").getBytes());
        served.put("/ad.png", png(Color.MAGENTA));
        // The JSON's appname and short_description fill the text views; the icon loads later, so
        // it is polled.
        final ChooseCategory screen = open();
        drainAsyncTasks();
        assertEquals("Ad App", screen.imageNameView.getText().toString());
        assertEquals("A short text", screen.descriptionView.getText().toString());
        waitFor(() -> pixel(screen.companyImageButton) == Color.MAGENTA);

        // Back shows the company ad panel instead of leaving, and Install opens the app's https
        // store page and finishes the screen.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, screen.companyAdLayout.getVisibility());
        screen.installButton.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.ad",
                shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(screen.isFinishing());

        // A fresh screen checks the other choice: Close also finishes it.
        ChooseCategory other = open();
        other.onBackPressed();
        other.adCloseButton.performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void refusedStoragePermissionShowsTheSnackbarWhoseEnableOpensSettings() {
        ChooseCategory screen = open();
        // The denial is delivered directly with request code 51, and the screen must answer it
        // with the snackbar checked below.
        screen.onRequestPermissionsResult(51, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        TextView message = (TextView) screen.findViewById(android.R.id.content).findViewById(R.id.snackbar_text);
        assertEquals("App Requires Storage Permissions Please Enable it", message.getText().toString());
        assertEquals(Color.WHITE, message.getCurrentTextColor());
        Button enable = ((SnackbarContentLayout) screen.snackbar.c_4.getChildAt(0)).getActionView();
        assertEquals("ENABLE", enable.getText().toString());
        assertEquals(Color.RED, enable.getCurrentTextColor());

        // ENABLE must open the system's app-details settings for this package.
        enable.performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.dalladex.pipblurphotoeditor", settings.getDataString());
    }

    @Test
    public void theBannerStaysHiddenWhenNoAdIsServed() {
        ChooseCategory screen = open();
        // Idling lets the banner's load end with no ad; the screen must then set GONE, which also
        // removes the banner from the layout.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.bannerAd.getVisibility());
    }
}
