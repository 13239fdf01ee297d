package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.midarix.documentscanner.R;

/**
 * Asks for a password: to set a document's password (prefilled with initialPassword) or to open
 * a protected PDF (fileUri). The entered text is kept in password and handed to the listener.
 */
public class PasswordDialogFragment extends DialogFragment {
    public String title = "";
    public String description = "";
    public String hint = "";
    public String password = "";
    public String initialPassword;
    /** The PDF that asked for the password, if any. */
    public Uri fileUri;
    public PasswordListener listener;
    /** Told when the user cancels instead of entering a password. */
    public DialogInterface.OnCancelListener callback;

    public interface PasswordListener {
        void onPasswordEntered(String password);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText input = new EditText(requireContext());
        input.setId(R.id.password_input);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint(hint);
        if (initialPassword != null) {
            input.setText(initialPassword);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(description)
                .setView(input)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    password = input.getText().toString();
                    if (listener != null) {
                        listener.onPasswordEntered(password);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancel(dialog);
        }
    }
}
