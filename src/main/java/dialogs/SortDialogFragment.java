/*
 * Builds a single-choice alert dialog that lists R.array.sort_types with selectedSortType checked.
 * A tap stores the new index and passes it to the host activity when that activity implements
 * Listener. Cancel dismisses the dialog.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.midarix.documentscanner.R;

/**
 * Picks one of the six document orders (0 modified ascending … 5 name descending, see
 * R.array.sort_types). The hosting activity implements Listener and dismisses the dialog.
 */
public class SortDialogFragment extends DialogFragment {
    /**
     * Set by the caller before the dialog is shown to mark the checked row. It is a plain field
     * and is not kept in the arguments.
     */
    public int selectedSortType;

    public interface Listener {
        void onSortTypeSelected(int sortType);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title comes from the "title" argument; with no arguments, or no such key, the title
        // is empty.
        String title = getArguments() != null ? getArguments().getString("title", "") : "";
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setSingleChoiceItems(R.array.sort_types, selectedSortType, (dialog, which) -> {
                    selectedSortType = which;
                    // A host that does not implement Listener gets no callback. The dialog then
                    // stays open, because only Cancel dismisses it here.
                    if (getActivity() instanceof Listener) {
                        ((Listener) getActivity()).onSortTypeSelected(which);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dismiss())
                .create();
    }
}
