/*
 * Moves the caret of the fragment's editor to the end of its text, doing nothing if the editor
 * field has not been set yet.
 */
package app.editor;

import android.text.Selection;
import android.widget.EditText;

public final class CursorToEndTask implements Runnable {
  public final TextEditorDialogFragment fragment;

  public CursorToEndTask(TextEditorDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    EditText editText = fragment.editText;
    if (editText != null) {
      // Setting a collapsed selection at the text length puts the caret after the last character,
      // for example at 5 for "hello".
      Selection.setSelection(editText.getText(), fragment.editText.length());
    }
  }
}
