package listeners

import androidx.lifecycle.viewModelScope
import app.ocr.ocrSuccessCoroutine
import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.vision.text.Text
import com.midarix.documentscanner.ui.ocr.OcrSettingsViewModel
import kotlinx.coroutines.launch

/**
 * Hands the recogniser's result to the OCR settings screen's view model.
 */
class OcrSuccessListener(private val model: OcrSettingsViewModel) : OnSuccessListener<Text> {
    override fun onSuccess(texts: Text) {
        model.viewModelScope.launch { ocrSuccessCoroutine(texts, model) }
    }
}
