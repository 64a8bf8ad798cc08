/*
 * Cancel button handler for the text dialog: it clears the typed text, hides the soft keyboard and
 * then closes the dialog.
 */
package app.editor.ui;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final TextEditDialog dialog;

    public CancelClickListener(TextEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.editText.setText(null);
        dialog.hideKeyboard();
        dialog.dismiss();
    }
}
