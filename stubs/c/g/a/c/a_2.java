package c.g.a.c;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the photo-filter library's filter: it runs its sub-filters in order on a bitmap.
 */
public class a_2 {
    public final List<b> a = new ArrayList<>();

    public Bitmap a(Bitmap bitmap) {
        for (b subFilter : a) {
            bitmap = subFilter.a(bitmap);
        }
        return bitmap;
    }
}
