package app.editor.ui;

import com.dalladex.pipblurphotoeditor.Splashscreen;

/**
 * Opens the main activity only if the splash screen is still visible. Exceptions are printed, not
 * rethrown.
 */
public class SplashscreenRunnable implements Runnable {
    public final Splashscreen splashscreen;

    public SplashscreenRunnable(Splashscreen splashscreen) {
        this.splashscreen = splashscreen;
    }

    @Override
    public void run() {
        if(splashscreen.isActivityVisible)
        {
            try {
                splashscreen.openMainActivity();
                System.out.println("^^^^^^@@@@@   onCreate after calling handler "+splashscreen.isActivityVisible);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
