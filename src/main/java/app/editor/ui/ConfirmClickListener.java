/*
 * Confirm button handler for the text dialog. It trims the typed text and rejects blank input with
 * a short toast. Otherwise it hands the text to the owning activity, which must be a
 * PipBlurActivity, as a new sticker and closes the dialog.
 */
package app.editor.ui;

import android.view.View;
import android.widget.Toast;

import com.dalladex.pipblurphotoeditor.PipBlurActivity;

public class ConfirmClickListener implements View.OnClickListener {
    public final TextEditDialog dialog;

    public ConfirmClickListener(TextEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String text = dialog.editText.getText().toString().trim();

        // Input made only of spaces is empty after trim, so the dialog stays open for another try.
        if (text.isEmpty()) {
            System.out.println("############# getDialogText isEmpty " +text);
            Toast.makeText(dialog.getContext(), "Enter Text", Toast.LENGTH_SHORT).show();
            return;
        }
        System.out.println("############# !!!!!!updatedTextview  null");
        ((PipBlurActivity) dialog.getOwnerActivity()).addSticker(text);
        dialog.hideKeyboard();
        dialog.dismiss();
    }
}
