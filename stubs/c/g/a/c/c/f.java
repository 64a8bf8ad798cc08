package c.g.a.c.c;

import android.content.Context;

/**
 * Stand-in for the photo-filter library's vignette: darkens towards the corners, by up to
 * alpha / 255 there.
 */
public class f extends c.g.a.c.b {
    public final int alpha;

    /**
     * The context is ignored here, whereas the library uses it to load the vignette image it
     * overlays.
     */
    public f(Context context, int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void a(float[] rgb, int x, int y, int width, int height) {
        float dx = (x + 0.5f) / width - 0.5f;
        float dy = (y + 0.5f) / height - 0.5f;
        float darken = alpha / 255f * (dx * dx + dy * dy) / 0.5f;
        for (int i = 0; i < 3; i++) {
            rgb[i] *= 1 - darken;
        }
    }
}
