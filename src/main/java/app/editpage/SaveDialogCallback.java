/*
 * Confirm-dialog listener that starts a page job in the view model's coroutine scope and closes
 * the dialog.
 */
package app.editpage;

import app.dialog.ConfirmDialogFragment;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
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
        // The view model is fetched at confirm time, so the job runs against whichever view model
        // the activity holds when the user confirms.
        EditPageViewModel viewModel = activity.getViewModel();
        // Starts DeletePageJob for the activity's current view model, then closes the dialog.
        // Nothing here waits for or reads the job's outcome.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> DeletePageJobKt.deletePageJob(viewModel, continuation));
        // The dialog closes right after the launch is scheduled, before the job finishes, and the
        // job keeps running in viewModelScope.
        dialog.dismiss();
    }
}
