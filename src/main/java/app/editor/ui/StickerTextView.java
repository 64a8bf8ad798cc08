/*
 * A draggable sticker whose main content is a text label. The label is created with fixed defaults
 * the first time getMainView is called. Setters and most getters go through that label and do
 * nothing or return 0 or null until it exists, except getTextAllignment and getUnderline, which
 * read it directly.
 */
package app.editor.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class StickerTextView extends DraggableViewGroup {

    public StickerLabelView textView;
    /**
     * Shadow offset in pixels for both x and y; it is -20 until setShadowLayer is called, and only
     * that call applies it to the label.
     */
    public  int shadowOffset=-20;

    public StickerTextView(Context context) {
        super(context);
    }

    @Override
    public View getMainView() {
        // Later calls return the same label, so the defaults are applied once and later styling is
        // kept.
        if (textView != null) {
            return textView;
        }
        textView = new StickerLabelView(getContext());
        textView.setPadding(0, 5, 0, 5);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // Size 50 is in scaled pixels, the unit TextView.setTextSize(float) uses.
        textView.setTextSize(50);
        textView.setShadowLayer(0,0,0,Color.BLACK);
        textView.setMaxLines(4);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    @Override
    public StickerTextView getCurrentTextView() {
        return this;
    }
    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    // ================= Getters and Setters ================= //

    public void setAlphaValue(float alpha) {
        if (textView != null)
            textView.setAlpha(alpha);
    }

    public float getAlphaValue() {
        // Returns 0 when no label exists yet, which cannot be told apart from a fully transparent
        // label.
        return textView != null ? textView.getAlpha() : 0;
    }

    public void setShadowLayer(int offset) {
        // The offset is stored even before the label exists. A shadow shows only with a radius
        // above zero, so it gets a 1 px radius in the label's black shadow colour.
        shadowOffset= offset;
        if (textView != null)
            textView.setShadowLayer(1, offset,offset,Color.BLACK);
    }

    public int getShadowLayer() {
        return 0;
    }

    public int getShadowWidth() {
        return 0;
    }

    public int getShadowColor() {
        return 0;
    }

    public String getText() {
        return textView != null ? textView.getText().toString() : null;
    }

    public void setTextSize(float size) {
        if (textView != null) {
            textView.setTextSize(size);
        }
    }

    public void setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setText_Allignment(int gravity) {
        if (textView != null) {
            textView.setGravity(gravity);
        }
    }

    public int getTextAllignment() {
        // Throws if called before getMainView has made the label.
        return textView.getGravity();
    }

    public Typeface getFontType() {
        return textView != null ? textView.getTypeface() : null;
    }

    public boolean getUnderline() {
        // True when the underline flag is set, whatever other paint flags are set with it.
        return (textView.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0;
    }

    /**
     * Returns pixels, not the scaled units setTextSize takes: with a density scale of 2, a size of
     * 50 reads back as 100.
     */
    public float getTextSixe() {
        return textView != null ? textView.getTextSize() : 0;
    }

    public int getTextColor() {
        // Returns the colour currently drawn for the label's state, or 0 without a label.
        return textView != null ? textView.getCurrentTextColor() : 0;
    }
}
