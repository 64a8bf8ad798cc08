/*
 * Focus handler for the dialog's text field. When the field gains focus, it posts a task that sets
 * the window's soft input mode to visible. The task stores the input method service on the dialog
 * and forces the keyboard open for the field.
 */
package app.editor.ui;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class EditTextFocusListener implements View.OnFocusChangeListener {
    public final TextEditDialog dialog;

    public EditTextFocusListener(TextEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Runs when the field gains focus, and is posted so it runs after the view has handled
        // focus.
        if (!hasFocus) return;
        dialog.editText.post(new Runnable() {
            @Override
            public void run() {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog.inputMethodManager = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // hideKeyboard looks up the service itself instead of reading this stored field.
                dialog.inputMethodManager.showSoftInput(dialog.editText, InputMethodManager.SHOW_FORCED);
                dialog.editText.requestFocus();
                dialog.editText.setPressed(true);
            }
        });
    }
}
