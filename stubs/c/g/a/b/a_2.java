package c.g.a.b;

/**
 * Stand-in for the photo-filter library's curve point: input x maps to output y, both 0 to 255.
 */
public class a_2 {
    public final float x, y;

    public a_2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
