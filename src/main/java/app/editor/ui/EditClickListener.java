/*
 * Edit handler for a sticker overlay. It puts the shared editor into edit mode and reloads the
 * activity's text state. It copies the current sticker's font, alpha and colour and the slider
 * position into EditorState, then shows the edit panel.
 */
package app.editor.ui;

import android.view.View;
import android.view.ViewGroup;

import com.dalladex.pipblurphotoeditor.PipBlurActivity;

public class EditClickListener implements View.OnClickListener {
    public final DraggableViewGroup overlay;

    public EditClickListener(DraggableViewGroup overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        EditorState.editMode = true;
        System.out.println("################ edit");
        ViewGroup parentView = (ViewGroup) overlay.getParent();

        PipBlurActivity.keyboard.b(0).a();
        PipBlurActivity.loadTextState();

        // EditorState.currentTextView must be set; without a label the font reads as null and
        // alpha and colour read as 0.
        EditorState.fontType = EditorState.currentTextView.getFontType();
        EditorState.alphaValue = EditorState.currentTextView.getAlphaValue();
        EditorState.seekProgress = EditorState.opacitySeekBar.getProgress();
        EditorState.textColor = EditorState.currentTextView.getTextColor();
        EditorState.editPanel.setVisibility(View.VISIBLE);
    }
}
