package app.editor;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.midarix.documentscanner.R;

/**
 * A text editor shown as a transparent, full-screen dialog. Every text change is reported to the
 * hosting activity, and touching the root view closes the editor.
 */
public class TextEditorDialogFragment extends DialogFragment {

  // Callback to return input text. The owner of the dialog that wants to get user input text
  // must implement this interface.
  public interface TextChangeListener {
    // Called whenever the text changes.
    void onTextEdited(String text);
  }

  public EditText editText;

  public TextChangeListener listener;

  @Deprecated
  public TextEditorDialogFragment() {}

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The hosting activity must implement TextChangeListener. Attaching to any other context fails
    // at once instead of silently dropping edits.
    if (!(context instanceof TextChangeListener)) {
      throw new IllegalStateException(
          context.getClass().getName() + " must implement " + TextChangeListener.class.getName());
    }
    listener = (TextChangeListener) context;
  }

  @Override
  public void onDetach() {
    // The activity reference is cleared on detach. The text watcher checks for null before
    // reporting.
    listener = null;
    super.onDetach();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.text_editor_layout, viewGroup, false);
    return root;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // Window features must be requested before the dialog's content is set, so this happens during
    // dialog creation.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  @Override
  public void onStart() {
    super.onStart();

    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        // Transparent, full-screen window without dimming
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog window exists by onStart, so the size and dim changes are applied here.
        window.setLayout(MATCH_PARENT, MATCH_PARENT);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setDimAmount(0.0f);
        window.setAttributes(windowParams);
      }
    }
  }

  @Override
  public void onResume() {
    // editText is assigned in onViewCreated, which runs before onResume. The keyboard is requested
    // again on every resume.
    super.onResume();
    // Shows the keyboard after a short delay.
    editText.postDelayed(new KeyboardShowTask(this), 300);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Without arguments the field starts empty. A Bundle lacking the key gives null, which setText
    // shows as empty.
    String initialText = "";
    Bundle arguments = getArguments();
    if (arguments != null) {
      initialText = arguments.getString("editor_text_arg");
    }

    editText = view.findViewById(R.id.edit_text_view);
    editText.setText(initialText);
    // Posted so it runs after the initial text is in place, putting the cursor at its end.
    editText.post(new CursorToEndTask(this));
    // The watcher is added after setText, so the initial text is not reported to the listener.
    editText.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) { }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

          @Override
          public void afterTextChanged(Editable s) {
            // Report every text change to the listener.
            if (listener != null) {
              listener.onTextEdited(s.toString());
            }
          }
        });

    // Touching the root view closes the editor.
    view.findViewById(R.id.text_editor_root)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                dismiss();
              }
            });
  }

  @Override
  public void dismiss() {
    // The dialog is dismissed first, then collection is requested. The VM may ignore the request.
    super.dismiss();
    System.gc();
    Runtime.getRuntime().gc();
  }
}
