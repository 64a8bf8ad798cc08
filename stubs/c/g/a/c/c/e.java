package c.g.a.c.c;

import c.g.a.b.a_2;

/**
 * Stand-in for the photo-filter library's tone curves: a 0 to 255 lookup drawn straight through
 * the points, first for all channels, then for red, green and blue; null leaves one unchanged.
 */
public class e extends c.g.a.c.b {
    public final int[][] curves;

    public e(a_2[] all, a_2[] red, a_2[] green, a_2[] blue) {
        curves = new int[][] {lookup(all), lookup(red), lookup(green), lookup(blue)};
    }

    public static int[] lookup(a_2[] points) {
        if (points == null) {
            return null;
        }
        int[] table = new int[256];
        for (int v = 0; v < 256; v++) {
            float out = v <= points[0].x ? points[0].y : points[points.length - 1].y;
            for (int p = 1; p < points.length; p++) {
                if (v >= points[p - 1].x && v <= points[p].x) {
                    // Points are joined by straight lines here, whereas the library fits a smooth
                    // curve through them.
                    out = points[p - 1].y + (v - points[p - 1].x) * (points[p].y - points[p - 1].y) / (points[p].x - points[p - 1].x);
                    break;
                }
            }
            table[v] = clamp(out);
        }
        return table;
    }

    @Override
    public void a(float[] rgb, int x, int y, int width, int height) {
        for (int i = 0; i < 3; i++) {
            if (curves[0] != null) {
                rgb[i] = curves[0][clamp(rgb[i])];
            }
            if (curves[i + 1] != null) {
                rgb[i] = curves[i + 1][clamp(rgb[i])];
            }
        }
    }
}
