package com.midarix.documentscanner.ui.ocr

import analytics.AnalyticsHelper
import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ocr.loadBitmapCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.concurrent.ExecutionException

/**
 * The OCR settings screen's state: the page image (path from the intent extra "image_loc"), the
 * chosen script (default: the last one saved under "last_selected_ocr_language") and the screen's
 * events.
 */
class OcrSettingsViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {

    var bitmap: Bitmap? = null
    val imagePath: String? = savedStateHandle[OcrSettingsActivity.EXTRA_IMAGE_LOC]

    /** The preview and the recognised image are loaded at most this size a side (as DocumentProcessor.loadBitmap). */
    val imageSize = 2960

    /** 0 Latin, 1 Chinese, 2 Japanese, 3 Korean, 4 Devanagari (R.array.ocr_languages). */
    var ocrLanguage: Int = AnalyticsHelper.prefs.getInt("last_selected_ocr_language", 0)

    val state = MutableSharedFlow<OcrSettingsState>()
    val events = state.asSharedFlow()

    sealed class OcrSettingsState {
        data class OcrSettingsStateText(val text: String? = null) : OcrSettingsState()
        object OcrSettingsStateDone : OcrSettingsState()
        data class OcrSettingsStateBitmap(val bitmap: Bitmap) : OcrSettingsState()
        object OcrSettingsStateLoadError : OcrSettingsState()
        object OcrSettingsStateRecognizeError : OcrSettingsState()
        data class OcrSettingsStateEnter(val name: String, val extra: String) : OcrSettingsState()
    }

    init {
        viewModelScope.launch {
            // Events are not kept, so the page is loaded once the screen listens.
            state.subscriptionCount.first { it > 0 }
            try {
                loadBitmapCoroutine(this@OcrSettingsViewModel)
            } catch (e: ExecutionException) {
                // Glide reports a missing or undecodable file by throwing.
                state.emit(OcrSettingsState.OcrSettingsStateLoadError)
            }
        }
    }
}
