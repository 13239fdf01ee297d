/*
 * Builds a downscaled preview of the view model's original bitmap and publishes it. It then
 * publishes one filter entry per available filter, and every entry shows that same preview.
 */
package app.filter.ui

import com.bumptech.glide.Glide
import com.midarix.documentscanner.R
import com.midarix.documentscanner.ui.filter.FilterImageViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.FilterItem

internal suspend fun PreviewBitmapCoroutine(
    viewModel: FilterImageViewModel,
    previewWidth: Int,
    previewHeight: Int
) {
    // Glide's submit().get() blocks until the bitmap is ready and throws if loading fails, so it
    // runs on Dispatchers.Default. override with fitCenter scales the bitmap to fit inside the
    // preview size while keeping its aspect ratio.
    viewModel.cachedBitmap = withContext(Dispatchers.Default) {
        Glide.with(viewModel.application)
            .asBitmap()
            .load(viewModel.oriBitmap)
            .override(previewWidth, previewHeight)
            .fitCenter()
            .submit().get()
    }

    // LiveData.setValue must run on the main thread. This function therefore has to be called from
    // a main-thread coroutine, because withContext returns to the caller's dispatcher.
    viewModel.bitmapLiveData.value = viewModel.cachedBitmap

    // Prepare FilterList
    viewModel.cachedBitmap?.let { preview ->
        val filterList = ArrayList<FilterItem>()

        // The ids 0 to 6 match each item's position in the list. If the preview is null, no list
        // is published.
        filterList.add(FilterItem(0, preview,
            viewModel.application.getString(R.string.original_filter)))
        filterList.add(FilterItem(1, preview,
            viewModel.application.getString(R.string.lighten_filter)))
        filterList.add(FilterItem(2, preview,
            viewModel.application.getString(R.string.text_filter)))
        filterList.add(FilterItem(3, preview,
            viewModel.application.getString(R.string.color_filter)))
        filterList.add(FilterItem(4, preview,
            viewModel.application.getString(R.string.graymode_filter)))
        filterList.add(FilterItem(5, preview,
            viewModel.application.getString(R.string.bw_filter)))
        filterList.add(FilterItem(6, preview,
            viewModel.application.getString(R.string.bw2_filter)))

        viewModel.filterItemsFlow.value = filterList
    }
}
