/*
 * Gives the fragment's editor field focus and asks the input method service to show the soft
 * keyboard for it. Any exception thrown while getting the activity's service or showing the
 * keyboard is swallowed, so a detached fragment simply gets no keyboard.
 */
package app.editor;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardShowTask implements Runnable {

  public final TextEditorDialogFragment fragment;

  public KeyboardShowTask(TextEditorDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // The field is made focusable first so that requestFocus can succeed and showSoftInput has a
    // focused view to attach to.
    fragment.editText.setFocusableInTouchMode(true);
    fragment.editText.setFocusable(true);
    fragment.editText.requestFocus();

    try {
      // getActivity() returns null once the fragment is detached, and the resulting exception
      // lands in the empty catch below.
      InputMethodManager inputMethodManager =
          (InputMethodManager)
              fragment
                  .getActivity()
                  .getSystemService(
                      Context.INPUT_METHOD_SERVICE);
      inputMethodManager.showSoftInput(
          fragment.editText, InputMethodManager.SHOW_IMPLICIT);
    } catch (Exception ex) {
      // Ignore
    }
  }
}
