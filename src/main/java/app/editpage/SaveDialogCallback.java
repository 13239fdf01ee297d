package app.editpage;

import app.dialog.ConfirmDialogFragment;
import com.midarix.documentscanner.ui.edit.EditPageActivity;
import com.midarix.documentscanner.ui.edit.EditPageViewModel;

public final class SaveDialogCallback implements ConfirmDialogFragment.ConfirmListener {
    public final EditPageActivity activity;
    public final ConfirmDialogFragment dialog;

    public SaveDialogCallback(EditPageActivity activity, ConfirmDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        EditPageViewModel viewModel = activity.getViewModel();
        // Starts SavePageJob for the activity's current view model, then closes the dialog.
        // Nothing here waits for or reads the job's outcome.
        androidx.activity.i_2.i(androidx.activity.j_2.e(viewModel), null,
                new SavePageJob(viewModel, null), 3);
        dialog.dismiss();
    }
}
