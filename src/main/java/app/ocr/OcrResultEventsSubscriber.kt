/*
 * Drives the OCR result screen from the view model's event stream while the activity is at least
 * started, showing progress, a failure snackbar or the loaded bitmap. BitmapLoader's success or
 * null result arrives here as LoadImageSuccess or HideProgressBar.
 */
package app.ocr

import androidx.lifecycle.whenStarted
import com.midarix.documentscanner.R
import com.midarix.documentscanner.ui.ocr.OcrResultActivity
import com.midarix.documentscanner.ui.ocr.OcrResultViewModel

class OcrResultEventsSubscriber(
    private val activity: OcrResultActivity
) {
    suspend fun subscribeOcrSettingsEvents() {
        // Collects the events within the activity's lifecycle
        activity.whenStarted {
            // Collection suspends while the stream stays open and pauses whenever the activity
            // drops below started.
            activity.viewModel.events.collect {
                when (it) {
                    is OcrResultViewModel.OcrResultState.ShowProgressBar -> {
                        activity.showLoading(null)
                    }
                    is OcrResultViewModel.OcrResultState.HideProgressBar -> {
                        // HideProgressBar also serves as the failure signal, so besides hiding
                        // progress it shows the load-failed snackbar.
                        activity.hideLoading()
                        activity.showSnackbar(
                            activity.binding.photoView,
                            activity.getString(R.string.load_bitmap_failed)
                        )
                    }
                    is OcrResultViewModel.OcrResultState.LoadImageSuccess -> {
                        activity.hideLoading()
                        // On success the spinner is hidden first, then the bitmap is shown in the
                        // photo view.
                        activity.binding.photoView.setImageBitmap(it.bitmap)
                    }
                }
            }
        }
    }
}
