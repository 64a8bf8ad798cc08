/*
 * Builds the picture-in-picture editor in onCreate and keeps its state partly in EditorState
 * statics and partly in this activity. loadPhoto decodes the URI it is given, fits the image to
 * the photo area, keeps the fitted copy in EditorState.backgroundBitmap, shows a blurred copy in
 * blurImageView and frames the fitted copy with maskFrameView; selectFrame and the EffectsActivity
 * result both reuse that state. Touches on the blurred image feed three gesture detectors that
 * post steps onto photoMatrix. Stickers are added by addSticker, edited in the tabbed panel that
 * selectTab switches, finished by Done, and flattened with the photo by savePhoto.
 */
package com.dalladex.pipblurphotoeditor;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import b.b.k.h;

import app.editor.ui.ActionBinding;
import app.editor.ui.AdLoadCallbacks;
import app.editor.ui.ColorPickerFragment;
import app.editor.ui.EdgeGestureDetector;
import app.editor.ui.EditorState;
import app.editor.ui.FontFragment2;
import app.editor.ui.KeyboardFragment;
import app.editor.ui.LayoutHeightAdjuster;
import app.editor.ui.MaskFrameView;
import app.editor.ui.MoveGestureDetector;
import app.editor.ui.RotateGestureDetector;
import app.editor.ui.StickerTextView;
import app.editor.ui.TextEditDialog;

import c.d.b.a.a.d;
import c.d.b.a.a.i;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The editor: the blurred photo fills the photo area, a MaskFrameView on top shows the sharp photo
 * through the frame's window, and text stickers go over both.
 */
public class PipBlurActivity extends h {

    /** The text panel's tabs: Keyboard, Font, Color. */
    public static TabLayout keyboard;
    /** The text panel's field; both names refer to it. */
    public static EditText addTextView, enterTextField;
    public static int textCursorOffset;
    /**
     * True only while the Keyboard page is selected; selectTab sets it and the Done button clears
     * it.
     */
    public static boolean isTextEditing;

    /**
     * Read before loadPhoto runs, because loadPhoto turns the 110 dp of bars into pixels with it.
     */
    public float density;
    public String releaseVersion = Build.VERSION.RELEASE;
    /** The pages' height in px when not typing. */
    public int pagerHeight = 250;
    /** Stickers, in z-order. */
    public ArrayList<View> viewList = new ArrayList<>();
    public i interstitialAd;

    public ImageView blurImageView;
    public MaskFrameView maskFrameView;
    public Uri imageUri;
    /**
     * Starts at 1 and is replaced by a frame button's tag; a photo reloaded after effects keeps
     * the last chosen frame.
     */
    public int frameIndex = 1;
    /**
     * Gathers every gesture step since the last loadPhoto, which resets it so that a new photo
     * starts untransformed.
     */
    public Matrix photoMatrix = new Matrix();
    public MoveGestureDetector moveDetector;
    public EdgeGestureDetector scaleDetector;
    public RotateGestureDetector rotateDetector;
    /**
     * Kept in tab order: a tab's tag indexes this array, and index 0 is the page that counts as
     * typing.
     */
    public Fragment[] pages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip_blur);
        density = getResources().getDisplayMetrics().density;

        // Set before any photo or sticker exists, since addSticker and the Done button reach the
        // photo area and the edit panel only through EditorState.
        EditorState.photoArea = (RelativeLayout) findViewById(R.id.photoArea);
        EditorState.editPanel = (RelativeLayout) findViewById(R.id.coordinatorLayout);
        keyboard = (TabLayout) findViewById(R.id.tabs);
        enterTextField = (EditText) findViewById(R.id.enterText);
        addTextView = enterTextField;
        blurImageView = (ImageView) findViewById(R.id.blurImage);
        // Created before loadPhoto, which calls its scaleBitmap and setFrame; added last to
        // photoArea, it draws over the children already in the layout.
        maskFrameView = new MaskFrameView(this);
        EditorState.photoArea.addView(maskFrameView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loadPhoto(getIntent().getStringExtra("image_Uri"));

        // Each detector's step is applied to the blurred photo's matrix.
        moveDetector = new MoveGestureDetector(this, new MoveGestureDetector.MoveListener() {
            @Override
            public boolean onMove(MoveGestureDetector detector) {
                // postTranslate adds to what the matrix already holds, so each call shifts the
                // photo by detector.lastTranslation on top of the earlier moves.
                photoMatrix.postTranslate(detector.lastTranslation.x, detector.lastTranslation.y);
                return true;
            }
        });
        scaleDetector = new EdgeGestureDetector(this, new EdgeGestureDetector.EdgeListener() {
            @Override
            public boolean onEdgeMove(EdgeGestureDetector detector) {
                // Ratio of the current finger span to the previous one: spans (30, 40) and (18,
                // 24) give 50 / 30, about 1.67, so the photo grows by two thirds about the view's
                // centre.
                float ratio = (float) (Math.hypot(detector.spanX, detector.spanY)
                        / Math.hypot(detector.previousSpanX, detector.previousSpanY));
                photoMatrix.postScale(ratio, ratio, blurImageView.getWidth() / 2f, blurImageView.getHeight() / 2f);
                return true;
            }
        });
        rotateDetector = new RotateGestureDetector(this, new RotateGestureDetector.ScaleListener() {
            @Override
            public boolean onRotate(RotateGestureDetector detector) {
                // Turns by the change in the span's angle: a previous span (10, 0) has angle 0 and
                // a current span (0, 10) has angle π/2, so the photo turns 90 degrees about the
                // view's centre.
                photoMatrix.postRotate((float) Math.toDegrees(Math.atan2(detector.spanY, detector.spanX)
                        - Math.atan2(detector.previousSpanY, detector.previousSpanX)),
                        blurImageView.getWidth() / 2f, blurImageView.getHeight() / 2f);
                return true;
            }
        });
        // Every event goes to all three detectors in turn, so one two-finger gesture can move,
        // scale and rotate at once; the matrix is reapplied after each event, and returning true
        // keeps the rest of the gesture coming to this view.
        blurImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                moveDetector.onTouchEvent(event);
                scaleDetector.onTouchEvent(event);
                rotateDetector.onTouchEvent(event);
                blurImageView.setImageMatrix(photoMatrix);
                return true;
            }
        });

        findViewById(R.id.effects).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PipBlurActivity.this, EffectsActivity.class);
                intent.putExtra("image_Uri", imageUri.toString());
                startActivityForResult(intent, 12);
            }
        });

        findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextEditDialog dialog = new TextEditDialog(PipBlurActivity.this);
                dialog.setOwnerActivity(PipBlurActivity.this);
                dialog.show();
            }
        });

        findViewById(R.id.savePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePhoto();
            }
        });

        findViewById(R.id.textDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field keeps the panel open and leaves the sticker unchanged.
                if (enterTextField.getText().length() == 0) {
                    Toast.makeText(PipBlurActivity.this, "Enter Text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The field's text goes to the selected sticker together with the font, colour and
                // alpha currently held in EditorState.
                StickerTextView sticker = EditorState.currentTextView;
                sticker.setText(enterTextField.getText().toString());
                sticker.textView.setTypeface(EditorState.fontType);
                sticker.setTextColor(EditorState.textColor);
                sticker.setAlphaValue(EditorState.alphaValue);
                // The panel closes only after the sticker has been updated, and isTextEditing and
                // the soft keyboard go with it.
                EditorState.editPanel.setVisibility(View.INVISIBLE);
                isTextEditing = false;
                hideSoftKeyboard(enterTextField);
            }
        });

        // All three pages are added now, so the opacity bar exists before any sticker is edited.
        pages = new Fragment[] {new KeyboardFragment(), new FontFragment2(), new ColorPickerFragment()};
        // After the commit only pages[0], the Keyboard page, is shown, which matches tag 0 in
        // selectTab.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (Fragment page : pages) {
            transaction.add(R.id.viewpager1, page);
        }
        transaction.hide(pages[1]).hide(pages[2]).commit();
        findViewById(R.id.coordinatorLayout).getViewTreeObserver()
                .addOnGlobalLayoutListener(new LayoutHeightAdjuster(this));

        interstitialAd = new i(this);
        interstitialAd.setAdListener(new AdLoadCallbacks(this));
        interstitialAd.a(new d.a_2().a());
    }

    /** Makes the image at this URI the photo: it is fitted to the photo area, blurred and framed. */
    public void loadPhoto(String uriString) {
        // imageUri is replaced first, so the Effects button always sends the most recently loaded
        // image.
        imageUri = Uri.parse(uriString);
        Bitmap photo = null;
        try {
            InputStream stream = getContentResolver().openInputStream(imageUri);
            photo = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The photo area is the screen less the 50dp toolbar and the 60dp frame row.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int areaWidth = dm.widthPixels;
        // Example: a screen 1920 px tall at density 3 gives 1920 - 330 = 1590 px; the width is the
        // full screen width.
        int areaHeight = (int) (dm.heightPixels - 110 * density);
        photo = maskFrameView.scaleBitmap(photo, areaWidth, areaHeight);
        // The fitted copy, not the decoded original, is what selectFrame later hands back to the
        // frame view.
        EditorState.backgroundBitmap = photo;
        // Scaled far down and back up with filtering, which blurs it.
        Bitmap small = Bitmap.createScaledBitmap(photo, Math.max(1, photo.getWidth() / 16),
                Math.max(1, photo.getHeight() / 16), true);
        // Each side of the small copy is divided by 16 and kept at least 1, so 1080 x 1590 gives
        // 67 x 99, and a side under 16 px would otherwise give 0, which createScaledBitmap
        // rejects; the blur is then stretched to the whole area, not to the fitted photo's size.
        EditorState.blurBitmap = Bitmap.createScaledBitmap(small, areaWidth, areaHeight, true);
        blurImageView.setImageBitmap(EditorState.blurBitmap);
        photoMatrix.reset();
        blurImageView.setImageMatrix(photoMatrix);
        maskFrameView.setFrame(this, photo, frameIndex);
        maskFrameView.invalidate();
    }

    /** A frame button: its tag is the frame's number. */
    public void selectFrame(View view) {
        // The tag must be a numeric String, or parseInt throws; the stored fitted photo is reused,
        // so a frame change decodes nothing.
        frameIndex = Integer.parseInt((String) view.getTag());
        maskFrameView.setFrame(this, EditorState.backgroundBitmap, frameIndex);
        maskFrameView.invalidate();
    }

    /** A tab of the text panel: its tag is the page's index; the Keyboard page types. */
    public void selectTab(View view) {
        int index = Integer.parseInt((String) view.getTag());
        // Only index 0 counts as typing; an index outside 0 to 2 shows no page and hides all
        // three.
        isTextEditing = index == 0;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int p = 0; p < pages.length; p++) {
            if (p == index) {
                transaction.show(pages[p]);
            } else {
                transaction.hide(pages[p]);
            }
        }
        transaction.commit();
        // Focus comes before showSoftInput, since the keyboard attaches to the focused field.
        if (isTextEditing) {
            enterTextField.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(enterTextField, InputMethodManager.SHOW_IMPLICIT);
        } else {
            hideSoftKeyboard(enterTextField);
        }
    }

    /** Copies the current sticker's text, typeface, colour and alpha into the panel's field. */
    public static void loadTextState() {
        // Static, so callers need no activity reference; it needs onCreate to have set
        // enterTextField and a sticker to be selected.
        StickerTextView sticker = EditorState.currentTextView;
        enterTextField.setText(sticker.getText());
        // Puts the cursor after the last character, for example at 5 for "Hello", so that typing
        // continues the text.
        enterTextField.setSelection(enterTextField.getText().length());
        enterTextField.setTypeface(sticker.getFontType());
        enterTextField.setTextColor(sticker.getTextColor());
        enterTextField.setAlpha(sticker.getAlphaValue());
    }

    /**
     * Uses the field's window token, so the field has to be attached to a window for this to take
     * effect.
     */
    public void hideSoftKeyboard(EditText field) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
    }

    /** Adds a sticker with this text on the photo and makes it the selected one. */
    public void addSticker(String text) {
        // Added last to photoArea, the sticker draws over the photo, the frame and the older
        // stickers, and viewList receives it in the same order.
        StickerTextView sticker = new StickerTextView(this);
        sticker.setText(text);
        sticker.setOperationListener(new ActionBinding(this, sticker));
        EditorState.photoArea.addView(sticker);
        viewList.add(sticker);
        // The previous selection's controls are hidden first, so at most one sticker shows its
        // controls; for the first sticker currentTextView is still null.
        if (EditorState.currentTextView != null) {
            EditorState.currentTextView.setControlItemsHidden(true);
        }
        EditorState.currentTextView = sticker;
        sticker.setControlItemsHidden(false);
    }

    /** Draws the photo area into a PNG under PipBlur/, adds it to MediaStore and opens Sharescreen. */
    public void savePhoto() {
        // Controls are hidden on every sticker so they are left out of the drawn image; nothing
        // here shows them again.
        for (View sticker : viewList) {
            ((StickerTextView) sticker).setControlItemsHidden(true);
        }
        RelativeLayout area = EditorState.photoArea;
        // The bitmap matches the photo area as it is laid out now, so the PNG's pixel size depends
        // on the device.
        Bitmap result = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
        area.draw(new Canvas(result));

        File folder = new File(Environment.getExternalStorageDirectory() + "/PipBlur");
        folder.mkdirs();
        // The millisecond timestamp gives each save a new file instead of overwriting the last
        // one.
        File imageFile = new File(folder, "PipBlur_" + System.currentTimeMillis() + ".png");
        // A photo that can't be written opens no Sharescreen.
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            // A false from compress is turned into an IOException, so both kinds of failure reach
            // the same toast and early return.
            if (!result.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Could not write " + imageFile);
            }
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
            return;
        }
        // The row records the written file's path in the DATA column with a PNG MIME type.
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.TITLE, "PipBlur");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.ImageColumns.DATA, imageFile.getAbsolutePath());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // c() is called only when b() returns true; Sharescreen is started either way.
        if (interstitialAd.b()) {
            interstitialAd.c();
        }
        Intent intent = new Intent(this, Sharescreen.class);
        // Sent as a file URI string; Sharescreen's getPath on it gives back the absolute file
        // path.
        intent.putExtra("image_Uri", Uri.fromFile(imageFile).toString());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EffectsActivity answers 12 with the filtered image; any other result keeps the photo.
        if (resultCode == 12) {
            loadPhoto(data.getStringExtra("Pipblur"));
        }
    }
}
