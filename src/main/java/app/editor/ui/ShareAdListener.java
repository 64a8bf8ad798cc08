/*
 * Callback bound to a Sharescreen: a(int) hides the screen's cardView with GONE, which frees its
 * space, while d() does nothing.
 */
package app.editor.ui;

import android.view.View;

import com.dalladex.pipblurphotoeditor.Sharescreen;

public class ShareAdListener extends c.d.b.a.a.b_2 {
    public final Sharescreen screen;

    public ShareAdListener(Sharescreen screen){
        this.screen = screen;
    }


    @Override
    public void a(int errorCode) {
        screen.cardView.setVisibility(View.GONE);
    }

    @Override
    public void d() {
    }
}
