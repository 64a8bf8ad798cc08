package app.editor.ui;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final TextEditDialog dialog;

    public ConfirmClickListener(TextEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Trimmed, so whitespace-only input takes the empty branch.
        String text = dialog.editText.getText().toString().trim();

        if (text.isEmpty()) {
            System.out.println("############# getDialogText isEmpty " +text);
            throw new NullPointerException();
        }
        System.out.println("############# !!!!!!updatedTextview  null");
        throw new NullPointerException();
    }
}
