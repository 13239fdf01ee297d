/*
 * Decodes the OCR image on the IO dispatcher and stores the result on the model. It then reports
 * the outcome on the model's event channel for the result screen to act on.
 */
package app.ocr

import android.app.Application
import app.image.DocumentProcessor
import com.midarix.documentscanner.ui.ocr.OcrResultViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BitmapLoader(
    private val model: OcrResultViewModel
) {
    suspend fun load() {
        val application = model.getApplication<Application>()

        // Load image bitmap
        model.bitmap = withContext(Dispatchers.IO) {
            DocumentProcessor.loadBitmap(
                application.applicationContext,
                model.imagePath
            )
        }

        model.bitmap?.let { bitmap ->
            model.eventChannel.emit(
                OcrResultViewModel.OcrResultState.LoadImageSuccess(bitmap)
            )
        } ?: run {
            model.eventChannel.emit(
                OcrResultViewModel.OcrResultState.HideProgressBar
            )
        }
    }
}
