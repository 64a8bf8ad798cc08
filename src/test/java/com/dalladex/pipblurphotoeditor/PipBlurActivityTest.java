/*
 * Tests the main editor, whose views and bitmaps are kept in the static EditorState: the photo
 * area, the background bitmap and its blurred copy, and the current sticker. Each test opens the
 * editor on a 300 × 300 photo that is red on the left and yellow on the right. drawArea renders
 * the photo area as Save does, and sharpAt tests the column just past the colour edge, where a
 * blurred copy mixes red in. The gesture helper feeds multi-pointer touches to the blurred photo
 * and reads its image matrix; the effects and save tests hand intents and results between
 * activities by hand through their shadows.
 */
package com.dalladex.pipblurphotoeditor;

import static com.dalladex.pipblurphotoeditor.TestSupport.openEditor;
import static com.dalladex.pipblurphotoeditor.TestSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.editor.ui.EditorState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PipBlurActivityTest {
    /**
     * Rebuilt before every test, because the editor's state lives in statics that each open
     * replaces.
     */
    PipBlurActivity editor;

    /** The editor on a 300 × 300 photo, red on the left half and yellow on the right. */
    @Before
    public void setUp() throws Exception {
        editor = openEditor(writePng(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"),
                300, 300, Color.RED, Color.YELLOW));
    }

    /** The photo area drawn as Save draws it. */
    static Bitmap drawArea() {
        // The bitmap takes the photo area's laid-out size, so the drawing holds exactly what the
        // view shows; the save test compares the written PNG against it pixel for pixel.
        Bitmap bitmap = Bitmap.createBitmap(EditorState.photoArea.getWidth(), EditorState.photoArea.getHeight(),
                Bitmap.Config.ARGB_8888);
        EditorState.photoArea.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether the pixel just right of the photo's colour edge is sharp (pure yellow), not blurred. */
    static boolean sharpAt(Bitmap area, int y) {
        return area.getPixel(165, y) == Color.YELLOW;
    }

    @Test
    public void thePhotoShowsSharpThroughFrameOnesWindowOverItsBlurredCopy() {
        Bitmap area = drawArea();
        // y = 160 falls inside frame one's window, where the sharp photo shows through.
        assertTrue(sharpAt(area, 160));
        int blurred = area.getPixel(165, 20);
        // Red and yellow differ only in green, so a blurred mix of the two has green strictly
        // between 0 and 255.
        assertTrue(Color.green(blurred) > 0 && Color.green(blurred) < 255);
        assertEquals(Color.parseColor("#E53935"), area.getPixel(80, 160));
        // assertSame shows the blur view displays the very bitmap stored in EditorState, not a
        // copy of it.
        assertSame(EditorState.blurBitmap, ((BitmapDrawable) editor.blurImageView.getDrawable()).getBitmap());
    }

    @Test
    public void eachFrameButtonShowsItsOwnWindow() {
        int[] frames = {R.id.frame1, R.id.frame2, R.id.frame3};
        // One row per frame button, giving the expected sharpness at y = 75 and at y = 230: frame1
        // is sharp only low down, frame2 at both heights and frame3 at neither.
        boolean[][] sharp = {{false, true}, {true, true}, {false, false}};
        for (int f = 0; f < 3; f++) {
            // Each click replaces the window left by the previous frame button, so the order of
            // the rows does not matter.
            editor.findViewById(frames[f]).performClick();
            Bitmap area = drawArea();
            assertEquals(sharp[f][0], sharpAt(area, 75));
            assertEquals(sharp[f][1], sharpAt(area, 230));
        }
    }

    /**
     * Builds an event with one pointer for each (x, y) pair, giving pointer ids 0, 1 and so on
     * with pressure 1. The trailing obtain arguments are meta state, button state, x and y
     * precision, device id, edge flags, source and flags.
     */
    MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int p = 0; p < count; p++) {
            properties[p] = new MotionEvent.PointerProperties();
            properties[p].id = p;
            coords[p] = new MotionEvent.PointerCoords();
            coords[p].x = xy[2 * p];
            coords[p].y = xy[2 * p + 1];
            coords[p].pressure = 1;
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Four numbers are one finger moving from the first pair to the second; eight are two fingers
     * starting at pairs one and two and moving to pairs three and four. The first MOVE at the
     * starting points sets the baseline and the second carries out the change.
     */
    float[] gesture(float... moves) {
        View photo = editor.blurImageView;
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, moves[0], moves[1]));
        if (moves.length > 4) {
            // The second finger goes down as ACTION_POINTER_DOWN with pointer index 1 shifted into
            // the action bits, and later lifts the same way.
            photo.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                    moves[0], moves[1], moves[2], moves[3]));
            photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, moves[0], moves[1], moves[2], moves[3]));
            photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, moves[4], moves[5], moves[6], moves[7]));
            photo.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                    moves[4], moves[5], moves[6], moves[7]));
        } else {
            photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, moves[0], moves[1]));
            photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, moves[2], moves[3]));
        }
        // The last finger lifts at the final pair of coordinates.
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_UP, moves[moves.length - 2], moves[moves.length - 1]));
        float[] values = new float[9];
        editor.blurImageView.getImageMatrix().getValues(values);
        // The nine matrix values are read before photoMatrix is reset, so the next gesture in the
        // same test starts again from an unmoved photo.
        editor.photoMatrix.reset();
        return values;
    }

    @Test
    public void dragPinchAndTwoFingerTurnMoveScaleAndTurnTheBlurredPhoto() {
        // A drag from (100, 100) to (130, 120) shifts the photo by (30, 20).
        float[] drag = gesture(100, 100, 130, 120);
        assertEquals(30, drag[Matrix.MTRANS_X], 0.01);
        assertEquals(20, drag[Matrix.MTRANS_Y], 0.01);

        // The fingers start 100 apart, at (100, 150) and (200, 152), and end 200 apart, at (50,
        // 150) and (250, 152), so the scale doubles.
        float[] pinch = gesture(100, 150, 200, 152, 50, 150, 250, 152);
        assertEquals(2, pinch[Matrix.MSCALE_X], 0.01);

        // The right finger turns 30 degrees clockwise around the still left one, then the left around the right.
        float[] turnAroundLeft = gesture(100, 150, 200, 152, 100, 150, 186.6f, 200);
        // MSKEW_Y and MSCALE_X are the sine and cosine of the turn times the scale, so their atan2
        // is the angle. The right finger lands at (100 + 100·cos 30°, 150 + 100·sin 30°) = (186.6,
        // 200). Because it started 2 px low, the turn is about 28.9°, which is inside the 3°
        // tolerance.
        assertEquals(30, Math.toDegrees(Math.atan2(turnAroundLeft[Matrix.MSKEW_Y], turnAroundLeft[Matrix.MSCALE_X])), 3);
        // Here the left finger turns about the right one: (200 − 86.6, 152 − 50) = (113.4, 102).
        float[] turnAroundRight = gesture(100, 150, 200, 152, 113.4f, 102, 200, 152);
        assertEquals(30, Math.toDegrees(Math.atan2(turnAroundRight[Matrix.MSKEW_Y], turnAroundRight[Matrix.MSCALE_X])), 3);

        // A pinch that starts at the screen's edge is ignored.
        float[] edge = gesture(2, 150, 200, 152, 2, 150, 300, 152);
        // The first finger starts at x = 2, so the pinch from 198 to 298 apart leaves the scale at
        // 1.
        assertEquals(1, edge[Matrix.MSCALE_X], 0.01);
        // So is one whose second finger lands at the edge while the first is away from it.
        float[] secondAtEdge = gesture(100, 150, 315, 152, 50, 150, 315, 152);
        // The scale stays at 1 even though the fingers spread from 215 to 265 apart.
        assertEquals(1, secondAtEdge[Matrix.MSCALE_X], 0.01);
    }

    @Test
    public void effectsResultBecomesTheNewPhotoAndACancelKeepsIt() throws Exception {
        editor.findViewById(R.id.effects).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EffectsActivity.class.getName(), request.intent.getComponent().getClassName());
        // Effects passes the editor's current imageUri as the "image_Uri" extra.
        assertEquals(editor.imageUri.toString(), request.intent.getStringExtra("image_Uri"));

        Bitmap before = EditorState.backgroundBitmap;
        // A cancelled result with no intent must leave the same background bitmap object in place.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertSame(before, EditorState.backgroundBitmap);

        // The effects screen is built from the very intent the editor sent, and its result is
        // handed back to the editor by hand with receiveResult.
        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class, request.intent).setup().get();
        effects.findViewById(R.id.Filter5).performClick();
        effects.saveView.performClick();
        shadowOf(editor).receiveResult(request.intent, shadowOf(effects).getResultCode(), shadowOf(effects).getResultIntent());
        // Adding 30 to pure red clamps at 255, giving (255, 30, 30). At (10, 10), deep in the red
        // half, the blurred copy has the same colour, so both bitmaps are seen to be rebuilt from
        // the filtered photo.
        assertEquals(Color.rgb(255, 30, 30), EditorState.backgroundBitmap.getPixel(10, 10));
        assertEquals(Color.rgb(255, 30, 30), EditorState.blurBitmap.getPixel(10, 10));
        // The editor then points imageUri at the saved file, so a later Effects run starts from
        // the filtered photo.
        assertEquals(shadowOf(effects).getResultIntent().getStringExtra("Pipblur"), editor.imageUri.toString());
    }

    @Test
    public void saveWritesThePhotoAreaAndOpensSharescreenWhichSharesIt() throws Exception {
        editor.addSticker("Hi");
        // Idling runs the work the sticker posted, so it is laid out before Save draws the area.
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.savePhoto).performClick();
        // Save hides the current sticker's border so that it does not appear in the written image.
        assertEquals(View.INVISIBLE, EditorState.currentTextView.borderView.getVisibility());
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Sharescreen.class.getName(), share.getComponent().getClassName());
        Uri saved = Uri.parse(share.getStringExtra("image_Uri"));
        assertTrue(saved.getPath().contains("/PipBlur/"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The file is the photo area drawn exactly as drawArea draws it, sticker text included.
        assertTrue(png.sameAs(drawArea()));
        // Save also records the file in MediaStore with an insert whose DATA column holds the file
        // path.
        ShadowContentResolver.InsertStatement insert = shadowOf(editor.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(saved.getPath(), insert.getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));

        Sharescreen screen = Robolectric.buildActivity(Sharescreen.class, share).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(png.sameAs(((BitmapDrawable) screen.imageView.getDrawable()).getBitmap()));
        // After setup and idling the card is gone and relativeLayout is shown, with a dialog whose
        // first text names the saved path.
        assertEquals(View.GONE, screen.cardView.getVisibility());
        assertEquals(View.VISIBLE, screen.relativeLayout.getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's own layout is the first child of android.R.id.content; its child 0 is the
        // message text and child 1 the view clicked further down.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains(saved.getPath()));

        // Share starts a chooser that wraps an ACTION_SEND of type image/png, with the saved URI
        // as EXTRA_STREAM.
        screen.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Cancelling the dialog reloads the ad, whose failure hides the card again.
        screen.cardView.setVisibility(View.VISIBLE);
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.cardView.getVisibility());

        dialog.show();
        screen.cardView.setVisibility(View.VISIBLE);
        // Clicking the dialog's second child dismisses it, hides relativeLayout and, once the ad
        // load fails again, hides the card.
        content.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.INVISIBLE, screen.relativeLayout.getVisibility());
        assertEquals(View.GONE, screen.cardView.getVisibility());

        // A photo that can't be written opens no Sharescreen.
        File folder = new File(saved.getPath()).getParentFile();
        // The file and then its folder are removed, and a plain file is created with the folder's
        // name, so the next save cannot make that folder; createNewFile returns true only if
        // nothing was there.
        new File(saved.getPath()).delete();
        folder.delete();
        assertTrue(folder.createNewFile());
        editor.findViewById(R.id.savePhoto).performClick();
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        // The failed save shows a toast and starts no activity.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
