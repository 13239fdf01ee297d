package home;

import android.os.Bundle;
import android.view.View;

import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.main.MainActivity;

import dialogs.SortDialogFragment;

/** Sort button: opens the sort dialog on the current order; MainActivity gets the choice. */
public final class SortClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SortClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Built once and reused; onSortTypeSelected dismisses and clears it.
        if (activity.getDialog() == null) {
            SortDialogFragment dialog = new SortDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putString("title", activity.getString(R.string.dialog_sort_title));
            dialog.setArguments(arguments);
            activity.setDialog(dialog);
        }
        SortDialogFragment dialog = activity.getDialog();
        dialog.selectedSortType = activity.getViewModel().getSortType();
        if (!dialog.isAdded()) {
            dialog.show(activity.getSupportFragmentManager(), SortDialogFragment.class.toString());
        }
    }
}
