package app.editor.ui;

import android.app.Application;

/**
 * Application class holding the shared interstitial ad.
 */
public class EditorApplication extends Application {
    /**
     * Static, so it lives as long as the process and is null until AdLoadCallbacks assigns it.
     */
    public static c.d.b.a.a.i interstitialAd;
}
