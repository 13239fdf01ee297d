package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.midarix.documentscanner.R;

/** Error message with a single button; the texts may be rewritten before each show. */
public class ImportErrorDialog extends DialogFragment {
    public String message = "";
    public String title = "";
    /** Text of the only button. */
    public int ok = R.string.ok;

    public ImportErrorDialog() {
    }

    public ImportErrorDialog(String message, String title) {
        this.message = message;
        this.title = title;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, (dialog, which) -> dismiss())
                .create();
    }
}
