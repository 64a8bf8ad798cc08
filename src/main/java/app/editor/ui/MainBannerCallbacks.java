/*
 * Base-class callbacks for the main activity in which a() and a(int) both clear
 * interstitialEnabled, and a() also shows the exit layout; the other overrides do nothing.
 */
package app.editor.ui;

import android.view.View;

import com.dalladex.pipblurphotoeditor.MainActivity;

public class MainBannerCallbacks extends c.d.b.a.a.b_2 {

    public final MainActivity activity;

    public MainBannerCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.interstitialEnabled = false;
        activity.exitLayout.setVisibility(View.VISIBLE);
        // The snackbar may not exist yet, so a(3) is called on it only when it is present.
        if (activity.snackbar != null) {
            activity.snackbar.a(3);
        }
    }

    @Override
    public void a(int errorCode) {
        activity.interstitialEnabled = false;
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }

    @Override
    public void k() {}
}
