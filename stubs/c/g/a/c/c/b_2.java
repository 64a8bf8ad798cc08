package c.g.a.c.c;

/**
 * Stand-in for the photo-filter library's colour overlay: blends each channel toward 255 × its
 * factor by depth / 255.
 */
public class b_2 extends c.g.a.c.b {
    public final int depth;
    public final float[] factors;

    public b_2(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.factors = new float[] {red, green, blue};
    }

    @Override
    public void a(float[] rgb, int x, int y, int width, int height) {
        for (int i = 0; i < 3; i++) {
            rgb[i] += (255 * factors[i] - rgb[i]) * depth / 255f;
        }
    }
}
