/*
 * ViewPager2 callback that records the selected page index in the view model and in its saved
 * state, then asks the view model to refresh the index and name it publishes.
 */
package app.editpage;

import androidx.lifecycle.SavedStateHandle;
import androidx.viewpager2.widget.ViewPager2;

import com.midarix.documentscanner.ui.edit.EditPageActivity;
import com.midarix.documentscanner.ui.edit.EditPageViewModel;

public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final EditPageActivity activity;

    public PageChangeCallback(EditPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        EditPageViewModel viewModel = activity.getViewModel();
        viewModel.currentPageIndex = position;
        // Keep the index across process death
        SavedStateHandle savedStateHandle = viewModel.savedStateHandle;
        savedStateHandle.set("current_page_index", position);
        // These updates run after the index is stored, because they refresh from the new
        // currentPageIndex.
        viewModel.updatePageIndex();
        viewModel.updatePageName();
    }
}
