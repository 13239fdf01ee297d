/*
 * Confirm-dialog listener for the edit-page screen that opens the recrop page for the activity and
 * then dismisses the dialog it was built with.
 */
package app.editpage;

import app.dialog.ConfirmDialogFragment;
import com.midarix.documentscanner.ui.edit.EditPageActivity;

public final class ConfirmDialogCallback implements ConfirmDialogFragment.ConfirmListener {
    public final EditPageActivity activity;
    public final ConfirmDialogFragment dialog;

    public ConfirmDialogCallback(EditPageActivity activity, ConfirmDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        activity.openRecropPage();
        // The dialog is closed only after openRecropPage returns.
        dialog.dismiss();
    }
}
