package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for the AndroidX Fragment under the shortened accessor names the project calls; it
 * runs on the platform's own fragments.
 */
public class Fragment extends android.app.Fragment {

    /** The fragment's activity, as a Context. */
    public final Context g() {
        return getActivity();
    }

    /** The fragment's activity, as a Context. */
    public final Context k() {
        return getActivity();
    }

    /** The fragment's Resources. */
    public final Resources q() {
        return getResources();
    }
}
