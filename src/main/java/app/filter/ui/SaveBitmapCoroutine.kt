/*
 * Saves the filtered page and reports progress and success through the view model's events. The
 * scan action selects one of three save paths, and the blocking work in each path runs on
 * Dispatchers.IO.
 */
package app.filter.ui

import com.midarix.documentscanner.ui.filter.FilterImageViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SaveBitmapCoroutine(viewModel: FilterImageViewModel) {
    viewModel.events.emit(FilterImageViewModel.UiState.ShowProgressBar())
    // Scan actions 8 and 9 update the ID image, 10 the passport image
    when (viewModel.scanAction.ordinal) {
        // The branches match on the enum's ordinal, so reordering the ScanAction entries changes
        // which path each action takes.
        8, 9 -> {
            withContext(Dispatchers.IO) {
                UpdateIdImageContinuation(viewModel).run()
            }
            // currentPage must be non-null here, or the `!!` throws after the image has already
            // been saved.
            viewModel.events.emit(
                FilterImageViewModel.UiState.SaveIdImageSuccess(viewModel.currentPage!!)
            )
        }
        10 -> {
            withContext(Dispatchers.IO) {
                UpdatePassportImageContinuation(viewModel).run()
            }
            viewModel.events.emit(FilterImageViewModel.UiState.SaveImageSuccess)
        }
        else -> {
            // savePage runs on the caller's dispatcher before the IO work starts.
            FilterImageViewModel.savePage(viewModel)
            withContext(Dispatchers.IO) {
                UpdateDocumentPageCoroutine(viewModel)
            }
            viewModel.events.emit(FilterImageViewModel.UiState.SaveImageSuccess)
        }
    }
}
