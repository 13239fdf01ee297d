package listeners

import androidx.lifecycle.viewModelScope
import app.ocr.ocrFailedCoroutine
import com.google.android.gms.tasks.OnFailureListener
import com.midarix.documentscanner.ui.ocr.OcrSettingsViewModel
import kotlinx.coroutines.launch

/**
 * Reports a failed text recognition to the OCR settings screen's view model.
 */
class OcrFailureListener(private val model: OcrSettingsViewModel) : OnFailureListener {
    override fun onFailure(e: Exception) {
        model.viewModelScope.launch { ocrFailedCoroutine(model) }
    }
}
