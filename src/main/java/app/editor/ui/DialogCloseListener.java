/*
 * Click handler that cancels the given dialog, has the Sharescreen load a native ad, and hides the
 * screen's relativeLayout.
 */
package app.editor.ui;

import android.app.Dialog;
import android.view.View;

import com.dalladex.pipblurphotoeditor.Sharescreen;

public class DialogCloseListener implements View.OnClickListener{
    public final Dialog dialog;
    public final Sharescreen screen;
    public DialogCloseListener(Sharescreen screen, Dialog dialog){
         this.dialog = dialog;
        this.screen = screen;

    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        screen.loadNativeAd();
        // INVISIBLE hides the layout but keeps its space in the parent.
        screen.relativeLayout.setVisibility(View.INVISIBLE);
    }
}
