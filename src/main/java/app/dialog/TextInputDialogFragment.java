/*
 * Builds a single-line text prompt from its arguments and passes the raw entered text to the
 * listener on OK. Cancel closes it without a callback.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.midarix.documentscanner.R;

/** One line of text; arguments "title" and "hint". The listener gets the entered text. */
public class TextInputDialogFragment extends DialogFragment {
    /**
     * Set by the caller after creation. If it is null, OK just closes the dialog.
     */
    public TextInputListener listener;

    public interface TextInputListener {
        void onEnter(String text);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments become an empty Bundle, so the title and hint both fall back to the
        // empty string.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        EditText input = new EditText(requireContext());
        input.setId(R.id.text_input);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setSingleLine(true);
        input.setHint(args.getString("hint", ""));
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title", ""))
                .setView(input)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        // Unlike the rename dialog, the text is not trimmed, so spaces and an
                        // empty entry reach the listener unchanged.
                        listener.onEnter(input.getText().toString());
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dismiss())
                .create();
    }
}
