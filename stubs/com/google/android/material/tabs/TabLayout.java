package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the material library's TabLayout: a row whose children are its tabs; selecting a
 * tab clicks that child.
 */
public class TabLayout extends LinearLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The tab at this index. */
    public Tab b(int index) {
        // A new Tab is made on each call, and an index out of range wraps null, whereas the
        // library returns null for such an index.
        return new Tab(getChildAt(index));
    }

    public static class Tab {
        public final View view;

        public Tab(View view) {
            this.view = view;
        }

        /** Selects the tab. */
        public void a() {
            view.performClick();
        }
    }
}
