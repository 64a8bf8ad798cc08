/*
 * Static fields shared by the editor's listeners and views as one process-wide editing state.
 * Nothing here resets them, so each value lasts until some caller overwrites it.
 */
package app.editor.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

public class EditorState {

    public static Bitmap backgroundBitmap, blurBitmap;
    public static int dialogWidth;
    public static boolean hasSelection = false;

    public static RelativeLayout topBar, photoArea;
    public static SeekBar opacitySeekBar;
    public static StickerTextView currentTextView;

    public static float alphaValue = 1.0f;
    public static boolean editMode = false;
    public static boolean dialogShown = false;
    public static String savedText = null;
    public static int textColor = Color.BLACK;
    public static RelativeLayout editPanel;

    public static String pendingText = null;
    /**
     * Starts at 255, the value the delete handler puts back on the opacity slider; the edit
     * handler copies the slider's progress here.
     */
    public static int seekProgress = 255;
    public static Typeface fontType;

    public static int stickerIndex, stepSize = 1;
    public static int lastTouchIndex;

}
