/*
 * A TextView subclass that adds no behaviour of its own; it can only be built from a Context.
 */
package app.editor.ui;

import android.content.Context;
import android.widget.TextView;

/**
 * The label a StickerTextView shows as its main view.
 */
public class StickerLabelView extends TextView {

    public StickerLabelView(Context context) {
        super(context);
    }
}
