/*
 * Builds its rows in code rather than from a layout. A header comes from the title argument, then
 * one row per label with an optional icon. A tap closes the sheet and reports the row index.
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

/**
 * Bottom sheet listing actions (iconIds and labelIds are parallel) under the "title" argument.
 * The hosting activity implements ActionSelectListener and gets the tapped index.
 */
public class ActionListSheet extends BottomSheetDialogFragment {
    /**
     * Set before showing. labelIds decides the row count, so icons past its length are ignored and
     * rows without an icon stay bare.
     */
    public int[] iconIds = new int[0];
    public int[] labelIds = new int[0];

    public interface ActionSelectListener {
        void onItemSelected(int position);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments give an empty title, and then no header row is added.
        String title = getArguments() != null ? getArguments().getString("title", "") : "";
        LinearLayout list = SheetRows.list(requireContext(), title);
        for (int i = 0; i < labelIds.length; i++) {
            TextView row = SheetRows.row(requireContext(), getString(labelIds[i]));
            if (i < iconIds.length) {
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(iconIds[i], 0, 0, 0);
            }
            // Copied into a final local so each click lambda keeps its own index; for example, the
            // third row reports 2.
            final int position = i;
            row.setOnClickListener(v -> {
                // The sheet closes before the callback. An activity that does not implement the
                // listener gets nothing.
                dismiss();
                if (getActivity() instanceof ActionSelectListener) {
                    ((ActionSelectListener) getActivity()).onItemSelected(position);
                }
            });
            list.addView(row);
        }
        return list;
    }
}
