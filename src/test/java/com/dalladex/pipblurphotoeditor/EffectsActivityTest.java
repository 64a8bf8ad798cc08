/*
 * Tests the effects screen as the editor opens it. Each test writes a solid photo, opens the
 * editor on it, clicks Effects, and builds EffectsActivity from the intent the editor started for
 * a result. Every check reads the centre pixel of the bitmap in the screen's image view, so each
 * filter comes down to one colour worked from PHOTO. Save and back tests read the result code, the
 * "Pipblur" extra and the finishing state off the Robolectric shadow.
 */
package com.dalladex.pipblurphotoeditor;

import static com.dalladex.pipblurphotoeditor.TestSupport.openEditor;
import static com.dalladex.pipblurphotoeditor.TestSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest {
    /**
     * The input that all expected filter colours are worked from: red 100, green 50, blue 200.
     * Filter5 adds 30 to each channel, giving 130, 80, 230.
     */
    static final int PHOTO = Color.rgb(100, 50, 200);

    /** Opens EffectsActivity from the editor's Effects button, on a solid 40 × 20 photo. */
    EffectsActivity open() throws Exception {
        // Passing PHOTO for both halves makes the photo one colour, so the centre pixel stays
        // PHOTO however the screen scales it. The file is overwritten on every call.
        File photo = writePng(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), 40, 20, PHOTO, PHOTO);
        PipBlurActivity editor = openEditor(photo);
        // The click only records a start-for-result on the editor's shadow; the next statement
        // takes that intent and builds the activity with setup, which runs create, start and
        // resume.
        editor.findViewById(R.id.effects).performClick();
        return Robolectric.buildActivity(EffectsActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Reads the centre pixel because the vignette filter darkens the edges but leaves the centre
     * as it was.
     */
    static int shown(EffectsActivity screen) {
        Bitmap bitmap = ((BitmapDrawable) screen.imageView.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int tap(EffectsActivity screen, int id) {
        screen.findViewById(id).performClick();
        // The tapped view must have become the screen's highlighted button before the colour is
        // read.
        assertEquals(screen.findViewById(id), screen.button);
        return shown(screen);
    }

    @Test
    public void opensWithTheImageFittedAboveTheControlsAndFilter1Highlighted() throws Exception {
        EffectsActivity screen = open();
        // The 40 × 20 photo is scaled to the screen width with its ratio kept, so the height is
        // half the width: a 320 px wide screen gives 320 × 160.
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, screen.scaledBitmap.getWidth());
        assertEquals(width / 2, screen.scaledBitmap.getHeight());
        assertEquals(PHOTO, shown(screen));
        assertEquals(screen.findViewById(R.id.Filter1), screen.button);
        // The highlighted button carries a bitmap background; a button that loses the highlight
        // gets a ColorDrawable of colour 0, as the next test shows.
        assertTrue(screen.button.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void eachFilterShowsItsRuleOnTheUnfilteredImage() throws Exception {
        EffectsActivity screen = open();
        // Tapping Filter5 twice gives the same colour both times, which shows that each filter
        // starts from the unfiltered image rather than from the one already shown.
        assertEquals(Color.rgb(130, 80, 230), tap(screen, R.id.Filter5));
        assertEquals(Color.rgb(130, 80, 230), tap(screen, R.id.Filter5));
        assertEquals(0, ((ColorDrawable) screen.findViewById(R.id.Filter1).getBackground()).getColor());
        // Overlay 100 toward (0.7, 0, 1) × 255: 100 + (178.5 - 100) × 100 / 255 = 130.8.
        assertEquals(Color.rgb(131, 30, 222), tap(screen, R.id.Filter2));
        // Contrast 1.2 around 128.
        assertEquals(Color.rgb(94, 34, 214), tap(screen, R.id.Filter4));
        // The curve through (0,0), (100,159), (255,255): 50 gives 79.5, 200 gives 220.9.
        assertEquals(Color.rgb(159, 80, 221), tap(screen, R.id.Filter16));
        // Saturation 4.3 around the grey 116.7.
        assertEquals(Color.rgb(45, 0, 255), tap(screen, R.id.Filter20));
        // Filter15 is the vignette: the centre keeps PHOTO, while the corner's red falls from 100
        // to below 60.
        tap(screen, R.id.Filter15);
        Bitmap vignette = ((BitmapDrawable) screen.imageView.getDrawable()).getBitmap();
        assertEquals(PHOTO, vignette.getPixel(vignette.getWidth() / 2, vignette.getHeight() / 2));
        assertTrue(Color.red(vignette.getPixel(0, 0)) < 60);
        // Filter1 brings back the unfiltered photo.
        assertEquals(PHOTO, tap(screen, R.id.Filter1));
    }

    @Test
    public void saveWritesTheShownImageAndReturnsItsUri() throws Exception {
        EffectsActivity screen = open();
        // Filter5 is applied first, so the saved PNG is seen to hold the filtered image that is on
        // screen rather than the photo that was loaded.
        tap(screen, R.id.Filter5);
        screen.saveView.performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "PipBlur/Temp/PipBlur_1.png");
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(Color.rgb(130, 80, 230), png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        // A successful save returns result code 12 with the file's URI string in the "Pipblur"
        // extra, and then finishes the screen.
        assertEquals(12, shadowOf(screen).getResultCode());
        assertEquals(Uri.fromFile(saved).toString(), shadowOf(screen).getResultIntent().getStringExtra("Pipblur"));
        assertTrue(screen.isFinishing());

        // A file that can't be written returns nothing and the screen stays.
        saved.delete();
        // The saved file is deleted and a directory is made at its path, with a child inside it,
        // so the next save to that name cannot open the path as a file.
        new File(saved, "taken").mkdirs();
        EffectsActivity other = open();
        // The failed save shows a toast, leaves the result at the default RESULT_CANCELED and
        // keeps the screen open.
        other.saveView.performClick();
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
        assertFalse(other.isFinishing());
    }

    @Test
    public void backAsksFirstYesSavesAndNoLeavesWithoutAResult() throws Exception {
        EffectsActivity screen = open();
        // The back view only raises the exit panel; it neither saves nor leaves.
        screen.backView.performClick();
        assertEquals(View.VISIBLE, screen.exitLayout.getVisibility());
        // A system back press while the panel is up hides it again.
        screen.onBackPressed();
        assertEquals(View.INVISIBLE, screen.exitLayout.getVisibility());
        screen.onBackPressed();
        // After one more back press, Yes returns result 12 with a URI, the same as the save button
        // does.
        screen.yesButton.performClick();
        assertEquals(12, shadowOf(screen).getResultCode());
        assertNotNull(shadowOf(screen).getResultIntent().getStringExtra("Pipblur"));

        EffectsActivity other = open();
        other.onBackPressed();
        // No finishes with no result intent at all, so the editor receives RESULT_CANCELED and
        // keeps its photo.
        other.noButton.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
        assertNull(shadowOf(other).getResultIntent());
        assertTrue(other.isFinishing());
    }
}
