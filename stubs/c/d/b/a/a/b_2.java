package c.d.b.a.a;

/**
 * Stand-in for the ads SDK's ad listener; every callback does nothing unless overridden.
 */
public class b_2 {
    /** The ad was closed. */
    public void a() {
    }

    /** The ad failed to load, with this error code (3: no fill). */
    public void a(int errorCode) {
    }

    public void c() {
    }

    /** The ad loaded. */
    public void d() {
    }

    public void e() {
    }

    public void k() {
    }
}
