/*
 * Click listener that launches the enterScreenAction job for the activity's view model. The
 * coroutine runs in viewModelScope, so it is cancelled when that view model is cleared, and every
 * click starts a new, independent coroutine.
 */
package app.editpage;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.midarix.documentscanner.ui.edit.EditPageActivity;
import com.midarix.documentscanner.ui.edit.EditPageViewModel;

public final class EditPageFirstClickListener implements View.OnClickListener {
    public final EditPageActivity activity;

    public EditPageFirstClickListener(EditPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditPageViewModel viewModel = activity.getViewModel();
        // CoroutineStart.DEFAULT schedules the job right away, and the lambda passes the
        // continuation straight through to the suspend function.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> EnterScreenActionKt.enterScreenAction(viewModel, continuation));
    }
}
