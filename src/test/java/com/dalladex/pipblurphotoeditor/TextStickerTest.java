/*
 * Tests text stickers in the editor. The text dialog adds StickerTextViews to
 * EditorState.photoArea and to editor.viewList, and EditorState.currentTextView tracks the
 * selected one. Handles on a sticker rotate, resize, delete and open the edit panel, whose text
 * field, font, colour and opacity controls are static and are copied onto the sticker by Done. The
 * touch helpers idle the main looper after every event so that posted work lands before the
 * asserts.
 */
package com.dalladex.pipblurphotoeditor;

import static com.dalladex.pipblurphotoeditor.TestSupport.openEditor;
import static com.dalladex.pipblurphotoeditor.TestSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.editor.ui.ColorPickerFragment;
import app.editor.ui.EditorState;
import app.editor.ui.FontFragment2;
import app.editor.ui.StickerTextView;
import app.editor.ui.TextEditDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {
    PipBlurActivity editor;
    /**
     * A static field of the editor, read again after each editor is opened.
     */
    EditText field;

    @Before
    public void setUp() throws Exception {
        editor = openEditor(writePng(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"),
                100, 100, Color.GRAY, Color.GRAY));
        // Read after openEditor, because the static belongs to the editor most recently created.
        field = PipBlurActivity.enterTextField;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text button, then the dialog's confirm with this text. */
    TextEditDialog confirm(String text) {
        editor.findViewById(R.id.text).performClick();
        TextEditDialog dialog = (TextEditDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText(text);
        // Confirming dismisses the dialog unless the text is blank; idling lets the new sticker be
        // added and laid out.
        dialog.setTextButton.performClick();
        idle();
        return dialog;
    }

    static void touch(View view, int action, float rawX, float rawY) {
        // With no offset, obtain's x and y are also the raw coordinates that the handles read.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, rawX, rawY, 0));
        idle();
    }

    /** The sticker's centre in the screen coordinates its handles use. */
    float[] centre(StickerTextView sticker) {
        // The status bar height is added to y because the sticker's and photo area's positions are
        // measured within the content, which sits below it.
        int statusBar = editor.getResources().getDimensionPixelSize(
                editor.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        return new float[] {sticker.getX() + EditorState.photoArea.getX() + sticker.getWidth() / 2f,
                sticker.getY() + EditorState.photoArea.getY() + statusBar + sticker.getHeight() / 2f};
    }

    @Test
    public void confirmAddsASelectedStickerBlankTextIsRefusedAndCancelAddsNothing() {
        confirm("First");
        StickerTextView first = EditorState.currentTextView;
        TextEditDialog dialog = confirm("Hello");
        assertFalse(dialog.isShowing());
        StickerTextView sticker = EditorState.currentTextView;
        assertEquals("Hello", sticker.getText());
        // The confirmed sticker is placed inside the photo area, so it is drawn into the saved
        // image.
        assertSame(EditorState.photoArea, sticker.getParent());
        assertEquals(sticker, editor.viewList.get(1));
        assertEquals(View.VISIBLE, sticker.borderView.getVisibility());
        assertEquals(View.VISIBLE, sticker.rotateHandle.getVisibility());
        // Adding the second sticker deselects the first by hiding its border.
        assertEquals(View.INVISIBLE, first.borderView.getVisibility());

        // Blank text is refused: the dialog stays open and a toast asks for text.
        assertTrue(confirm("   ").isShowing());
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_dialog).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cancel closes the dialog without adding anything, so the list still holds two stickers.
        assertEquals(2, editor.viewList.size());
    }

    @Test
    public void touchingAStickerSelectsAndRaisesItAndDraggingMovesItWithinThePhoto() {
        confirm("A");
        StickerTextView a = EditorState.currentTextView;
        confirm("B");
        // With B on top, touching A selects it, hides B's border (found by its "iv_border" tag),
        // moves A to the photo area's last child so that it is drawn on top, and moves it to the
        // end of viewList.
        touch(a, MotionEvent.ACTION_DOWN, 50, 50);
        assertSame(a, EditorState.currentTextView);
        assertEquals(View.VISIBLE, a.borderView.getVisibility());
        assertEquals(View.INVISIBLE, editor.viewList.get(0).findViewWithTag("iv_border").getVisibility());
        assertSame(a, EditorState.photoArea.getChildAt(EditorState.photoArea.getChildCount() - 1));
        assertSame(a, editor.viewList.get(1));

        touch(a, MotionEvent.ACTION_MOVE, 80, 90);
        // Moving from (50, 50) to (80, 90) shifts the sticker by (30, 40) from its start at (0,
        // 0).
        assertEquals(30, a.getX(), 0.01);
        assertEquals(40, a.getY(), 0.01);
        touch(a, MotionEvent.ACTION_MOVE, 5000, 90);
        // A move far past the right edge is clamped, so x stops at the photo area's width minus
        // 150.
        assertEquals(EditorState.photoArea.getWidth() - 150, a.getX(), 0.01);
    }

    @Test
    public void theTurnHandleRotatesAroundTheCentreAndTheSizeHandleGrows() {
        confirm("Turn");
        StickerTextView sticker = EditorState.currentTextView;
        float[] c = centre(sticker);
        touch(sticker.rotateHandle, MotionEvent.ACTION_MOVE, c[0] + 100, c[1] + 100);
        // The asserts match the pointer's angle from the centre minus 135°: (+100, +100) lies at
        // 45°, giving −90.
        assertEquals(45 - 135, sticker.getRotation(), 0.01);
        touch(sticker.rotateHandle, MotionEvent.ACTION_MOVE, c[0] - 100, c[1] + 100);
        // (−100, +100) lies at 135°, giving 0.
        assertEquals(0, sticker.getRotation(), 0.01);

        int width = sticker.getLayoutParams().width;
        int height = sticker.getLayoutParams().height;
        float[] corner = {c[0] + sticker.getWidth() / 2f, c[1] + sticker.getHeight() / 2f};
        // The drag starts at the sticker's bottom-right corner; the layout params then grow by the
        // pointer's movement, 20 across and 30 down.
        touch(sticker.scaleHandle, MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        touch(sticker.scaleHandle, MotionEvent.ACTION_MOVE, corner[0] + 20, corner[1] + 30);
        assertEquals(width + 20, sticker.getLayoutParams().width);
        assertEquals(height + 30, sticker.getLayoutParams().height);
        // getWidth changes only after layout, which the idle inside touch runs.
        assertEquals(width + 20, sticker.getWidth());
    }

    @Test
    public void theDeleteHandleRemovesTheStickerResetsOpacityAndHidesThePanel() {
        confirm("Gone");
        StickerTextView sticker = EditorState.currentTextView;
        // The opacity and panel are set by hand, so the test can see that delete restores 255 and
        // hides the panel.
        EditorState.opacitySeekBar.setProgress(100);
        EditorState.editPanel.setVisibility(View.VISIBLE);
        sticker.deleteHandle.performClick();
        assertNull(sticker.getParent());
        assertEquals(255, EditorState.opacitySeekBar.getProgress());
        assertEquals(View.INVISIBLE, EditorState.editPanel.getVisibility());
        int children = EditorState.photoArea.getChildCount();
        // The sticker has already been removed, so a second delete leaves the photo area's
        // children unchanged.
        sticker.deleteHandle.performClick();
        assertEquals(children, EditorState.photoArea.getChildCount());
    }

    @Test
    public void editHandleAndDoubleTapOpenThePanelWithTheStickersStyleLoaded() {
        confirm("Styled");
        StickerTextView sticker = EditorState.currentTextView;
        sticker.setTextColor(Color.BLUE);
        sticker.setAlphaValue(0.5f);
        sticker.textView.setTypeface(Typeface.MONOSPACE);
        // The edit handle loads the sticker's text, colour, alpha and typeface into the static
        // field and shows the first page while the second stays hidden.
        sticker.editHandle.performClick();
        idle();
        assertEquals(View.VISIBLE, EditorState.editPanel.getVisibility());
        assertTrue(PipBlurActivity.isTextEditing);
        assertFalse(editor.pages[0].isHidden());
        assertTrue(editor.pages[1].isHidden());
        assertEquals("Styled", field.getText().toString());
        assertEquals(Color.BLUE, field.getCurrentTextColor());
        assertEquals(0.5f, field.getAlpha(), 0.001);
        assertSame(Typeface.MONOSPACE, field.getTypeface());

        // A shadow offset shows as a shadow, and an underline reads as one beside other paint flags.
        sticker.setShadowLayer(4);
        // setShadowLayer(4) gives a shadow with a positive radius in black.
        assertTrue(sticker.textView.getShadowRadius() > 0);
        assertEquals(Color.BLACK, sticker.textView.getShadowColor());
        sticker.textView.setPaintFlags(sticker.textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The underline is found by its bit even with other paint flags set.
        assertTrue(sticker.getUnderline());

        // The panel is hidden and the field cleared first, so reopening it proves that the double
        // tap loaded the text again.
        EditorState.editPanel.setVisibility(View.INVISIBLE);
        field.setText("");
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 60, 0));
        // Two ACTION_DOWN events in a row count as a double tap on the sticker.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 60, 0));
        idle();
        assertEquals(View.VISIBLE, EditorState.editPanel.getVisibility());
        assertEquals("Styled", field.getText().toString());
    }

    @Test
    public void thePanelsKeyboardFontColourOpacityAndDoneStyleTheSticker() {
        confirm("Old");
        StickerTextView sticker = EditorState.currentTextView;
        sticker.editHandle.performClick();
        idle();
        InputMethodManager imm = (InputMethodManager) editor.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opening the panel shows the soft keyboard.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        field.setText("Ne");
        field.setSelection(2);
        // With the cursor at 2, the key W is typed at the end.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_W));
        assertEquals("New", field.getText().toString());

        PipBlurActivity.keyboard.b(1).a();
        idle();
        // After this call, editing mode is off and the soft keyboard is hidden.
        assertFalse(PipBlurActivity.isTextEditing);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        ((FontFragment2) editor.pages[1]).fontButton3.performClick();
        Typeface font = EditorState.fontType;
        assertNotNull(font);
        assertSame(font, field.getTypeface());

        PipBlurActivity.keyboard.b(2).a();
        // The colour page's palette appears only after a delay, so the clock is moved 600 ms
        // before its buttons are used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ColorPickerFragment colours = (ColorPickerFragment) editor.pages[2];
        colours.colorButtons[1].performClick();
        colours.colorButtons[6].performClick();
        assertEquals(Color.parseColor("#0091EA"), field.getCurrentTextColor());
        // The last button clicked shows amber as its background, and the one clicked before it
        // goes back to transparent.
        assertEquals(editor.getColor(R.color.amber), ((ColorDrawable) colours.colorButtons[6].getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) colours.colorButtons[1].getBackground()).getColor());
        EditorState.opacitySeekBar.setProgress(102);
        // Opacity is progress / 255: 102 / 255 = 0.4.
        assertEquals(0.4f, EditorState.alphaValue, 0.001);

        // Done copies the field's text, font, colour and alpha onto the sticker and hides the
        // panel.
        editor.findViewById(R.id.textDone).performClick();
        assertEquals("New", sticker.getText());
        assertSame(font, sticker.getFontType());
        assertEquals(Color.parseColor("#0091EA"), sticker.getTextColor());
        assertEquals(0.4f, sticker.getAlphaValue(), 0.001);
        assertEquals(View.INVISIBLE, EditorState.editPanel.getVisibility());

        EditorState.editPanel.setVisibility(View.VISIBLE);
        field.setText("");
        // With the field empty, Done shows the toast and the panel stays visible.
        editor.findViewById(R.id.textDone).performClick();
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, EditorState.editPanel.getVisibility());
        ((FontFragment2) editor.pages[1]).fontButton5.performClick();
        // After the refused Done, another font button leaves EditorState.fontType unchanged.
        assertSame(font, EditorState.fontType);

        // An editor closed before its palette is built doesn't build it afterwards.
        Robolectric.buildActivity(PipBlurActivity.class, editor.getIntent()).setup().destroy();
        // There is no assert: the test fails only if the delayed palette work throws once its
        // editor is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void thePanelTakesTheKeyboardsHeightWhileTypingAndKeepsItForThePages() {
        confirm("Tall");
        EditorState.currentTextView.editHandle.performClick();
        idle();
        View panel = editor.findViewById(R.id.coordinatorLayout);
        // A 300 px keyboard shrinks the window's visible frame.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        // Lowering the display height by 300 px shrinks the visible frame, as a 300 px keyboard
        // would.
        display.setHeight(height - 300);
        panel.requestLayout();
        idle();
        assertEquals(300, editor.findViewById(R.id.viewpager1).getHeight());
        // The panel's height is a 70 dp band plus the keyboard's height: at density 2 that is 140
        // + 300 = 440.
        assertEquals((int) (70 * editor.density) + 300, panel.getHeight());

        // Off the Keyboard tab the pages keep the height the keyboard had.
        PipBlurActivity.keyboard.b(1).a();
        display.setHeight(height);
        panel.requestLayout();
        idle();
        // Once the display is back at full height, the pages still keep 300.
        assertEquals(300, editor.findViewById(R.id.viewpager1).getHeight());

        // Android 6.0.1 takes the 70dp band off the screen's height as the other 6.x releases do.
        PipBlurActivity.keyboard.b(0).a();
        // Density is fixed at 2 so that the two releases are compared at the same scale;
        // textCursorOffset is read after each layout.
        editor.density = 2;
        int[] offsets = new int[2];
        String[] releases = {"6.0", "6.0.1"};
        for (int r = 0; r < 2; r++) {
            editor.releaseVersion = releases[r];
            panel.requestLayout();
            idle();
            offsets[r] = PipBlurActivity.textCursorOffset;
        }
        assertEquals(offsets[0], offsets[1]);
    }
}
