/*
 * Rotates the current page's image by -90 degrees and saves the result while progress events
 * bracket the work. The image is read from the page's output path and written back to its signed
 * path if it has one, or to its processed path otherwise; the decoding, rotating and saving run on
 * the IO dispatcher.
 */
package app.editpage

import android.app.Application
import app.image.DocumentProcessor
import app.image.FileUtils
import app.image.ImageProcessor
import com.midarix.documentscanner.R
import com.midarix.documentscanner.ui.edit.EditPageViewModel
import com.midarix.documentscanner.ui.edit.EditPageViewModel.UiEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun rotateCurrentPageJob(viewModel: EditPageViewModel) {
    val application = viewModel.getApplication<Application>()
    val context = application.applicationContext

    val msg = context.getString(R.string.rotating)
    viewModel.mutableUiEvents.emit(UiEvent.ShowProgressBar(msg))

    val photo = viewModel.currentPage

    // Rotates the page by -90 degrees and overwrites the file that is shown for it
    withContext(Dispatchers.IO) {
        // The source is always the output path, but the target below depends on hasSigned(), so a
        // signed page keeps its signature file as the one that gets replaced.
        val path = photo.getOutputPath(context)
        val origin = DocumentProcessor.loadBitmap(context, path)
        val rotated = ImageProcessor.rotateBitmap(origin, -90)
        val filePath = if (photo.hasSigned()) {
            photo.getSignedPath(context)
        } else {
            photo.getProcessedPath(context)
        }
        FileUtils.saveJpegToPath(filePath, rotated)
    }

    // This is emitted only after withContext returns, so the page at currentPageIndex is redrawn
    // once the new JPEG is on disk.
    viewModel.mutableUiEvents.emit(UiEvent.BitmapPageChanged(viewModel.currentPageIndex))
    viewModel.mutableUiEvents.emit(UiEvent.HideProgressBar)
}
