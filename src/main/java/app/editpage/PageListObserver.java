package app.editpage;

import androidx.lifecycle.e0_2;

import adapters.PagePreviewAdapter;
import app.databinding.EditPageBinding;
import com.midarix.documentscanner.ui.edit.EditPageActivity;

import java.util.List;

public final class PageListObserver implements e0_2 {
    public final EditPageBinding binding;
    public final EditPageActivity activity;

    public PageListObserver(EditPageActivity activity, EditPageBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public final void a(Object object) {
        List list = (List) object;
        PagePreviewAdapter pagePreviewAdapter = activity.pageAdapter;
        // The adapter gets the new pages before the pager moves, so the target position exists.
        pagePreviewAdapter.pages = list;
        pagePreviewAdapter.d();
        // The pager is moved only when pages exist. The stored index is applied without a smooth
        // scroll.
        if (list.size() != 0) {
            binding.viewPager.d(activity.getViewModel().currentPageIndex, false);
        }
    }
}
