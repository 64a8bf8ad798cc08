package c.g.a.c;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for the photo-filter library's sub-filter: it changes each pixel's red, green and blue
 * in place, clamped to 0 to 255, and keeps its alpha.
 */
public abstract class b {

    /** Changes rgb, the pixel at (x, y) of a width × height image. */
    public abstract void a(float[] rgb, int x, int y, int width, int height);

    public Bitmap a(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] rgb = new float[3];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = pixels[y * width + x];
                rgb[0] = Color.red(color);
                rgb[1] = Color.green(color);
                rgb[2] = Color.blue(color);
                a(rgb, x, y, width, height);
                pixels[y * width + x] = Color.argb(Color.alpha(color), clamp(rgb[0]), clamp(rgb[1]), clamp(rgb[2]));
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
