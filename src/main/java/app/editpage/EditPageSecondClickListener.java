package app.editpage;

import android.view.View;

import com.midarix.documentscanner.ui.edit.EditPageActivity;
import com.midarix.documentscanner.ui.edit.EditPageViewModel;

public final class EditPageSecondClickListener implements View.OnClickListener {
    public final EditPageActivity activity;

    public EditPageSecondClickListener(EditPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditPageViewModel viewModel = activity.getViewModel();
        // The view model is read at click time, so RotateCurrentPageJob always targets the
        // activity's current view model.
        androidx.activity.i_2.i(androidx.activity.j_2.e(viewModel), null,
                new RotateCurrentPageJob(viewModel, null), 3);
    }
}
