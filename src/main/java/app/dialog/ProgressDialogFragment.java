/*
 * Builds a custom progress view and keeps a handle to its message text so the text can change
 * after creation.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.midarix.documentscanner.R;

/** Spinner with a message; not cancelable. BaseActivity updates messageView while it shows. */
public class ProgressDialogFragment extends DialogFragment {
    /**
     * Read only when the dialog is created; later changes must go through messageView.
     */
    public String message = "";
    /**
     * Null until onCreateDialog runs.
     */
    public TextView messageView;

    public ProgressDialogFragment() {
        // Set in every constructor, so Back and outside taps cannot dismiss the dialog; it closes
        // only when dismissed in code.
        setCancelable(false);
    }

    public ProgressDialogFragment(String message) {
        this();
        this.message = message;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null);
        messageView = view.findViewById(R.id.progress_message);
        messageView.setText(message);
        return new AlertDialog.Builder(requireContext()).setView(view).create();
    }
}
