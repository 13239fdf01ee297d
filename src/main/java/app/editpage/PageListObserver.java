/*
 * Pushes each new page list into the activity's preview adapter and moves the pager to the page
 * index the view model has stored.
 */
package app.editpage;

import androidx.lifecycle.Observer;

import adapters.PagePreviewAdapter;
import com.midarix.documentscanner.databinding.EditPageBinding;
import com.midarix.documentscanner.ui.edit.EditPageActivity;

import java.util.List;

public final class PageListObserver implements Observer<List> {
    public final EditPageBinding binding;
    public final EditPageActivity activity;

    public PageListObserver(EditPageActivity activity, EditPageBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public final void onChanged(List list) {
        PagePreviewAdapter pagePreviewAdapter = activity.pageAdapter;
        pagePreviewAdapter.pages = list;
        pagePreviewAdapter.notifyDataSetChanged();
        // An empty list skips the move, since there is no page to select.
        if (list.size() != 0) {
            // Passing false jumps straight to the page without scrolling, for example to page 3
            // after a restore rather than sliding through pages 0 to 2.
            binding.viewPager.setCurrentItem(activity.getViewModel().currentPageIndex, false);
        }
    }
}
