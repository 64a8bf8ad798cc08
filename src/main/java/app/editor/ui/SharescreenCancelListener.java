package app.editor.ui;

import android.content.DialogInterface;

import com.dalladex.pipblurphotoeditor.Sharescreen;

/**
 * Reloads the share screen's native ad whenever its dialog is cancelled.
 */
public class SharescreenCancelListener implements DialogInterface.OnCancelListener {
    public final Sharescreen screen;

    public SharescreenCancelListener(Sharescreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        screen.loadNativeAd();
    }
}
