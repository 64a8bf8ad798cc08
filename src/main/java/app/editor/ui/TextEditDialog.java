/*
 * Translucent full-screen dialog for typing sticker text. The constructor inflates the layout and
 * puts the caret at the end of the field. It attaches the focus listener that opens the keyboard
 * and wires the confirm and cancel buttons. Back presses and stopping both hide the keyboard and
 * dismiss the dialog.
 */
package app.editor.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dalladex.pipblurphotoeditor.R;

public class TextEditDialog extends Dialog {

    public EditText editText;
    public ImageButton cancelButton;
    public ImageButton setTextButton;
    public InputMethodManager inputMethodManager;
    public String tag = "TextViewData";

    public TextEditDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.setContentView(R.layout.dialog);

        cancelButton = findViewById(R.id.cancel_dialog);
        setTextButton = findViewById(R.id.setText_inStickerView);
        editText = findViewById(R.id.textEdit_update);

        if (editText.getText() == null) {
            editText.setText("Double tap to edit");
        }

        editText.setSelection(editText.getText().length());
        // The listener is attached before requestFocus so that the focus change reaches it and the
        // keyboard opens.
        editText.setOnFocusChangeListener(new EditTextFocusListener(this));
        editText.requestFocus();

        setTextButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    public void hideKeyboard() {
        // Uses the focused view's window token; with nothing focused, no keyboard is hidden.
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(isShowing())
        {
            dismiss();
        }
        hideKeyboard();
        dismiss();
    }

    @Override
    public void onStop() {
        // Closing the keyboard here covers dismissals that bypass the buttons and the back key.
        super.onStop();
        hideKeyboard();
        dismiss();
    }
}
