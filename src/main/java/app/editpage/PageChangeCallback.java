package app.editpage;

import androidx.lifecycle.l0_2;
import androidx.viewpager2.widget.ViewPager2;

import com.midarix.documentscanner.ui.edit.EditPageActivity;
import com.midarix.documentscanner.ui.edit.EditPageViewModel;

public final class PageChangeCallback extends ViewPager2.g_2 {
    public final EditPageActivity activity;

    public PageChangeCallback(EditPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void c(int position) {
        EditPageViewModel viewModel = activity.getViewModel();
        // The position is stored on the view model and in the saved state before updatePageIndex
        // and updatePageName run, so both see the new position.
        viewModel.currentPageIndex = position;
        // Keep the index across process death
        l0_2 savedStateHandle = viewModel.savedStateHandle;
        savedStateHandle.b("current_page_index", position);
        viewModel.updatePageIndex();
        viewModel.updatePageName();
    }
}
