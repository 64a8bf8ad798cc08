package c.g.a.c.c;

/**
 * Stand-in for the photo-filter library's contrast: scales each channel's distance from 128.
 */
public class c_2 extends c.g.a.c.b {
    public final float contrast;

    public c_2(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void a(float[] rgb, int x, int y, int width, int height) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (rgb[i] - 128) * contrast + 128;
        }
    }
}
