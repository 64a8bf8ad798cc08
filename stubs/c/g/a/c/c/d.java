package c.g.a.c.c;

/**
 * Stand-in for the photo-filter library's saturation: scales each channel's distance from the
 * pixel's grey (the mean of its channels).
 */
public class d extends c.g.a.c.b {
    public final float saturation;

    public d(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public void a(float[] rgb, int x, int y, int width, int height) {
        float grey = (rgb[0] + rgb[1] + rgb[2]) / 3;
        for (int i = 0; i < 3; i++) {
            rgb[i] = grey + (rgb[i] - grey) * saturation;
        }
    }
}
