/*
 * Reacts to a tap on a filter thumbnail. It first records the filter type in the view model. If a
 * cached preview exists, it filters that preview on a computation thread and shows the result on
 * the main thread.
 */
package listeners;

import adapters.FilterPreviewAdapter;

import android.graphics.Bitmap;

import com.midarix.documentscanner.ui.filter.FilterImageActivity;
import com.midarix.documentscanner.ui.filter.FilterImageViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import model.FilterItem;

/**
 * A tap on a filter thumbnail: the view model keeps the chosen filter for the save, and the
 * preview shows the filtered preview bitmap.
 */
public final class PreviewListener implements FilterPreviewAdapter.FilterListener {
    public final FilterImageActivity activity;

    public PreviewListener(FilterImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(FilterItem item) {
        FilterImageViewModel viewModel = activity.getViewModel();
        // The mode is set before the null check, so the chosen filter is kept for the save even
        // when there is no preview to redraw.
        viewModel.setFilterMode(item.type);
        Bitmap preview = viewModel.getCachedBitmap();
        if (preview == null) {
            return;
        }
        // The work goes into the activity's disposable so it can be cancelled along with it.
        // Errors are dropped, which leaves the previous image on screen.
        activity.disposable.add(Observable.fromCallable(() -> viewModel.applyFilter(preview, item.type))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(activity.binding.imageView::setImageBitmap, error -> { }));
    }
}
