package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the image cropper's view: it turns the bitmap it holds and crops the largest
 * centred part with the set aspect ratio.
 */
public class CropImageView extends ImageView {
    public Bitmap bitmap;
    public int aspectX = 1, aspectY = 1;
    public boolean fixedAspectRatio;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /** Turns the image by this many degrees more. */
    public void a(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** Sets the aspect ratio. */
    public void a(int x, int y) {
        aspectX = x;
        aspectY = y;
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
    }

    public Bitmap getCroppedImage() {
        if (!fixedAspectRatio) {
            // Without a fixed ratio the whole image comes back, whereas the library returns the
            // area framed by the crop window.
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = width * aspectY / aspectX;
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = height * aspectX / aspectY;
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
    }
}
