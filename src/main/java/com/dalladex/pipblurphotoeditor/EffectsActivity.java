/*
 * Shows a picture received by URI, scaled to fit the screen, lets the user preview it under one of
 * twenty filter buttons, and saves the framed result as a PNG whose URI goes back to the caller.
 * onCreate decodes the image and builds scaledBitmap. Each filter tap goes through applyFilter,
 * which redraws scaledBitmap into snapshotBitmap before running a fresh chain, so presets replace
 * one another rather than stack. Saving renders the root layout through captureRootView, writes it
 * with saveBitmap and finishes with the file URI in the result. The exit layout acts as a confirm
 * prompt that both back and the back icon open.
 */
package com.dalladex.pipblurphotoeditor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import b.b.k.h;

import c.g.a.c.a_2;
import c.g.a.c.c.b_2;
import c.g.a.c.c.c_2;
import c.g.a.c.c.d;
import c.g.a.c.c.e;
import c.g.a.c.c.f;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Every listener, applyFilter and onBackPressed use views looked up in onCreate, so none of them
 * can run before onCreate has finished.
 */
public class EffectsActivity extends h {
    static {
        // Runs once when the class is initialized, before any instance exists; if the library
        // can't be found, loading the class fails with UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Copy of the root layout's drawing cache made by captureRootView; here its size sets the
     * dimensions of the bitmap that is saved.
     */
    public Bitmap rootDrawingCache;
    /**
     * Latest rendering of the root layout, returned by captureRootView and passed straight to
     * saveBitmap.
     */
    public Bitmap capturedBitmap;
    /**
     * ARGB_8888 copy of scaledBitmap drawn by captureImageSnapshot; every filter chain reads from
     * this and not from whatever the image view currently shows.
     */
    public Bitmap snapshotBitmap;

    public ImageView imageView, backView, saveView;

    /**
     * Full-size decode of the incoming image; used only to build scaledBitmap.
     */
    public Bitmap sourceBitmap;
    /**
     * Source fitted to the screen area; the unfiltered base that every preview is computed from.
     */
    public Bitmap scaledBitmap;
    /**
     * Output of the most recent chain, shown in imageView.
     */
    public Bitmap filteredBitmap;

    public Button yesButton, noButton;

    public RelativeLayout imageLayout, exitLayout;

    /**
     * Filter button that currently carries the highlight; set to Filter1 in onCreate and must be
     * non-null before applyFilter runs, since every branch touches it.
     */
    public ImageButton button;

    /**
     * screenHeight holds the display height minus the reserved strip worked out in onCreate, not
     * the raw display height.
     */
    public int screenHeight, screenWidth;
    public Uri savedUri;
    /**
     * Rebuilt on each filter tap with exactly one entry in its list a.
     */
    public a_2 mFilterChain;
    public Uri imageUri;

    /**
     * Switches on the tapped view's id. Each branch keeps the same order: reset the preview with
     * captureImageSnapshot, build a new chain with one entry, run it on snapshotBitmap, show the
     * result, then move the highlight from the previous button to this one. Clearing the old
     * background before reassigning button matters; the other way round, the new button would be
     * cleared and the old one would stay lit.
     */
    public void applyFilter(View v) {
        switch (v.getId()) {
            // No chain here: captureImageSnapshot has already put scaledBitmap back in the view,
            // so this button shows the unfiltered image.
            case R.id.Filter1:
                captureImageSnapshot();
                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter1);
                button.setBackgroundResource(R.drawable.background_color);
                break;

            case R.id.Filter2:
                captureImageSnapshot();
                // A new chain per tap keeps entries from piling up; adding to the previous chain
                // would run earlier presets again on top of this one.
                mFilterChain = new a_2();
                mFilterChain.a.add(new b_2(100, 0.7f, 0.0f, 1.0f));

                filteredBitmap = mFilterChain.a(snapshotBitmap);
                imageView.setImageBitmap(filteredBitmap);

                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter2);
                button.setBackgroundResource(R.drawable.background_color);
                break;

            case R.id.Filter3:
                captureImageSnapshot();
                mFilterChain = new a_2();
                mFilterChain.a.add(new b_2(100, 0.2f, 0.2f, 0.0f));

                filteredBitmap = mFilterChain.a(snapshotBitmap);
                imageView.setImageBitmap(filteredBitmap);

                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter3);
                button.setBackgroundResource(R.drawable.background_color);
                break;

            case R.id.Filter4:
                captureImageSnapshot();
                mFilterChain = new a_2();
                mFilterChain.a.add(new c_2(1.2f));

                filteredBitmap = mFilterChain.a(snapshotBitmap);
                imageView.setImageBitmap(filteredBitmap);

                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter4);
                button.setBackgroundResource(R.drawable.background_color);
                break;

            case R.id.Filter5:
                captureImageSnapshot();
                mFilterChain = new a_2();
                mFilterChain.a.add(new c.g.a.c.c.a_2(30));

                filteredBitmap = mFilterChain.a(snapshotBitmap);
                imageView.setImageBitmap(filteredBitmap);

                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter5);
                button.setBackgroundResource(R.drawable.background_color);
                break;

            case R.id.Filter6:
                captureImageSnapshot();
                mFilterChain = new a_2();
                mFilterChain.a.add(new b_2(100, 0.0f, 0.4f, 1.0f));

                filteredBitmap = mFilterChain.a(snapshotBitmap);
                imageView.setImageBitmap(filteredBitmap);

                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter6);
                button.setBackgroundResource(R.drawable.background_color);
                break;

            case R.id.Filter7:
                captureImageSnapshot();
                mFilterChain = new a_2();
                mFilterChain.a.add(new b_2(100, 0.5f, 0.5f, 0.5f));

                filteredBitmap = mFilterChain.a(snapshotBitmap);
                imageView.setImageBitmap(filteredBitmap);

                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter7);
                button.setBackgroundResource(R.drawable.background_color);
                break;

            case R.id.Filter8:
                captureImageSnapshot();
                mFilterChain = new a_2();
                mFilterChain.a.add(new b_2(100, 0.1f, 1.0f, 0.8f));

                filteredBitmap = mFilterChain.a(snapshotBitmap);
                imageView.setImageBitmap(filteredBitmap);

                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter8);
                button.setBackgroundResource(R.drawable.background_color);
                break;

            case R.id.Filter9:
                captureImageSnapshot();
                mFilterChain = new a_2();
                mFilterChain.a.add(new b_2(100, 0.3f, 0.5f, 0.0f));

                filteredBitmap = mFilterChain.a(snapshotBitmap);
                imageView.setImageBitmap(filteredBitmap);

                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter9);
                button.setBackgroundResource(R.drawable.background_color);
                break;

            case R.id.Filter10:
                captureImageSnapshot();
                mFilterChain = new a_2();
                mFilterChain.a.add(new b_2(100, 0.8f, 0.0f, 0.5f));

                filteredBitmap = mFilterChain.a(snapshotBitmap);
                imageView.setImageBitmap(filteredBitmap);

                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter10);
                button.setBackgroundResource(R.drawable.background_color);
                break;

            case R.id.Filter11:
                captureImageSnapshot();
                mFilterChain = new a_2();
                mFilterChain.a.add(new b_2(100, 1.0f, 0.5f, 0.0f));

                filteredBitmap = mFilterChain.a(snapshotBitmap);
                imageView.setImageBitmap(filteredBitmap);

                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter11);
                button.setBackgroundResource(R.drawable.background_color);
                break;

            case R.id.Filter12:
                captureImageSnapshot();
                mFilterChain = new a_2();
                mFilterChain.a.add(new b_2(100, 0.0f, 0.0f, 1.0f));

                filteredBitmap = mFilterChain.a(snapshotBitmap);
                imageView.setImageBitmap(filteredBitmap);

                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter12);
                button.setBackgroundResource(R.drawable.background_color);
                break;

            case R.id.Filter13:
                captureImageSnapshot();
                mFilterChain = new a_2();
                mFilterChain.a.add(new b_2(100, 1.0f, 0.5f, 0.0f));

                filteredBitmap = mFilterChain.a(snapshotBitmap);
                imageView.setImageBitmap(filteredBitmap);

                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter13);
                button.setBackgroundResource(R.drawable.background_color);
                break;

            case R.id.Filter14:
                captureImageSnapshot();
                mFilterChain = new a_2();
                mFilterChain.a.add(new b_2(100, 0.3f, 0.0f, 0.8f));

                filteredBitmap = mFilterChain.a(snapshotBitmap);
                imageView.setImageBitmap(filteredBitmap);

                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter14);
                button.setBackgroundResource(R.drawable.background_color);
                break;

            case R.id.Filter15:
                captureImageSnapshot();
                mFilterChain = new a_2();
                mFilterChain.a.add(new f(getApplicationContext(), 200));

                filteredBitmap = mFilterChain.a(snapshotBitmap);
                imageView.setImageBitmap(filteredBitmap);

                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter15);
                button.setBackgroundResource(R.drawable.background_color);
                break;

            case R.id.Filter16:
                captureImageSnapshot();
                mFilterChain = new a_2();
                // Same single-entry pattern, but the first argument is an array of three point
                // pairs and the other three are null.
                mFilterChain.a.add(new e(
                        new c.g.a.b.a_2[] {
                                new c.g.a.b.a_2(0.0f, 0.0f),
                                new c.g.a.b.a_2(100.0f, 159.0f),
                                new c.g.a.b.a_2(255.0f, 255.0f)},
                        null, null, null));

                filteredBitmap = mFilterChain.a(snapshotBitmap);
                imageView.setImageBitmap(filteredBitmap);

                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter16);
                button.setBackgroundResource(R.drawable.background_color);
                break;

            case R.id.Filter17:
                captureImageSnapshot();
                mFilterChain = new a_2();
                mFilterChain.a.add(new b_2(100, 0.8f, 0.0f, 0.0f));

                filteredBitmap = mFilterChain.a(snapshotBitmap);
                imageView.setImageBitmap(filteredBitmap);

                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter17);
                button.setBackgroundResource(R.drawable.background_color);
                break;

            case R.id.Filter18:
                captureImageSnapshot();
                mFilterChain = new a_2();
                mFilterChain.a.add(new b_2(100, 0.0f, 0.6f, 0.0f));

                filteredBitmap = mFilterChain.a(snapshotBitmap);
                imageView.setImageBitmap(filteredBitmap);

                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter18);
                button.setBackgroundResource(R.drawable.background_color);
                break;

            case R.id.Filter19:
                captureImageSnapshot();
                mFilterChain = new a_2();
                mFilterChain.a.add(new e(
                        new c.g.a.b.a_2[] {
                                new c.g.a.b.a_2(0.0f, 0.0f),
                                new c.g.a.b.a_2(100.0f, 200.0f),
                                new c.g.a.b.a_2(255.0f, 255.0f)},
                        null, null, null));

                filteredBitmap = mFilterChain.a(snapshotBitmap);
                imageView.setImageBitmap(filteredBitmap);

                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter19);
                button.setBackgroundResource(R.drawable.background_color);
                break;

            case R.id.Filter20:
                captureImageSnapshot();
                mFilterChain = new a_2();
                mFilterChain.a.add(new d(4.3f));

                filteredBitmap = mFilterChain.a(snapshotBitmap);
                imageView.setImageBitmap(filteredBitmap);

                button.setBackgroundColor(Color.TRANSPARENT);
                button = (ImageButton)findViewById(R.id.Filter20);
                button.setBackgroundResource(R.drawable.background_color);
                break;
            // An id outside the twenty cases leaves the image as it is and only re-applies the
            // highlight to the current button.
            default:
                button.setBackgroundResource(R.drawable.background_color);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effects);

        saveView = (ImageView)findViewById(R.id.save);
        backView = (ImageView)findViewById(R.id.back);
        imageLayout = (RelativeLayout)findViewById(R.id.root);
        imageView = (ImageView)findViewById(R.id.image);
        exitLayout = (RelativeLayout) findViewById(R.id.exit_layout);
        // Filter1 starts highlighted to match the unfiltered image shown at launch.
        button = (ImageButton) findViewById(R.id.Filter1);
        button.setBackgroundResource(R.drawable.background_color);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        final float scale = getResources().getDisplayMetrics().density;
        // Takes 120 dp, converted to pixels through the density, off the usable height; for
        // example 1920 px at density 3.0 gives 1920 − 360 = 1560.
        screenHeight = (int) (screenHeight - (120 * scale));

        yesButton = (Button)findViewById(R.id.yes);
        noButton = (Button)findViewById(R.id.no);

        Intent intent = getIntent();
        // The launching intent must carry the image URI as a string under "image_Uri".
        String uriString = intent.getStringExtra("image_Uri");
        imageUri = Uri.parse(uriString);
        InputStream image_stream = null;
        try {
            // Reads the whole image at full resolution; the stream is closed inside the try, so it
            // stays open only if the read throws.
            image_stream = getContentResolver().openInputStream(imageUri);
            sourceBitmap = BitmapFactory.decodeStream(image_stream);
            image_stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int targetWidth = screenWidth;
        int targetHeight = screenHeight;
        int h = sourceBitmap.getHeight();
        int w = sourceBitmap.getWidth();

        // Fit the image into the available area, keeping its aspect ratio
        if (h != targetHeight || w != targetWidth) {
            float scaleFactor;
            float scaleX = (float)targetWidth / (float)w;
            float scaleY = (float)targetHeight / (float)h;

            // The smaller ratio wins so that both sides fit. Example: a 4000×3000 image in a
            // 1080×1560 area gives scaleX 0.27 and scaleY 0.52, so 0.27 is used and the result is
            // 1080×810. Smaller images are enlarged in the same way.
            if (scaleX < scaleY) {
                scaleFactor = scaleX;
            } else {
                scaleFactor = scaleY;
            }

            // The compound assignment multiplies in float and casts back to int, truncating, so a
            // side can end up a pixel short of the target.
            w *= scaleFactor;
            h *= scaleFactor;
        }

        // The layout and the image view are sized to the bitmap, so the root view rendered on save
        // has the same dimensions as the picture.
        scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, w, h, true);
        imageLayout.getLayoutParams().width = scaledBitmap.getWidth();
        imageLayout.getLayoutParams().height = scaledBitmap.getHeight();
        imageView.getLayoutParams().width = scaledBitmap.getWidth();
        imageView.getLayoutParams().height = scaledBitmap.getHeight();
        imageView.setImageBitmap(scaledBitmap);

        // The confirm prompt starts hidden; back and the back icon reveal it.
        exitLayout.setVisibility(View.INVISIBLE);

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Renders the on-screen layout rather than using filteredBitmap, so the saved file
                // is whatever the root view shows. A null URI means the save failed, and the
                // activity stays open.
                savedUri = saveBitmap(captureRootView());
                if (savedUri == null) return;

                Intent intent = new Intent();
                intent.putExtra("Pipblur", savedUri.toString());
                // Returns with result code 12 and the URI string under "Pipblur"; the caller has
                // to check for this code and key to get the image.
                setResult(12, intent);
                finish();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back does not leave at once; it asks first through the exit layout.
                exitLayout.setVisibility(View.VISIBLE);
            }
        });

        // Yes saves and returns exactly as the save icon does.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedUri = saveBitmap(captureRootView());
                if (savedUri == null) return;
                Intent intent = new Intent();
                intent.putExtra("Pipblur", savedUri.toString());
                setResult(12, intent);
                finish();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller gets the default cancelled result and
                // no URI.
                finish();
            }
        } );
    }

    /**
     * Writes bm as a PNG under PipBlur/Temp in external storage, adds it to MediaStore and returns
     * a file URI for it. Returns null when bm is null or recycled, or when the write fails, in
     * which case a toast is shown.
     */
    public Uri saveBitmap(Bitmap bm) {
        Uri uri = null;
        if (bm != null && !bm.isRecycled()) {
            File fileDir = new File(Environment.getExternalStorageDirectory() + "/" + "PipBlur/Temp");
            if (!fileDir.exists()) {
                // The result of mkdirs is not checked; if the directory is still missing, the
                // write below fails and takes the null-return path.
                fileDir.mkdirs();
            }
            String imageName = "PipBlur";
            // With no fixed at 1 the name is always PipBlur_1.png, so each save replaces the file
            // written by the previous one.
            int no = 1;
            String format = String.format("%s_%d.png", imageName, no);
            File imageFile = new File(fileDir, format);

            if (imageFile.exists()) {
                // An existing file is deleted and then recreated empty before the PNG is written
                // over it.
                if (imageFile.delete()) {
                    try {
                        imageFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A file that can't be written is reported and gives no URI, so no caller takes it for
            // the saved image.
            try (FileOutputStream fOut = new FileOutputStream(imageFile)) {
                // compress returns false when it can't encode; turning that into an IOException
                // sends it through the same catch as an open failure.
                if (!bm.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
                    throw new IOException("Could not write " + imageFile);
                }
            } catch (Exception e) {
                Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
                return null;
            }

            // Registers the written file with MediaStore under a title, a MIME type and its
            // absolute path.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "Tattoo");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.ImageColumns.DATA, imageFile.getAbsolutePath());
            uri = Uri.fromFile(imageFile.getAbsoluteFile());

            ContentResolver cr = getContentResolver();
            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            System.out.println("imageFile" + imageFile);
        }
        return uri;
    }

    /**
     * Puts scaledBitmap back in the view, then draws the view's drawable into a new bitmap the
     * size of its intrinsic dimensions. Because the reset comes first, a filter always starts from
     * the unfiltered image, never from the last preview.
     */
    public void captureImageSnapshot() {
        imageView.setImageBitmap(scaledBitmap);
        Drawable d = imageView.getDrawable();

        snapshotBitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshotBitmap);
        d.draw(canvas);
    }

    /**
     * Renders the current contents of the root layout, filtered preview included, into a new
     * ARGB_8888 bitmap and returns it.
     */
    public Bitmap captureRootView() {
        View v = findViewById(R.id.root);
        v.setDrawingCacheEnabled(true);

        // The cache is copied before caching is switched off, because turning it off releases the
        // cache bitmap.
        rootDrawingCache = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);

        capturedBitmap = Bitmap.createBitmap(rootDrawingCache.getWidth(), rootDrawingCache.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas merged = new Canvas(capturedBitmap);

        // The view is drawn straight into the new bitmap; the cache copy serves only to size it.
        v.draw(merged);
        return capturedBitmap;
    }

    /**
     * Toggles the confirm prompt and never calls super, so back alone never closes the activity;
     * it ends only through the yes, no or save paths.
     */
    @Override
    public void onBackPressed() {
        if(exitLayout.getVisibility() == View.VISIBLE) {
            exitLayout.setVisibility(View.INVISIBLE);
        }
        else {
            exitLayout.setVisibility(View.VISIBLE);
        }
    }
}
