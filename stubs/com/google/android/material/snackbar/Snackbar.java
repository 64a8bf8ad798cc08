package com.google.android.material.snackbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the material library's Snackbar: a bar shown at the bottom of the nearest
 * FrameLayout, under the shortened names the project calls.
 */
public class Snackbar {
    /** The snackbar's view; child 0 is its SnackbarContentLayout. */
    public final FrameLayout c_4;
    public final ViewGroup parent;

    public Snackbar(ViewGroup parent) {
        this.parent = parent;
        c_4 = new FrameLayout(parent.getContext());
        c_4.addView(new SnackbarContentLayout(parent.getContext()));
    }

    /** Makes a snackbar with this text in the view's nearest FrameLayout; the duration is kept by none. */
    public static Snackbar a(View view, CharSequence text, int duration) {
        // The nearest FrameLayout is taken here, whereas the library prefers a CoordinatorLayout
        // or the window's content frame.
        while (!(view instanceof FrameLayout)) {
            view = (View) view.getParent();
        }
        Snackbar snackbar = new Snackbar((ViewGroup) view);
        ((SnackbarContentLayout) snackbar.c_4.getChildAt(0)).messageView.setText(text);
        return snackbar;
    }

    /** Sets the action button's text and click listener. */
    public Snackbar a(CharSequence text, View.OnClickListener listener) {
        SnackbarContentLayout content = (SnackbarContentLayout) c_4.getChildAt(0);
        content.actionView.setText(text);
        content.actionView.setOnClickListener(listener);
        content.actionView.setVisibility(View.VISIBLE);
        return this;
    }

    /** Shows it. */
    public void f() {
        // Nothing hides it again but a(int), whereas the library's bar dismisses itself once its
        // duration runs out.
        if (c_4.getParent() == null) {
            parent.addView(c_4, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    /** Dismisses it, whatever the reason code. */
    public void a(int event) {
        parent.removeView(c_4);
    }
}
