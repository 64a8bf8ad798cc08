/*
 * Base-class callbacks for the main activity: a(int) hides its card view, and d() clears the front
 * screen image by setting a null bitmap.
 */
package app.editor.ui;

import android.view.View;

import com.dalladex.pipblurphotoeditor.MainActivity;

public class MainActivityCallbacks extends c.d.b.a.a.b_2 {

    public final MainActivity activity;

    public MainActivityCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int errorCode) {
        activity.cardView.setVisibility(View.GONE);
    }

    @Override
    public void d() {
        activity.frontScreenView.setImageBitmap(null);
    }

}
