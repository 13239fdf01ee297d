/*
 * Builds its rows from the more_actions string array rather than from caller-set fields, so each
 * reported position matches that array's order.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.midarix.documentscanner.R;

/**
 * The document screen's "more" sheet: rename, select, select, reorder, password, print, fax
 * (positions 0-6). The hosting activity implements MoreActionListener.
 */
public class MoreActionsSheet extends BottomSheetDialogFragment {

    public interface MoreActionListener {
        void onActionSelected(int position);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the title is empty and no header row is added.
        String title = getArguments() != null ? getArguments().getString("title", "") : "";
        LinearLayout list = SheetRows.list(requireContext(), title);
        // The row count follows the array's length. Reordering the array changes what each
        // position means to the activity.
        String[] labels = getResources().getStringArray(R.array.more_actions);
        for (int i = 0; i < labels.length; i++) {
            TextView row = SheetRows.row(requireContext(), labels[i]);
            final int position = i;
            // Dismisses first, then reports the position only if the hosting activity implements
            // MoreActionListener. Otherwise the tap just closes the sheet.
            row.setOnClickListener(v -> {
                dismiss();
                if (getActivity() instanceof MoreActionListener) {
                    ((MoreActionListener) getActivity()).onActionSelected(position);
                }
            });
            list.addView(row);
        }
        return list;
    }
}
