package b.h.e;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's ContextCompat: a context's drawable by id.
 */
public class a {
    public static Drawable c(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
