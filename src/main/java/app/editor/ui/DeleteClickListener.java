/*
 * Delete handler for a sticker overlay: it detaches the overlay from its parent and resets the
 * shared editor state so that no sticker appears selected.
 */
package app.editor.ui;

import android.view.View;
import android.view.ViewGroup;

public class DeleteClickListener implements View.OnClickListener {
    public final DraggableViewGroup overlay;

    public DeleteClickListener(DraggableViewGroup overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        // A second click after removal finds no parent and does nothing.
        if (overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            EditorState.opacitySeekBar.setProgress(255);
            EditorState.editPanel.setVisibility(View.INVISIBLE);
            EditorState.hasSelection = false;
            System.out.println("################ delete");
        }
    }
}
