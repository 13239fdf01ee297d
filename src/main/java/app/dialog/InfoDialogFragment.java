/*
 * Shows fixed help text from string resources in an alert whose single button closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.midarix.documentscanner.R;

/** Help text for the editing screens (the "info" menu item). */
public class InfoDialogFragment extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No fields or arguments are read, so the fragment can be shown just as created.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.info_title)
                .setMessage(R.string.info_message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dismiss())
                .create();
    }
}
