package com.google.android.material.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the material library's snackbar content: a row holding the message (id
 * snackbar_text, declared in the app's resources) and the action button.
 */
public class SnackbarContentLayout extends LinearLayout {
    public final TextView messageView;
    public final Button actionView;

    public SnackbarContentLayout(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        messageView = new TextView(context);
        messageView.setId(getResources().getIdentifier("snackbar_text", "id", context.getPackageName()));
        actionView = new Button(context);
        actionView.setVisibility(GONE);
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(actionView);
    }

    public Button getActionView() {
        return actionView;
    }
}
