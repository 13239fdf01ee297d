/*
 * Decodes the image the OCR screen shows and hands it over as an event, next to the image path and
 * text read from the screen's saved state.
 */
package com.midarix.documentscanner.ui.ocr

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OcrResultViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {

    /**
     * Holds the decoded image once loading ends; it stays null while decoding runs or when
     * decoding fails.
     */
    var bitmap:Bitmap? = null

    // Replays the last event, so the bitmap emitted before the screen collects still reaches it.
    private val _events = MutableSharedFlow<OcrResultState>(replay = 1)
    val events = _events.asSharedFlow()
    // The name BitmapLoader emits through.
    val eventChannel get() = _events

    val imagePath:String? = savedStateHandle[OcrResultActivity.EXTRA_IMAGE_LOC]
    val ocrResult:String? = savedStateHandle[OcrResultActivity.EXTRA_OCR_RESULT]

    sealed class OcrResultState {
        data class ShowProgressBar(val text: String) : OcrResultState()
        object HideProgressBar : OcrResultState()
        data class LoadImageSuccess(val bitmap: Bitmap) : OcrResultState()
    }

    init {
        viewModelScope.launch {
            // Decoding runs on the IO dispatcher; BitmapFactory.decodeFile returns null when the
            // file cannot be decoded, and then no event is emitted.
            bitmap = withContext(Dispatchers.IO) { BitmapFactory.decodeFile(imagePath) }
            bitmap?.let { _events.emit(OcrResultState.LoadImageSuccess(it)) }
        }
    }
}
