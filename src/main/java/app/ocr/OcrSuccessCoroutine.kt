/*
 * Turns an ML Kit Text result into UI state: a result with no text blocks counts as failure,
 * otherwise Done is followed by an Enter state holding the image path and text.
 */
package app.ocr

import androidx.lifecycle.viewModelScope
import com.google.mlkit.vision.text.Text
import com.midarix.documentscanner.ui.ocr.OcrSettingsViewModel
import kotlinx.coroutines.launch

suspend fun ocrSuccessCoroutine(texts: Text, model: OcrSettingsViewModel) {
    if (texts.textBlocks.size == 0) {
        // Runs in a new coroutine, so this returns without waiting for those emissions.
        model.viewModelScope.launch {
            ocrFailedCoroutine(model)
        }
    } else {
        model.state.emit(OcrSettingsViewModel.OcrSettingsState.OcrSettingsStateDone)
        // A null imagePath throws here.
        val uri = model.imagePath!!
        val text = texts.text
        model.state.emit(OcrSettingsViewModel.OcrSettingsState.OcrSettingsStateEnter(uri, text))
    }
}
