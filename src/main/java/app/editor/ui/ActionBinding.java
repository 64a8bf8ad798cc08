/*
 * Keeps the editor activity and a sticker text view as final references for a listener of
 * draggable view group operations.
 */
package app.editor.ui;

import com.dalladex.pipblurphotoeditor.PipBlurActivity;

public class ActionBinding implements DraggableViewGroup.OperationListener {

    public final PipBlurActivity activity;
    public final StickerTextView actionHandler;

    public ActionBinding(PipBlurActivity activity, StickerTextView actionHandler) {
        this.activity = activity;
        this.actionHandler = actionHandler;

    }



}
