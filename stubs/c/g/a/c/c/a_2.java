package c.g.a.c.c;

/**
 * Stand-in for the photo-filter library's brightness: adds the value to each channel.
 */
public class a_2 extends c.g.a.c.b {
    public final int brightness;

    public a_2(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void a(float[] rgb, int x, int y, int width, int height) {
        for (int i = 0; i < 3; i++) {
            rgb[i] += brightness;
        }
    }
}
