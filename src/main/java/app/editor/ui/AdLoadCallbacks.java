/*
 * Reacts to base-class callbacks: a() requests a new ad into the activity's interstitial, and d()
 * copies that interstitial into the application-wide static.
 */
package app.editor.ui;

import com.dalladex.pipblurphotoeditor.PipBlurActivity;

public class AdLoadCallbacks extends c.d.b.a.a.b_2 {

    public final PipBlurActivity activity;

    public AdLoadCallbacks(PipBlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Request a new interstitial ad with the test device registered
        c.d.b.a.a.d.a_2 builder = new c.d.b.a.a.d.a_2();
        builder.a.d.add("YOUR_TEST_DEVICE_ID");
        c.d.b.a.a.d adRequest = builder.a();
        // Loads into the same object that d() later copies to EditorApplication, so both refer to
        // one interstitial.
        activity.interstitialAd.a(adRequest);
    }

    @Override
    public void a(int errorCode) {
    }

    @Override
    public void d() {
        EditorApplication.interstitialAd = activity.interstitialAd;
    }

    @Override
    public void e() {
    }


}
