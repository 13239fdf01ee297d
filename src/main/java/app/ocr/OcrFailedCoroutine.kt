/*
 * Reports a failed recognition by emitting Done and then RecognizeError, in that order.
 */
package app.ocr

import com.midarix.documentscanner.ui.ocr.OcrSettingsViewModel

suspend fun ocrFailedCoroutine(model: OcrSettingsViewModel) {
    model.state.emit(OcrSettingsViewModel.OcrSettingsState.OcrSettingsStateDone)
    model.state.emit(OcrSettingsViewModel.OcrSettingsState.OcrSettingsStateRecognizeError)
}
