/*
 * Builds the name dialog from the arguments set by newInstance. The title and positive button are
 * chosen from useSaveAs and the is_page flag, and the trimmed text goes to the listener.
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

/**
 * Asks for a name, prefilled with the current one. Used for documents and pages, and in
 * save-as mode (useSaveAs) to name a copy saved to the gallery.
 */
public class RenameDialogFragment extends DialogFragment {
    private static final String ARG_NAME = "name";
    private static final String ARG_PAGE = "is_page";

    public RenameListener listener;
    public boolean useSaveAs;

    public interface RenameListener {
        void onRenamed(String name);
    }

    /**
     * Name and page flag go in the argument Bundle. The listener and useSaveAs are plain fields
     * the caller sets afterwards.
     */
    public static RenameDialogFragment newInstance(String name, boolean isPage) {
        RenameDialogFragment fragment = new RenameDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putBoolean(ARG_PAGE, isPage);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments an empty Bundle is used, so the input starts blank and the page flag
        // reads false.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        EditText input = new EditText(requireContext());
        input.setId(R.id.rename_input);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setSingleLine(true);
        String name = args.getString(ARG_NAME);
        if (name != null) {
            input.setText(name);
            // Puts the cursor after the prefilled name; for example, after the 5th character of
            // "Scan1".
            input.setSelection(name.length());
        }
        // useSaveAs wins over the page flag: save-as always shows save_as. Otherwise a page gets
        // dialog_rename_page and a document gets dialog_rename_document.
        int titleId = useSaveAs ? R.string.save_as
                : (args.getBoolean(ARG_PAGE) ? R.string.dialog_rename_page : R.string.dialog_rename_document);
        return new AlertDialog.Builder(requireContext())
                .setTitle(titleId)
                .setView(input)
                .setPositiveButton(useSaveAs ? R.string.save : R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        // Leading and trailing spaces are removed, so "  Invoice " arrives as
                        // "Invoice" and a blank entry arrives as an empty string.
                        listener.onRenamed(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dismiss())
                .create();
    }
}
