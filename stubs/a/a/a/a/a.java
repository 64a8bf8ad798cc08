package a.a.a.a;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's drawable compat helper: wrapping gives back the drawable
 * itself.
 */
public class a {
    public static Drawable d(Drawable drawable) {
        return drawable;
    }
}
