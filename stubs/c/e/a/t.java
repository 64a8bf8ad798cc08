package c.e.a;

import android.content.Context;

/**
 * Stand-in for the image-loading library's entry point: it makes a request for a URL.
 */
public class t {
    public final Context context;

    public t(Context context) {
        this.context = context;
    }

    public static t a(Context context) {
        return new t(context);
    }

    /** A request for the image at this URL. */
    public x a(String url) {
        return new x(context, url);
    }
}
