package b.b.p;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's drawable manager: it hands out the context's drawables.
 */
public class j {
    public static final j manager = new j();

    public static j a() {
        return manager;
    }

    public Drawable a(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
