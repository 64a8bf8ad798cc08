package c.d.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK's interstitial ad. No ad is ever served here: every load answers "no
 * fill" (a(3)) on the listener, it is never loaded, and showing it does nothing.
 */
public class i {
    public final Context context;
    public b_2 listener;

    public i(Context context) {
        this.context = context;
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad for this request. */
    public void a(d request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.a(3);
                }
            }
        });
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad. */
    public void c() {
    }
}
