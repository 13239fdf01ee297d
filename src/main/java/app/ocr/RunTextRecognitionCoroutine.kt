/*
 * Starts ML Kit text recognition on the model's loaded bitmap. It emits a Text state, saves the
 * language index through AnalyticsHelper's editor, picks a recognizer by that index and attaches
 * OcrSuccessListener and OcrFailureListener. With no bitmap it emits LoadError instead. It returns
 * once the task is started, not when recognition ends.
 */
package app.ocr

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.google.mlkit.vision.text.devanagari.DevanagariTextRecognizerOptions
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions
import com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.midarix.documentscanner.ui.ocr.OcrSettingsViewModel
import analytics.AnalyticsHelper
import listeners.OcrFailureListener
import listeners.OcrSuccessListener

suspend fun runTextRecognitionCoroutine(model: OcrSettingsViewModel) {
    if (model.bitmap != null) {
        model.state.emit(OcrSettingsViewModel.OcrSettingsState.OcrSettingsStateText())

        // Persist the selected OCR language
        AnalyticsHelper.getInstance()
        val index = model.ocrLanguage
        // The saved value is the same raw index that picks the recognizer below.
        AnalyticsHelper.editor.putInt("last_selected_ocr_language", index)
        AnalyticsHelper.editor.apply()

        // Indexes 1 to 4 pick Chinese, Japanese, Korean and Devanagari; any other value, such as 0
        // or 7, falls back to the default Latin recognizer.
        val textRecognizer = when (model.ocrLanguage) {
            1 -> ChineseTextRecognizerOptions.Builder().build()
            2 -> JapaneseTextRecognizerOptions.Builder().build()
            3 -> KoreanTextRecognizerOptions.Builder().build()
            4 -> DevanagariTextRecognizerOptions.Builder().build()
            else -> TextRecognizerOptions.DEFAULT_OPTIONS
        }.let { options ->
            TextRecognition.getClient(options)
        }

        val bitmap = model.bitmap!!
        // Rotation 0 tells ML Kit the bitmap is already upright.
        val inputImage = InputImage.fromBitmap(bitmap, 0)
        textRecognizer.process(inputImage)
            .addOnSuccessListener(
                OcrSuccessListener(model)
            )
            .addOnFailureListener(
                OcrFailureListener(model)
            )
    } else {
        model.state.emit(OcrSettingsViewModel.OcrSettingsState.OcrSettingsStateLoadError)
    }
}
