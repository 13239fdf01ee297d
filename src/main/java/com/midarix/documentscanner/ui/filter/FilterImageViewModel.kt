/*
 * Holds the filter screen's state and turns the original page bitmap into the saved result. Scan
 * action, document and page are read from the SavedStateHandle at construction; filter mode,
 * brightness and contrast are written back to it whenever they change, while rotation lives only
 * in rotationFlow. Saving goes through savePage, which strips any signature from the page and then
 * builds the output with buildFilteredBitmap: filter first, then rotation, then the colour matrix.
 * Results leave through bitmapLiveData and failures through the events flow, and the shared
 * original bitmap in ImageSingleton is recycled when the view model is cleared.
 */
package com.midarix.documentscanner.ui.filter

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import app.document.Document
import app.document.DocumentDao
import app.document.PhotoItem
import app.document.PhotoRepository
import app.document.SignatureDao
import app.dialog.ScanAction
import usecase.ProcessedDocumentUseCase
import app.image.FileUtils
import app.image.ImageProcessor
import app.image.ImageSingleton
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc

@HiltViewModel
class FilterImageViewModel @Inject constructor(
    val documentDao: DocumentDao,
    val documentRepository: PhotoRepository,
    val docPageRepository: ProcessedDocumentUseCase,
    val imageStore: SignatureDao,
    private val state: SavedStateHandle,
    application: Application
) : AndroidViewModel(application) {
    @JvmField val application: Application = application

    @JvmField
    val scanAction: ScanAction =
        state.get<ScanAction>("scan_action") ?: ScanAction.NEW_DOC
    val currentDoc: Document? = state.get<Document>("current_doc")

    @JvmField val currentPage: PhotoItem? = state.get<PhotoItem>("current_page")

    // Default value (0)

    var filterMode: Int = state.get<Int>("filterMode") ?: 0
        set(value) {
            field = value
            state["filterMode"] = value
        }
    /**
     * Modes 1 to 6 each produce an OpenCV Mat that is turned back into a new Bitmap at the end;
     * mode 4 converts colour with OpenCV directly, and any other mode, including 0, returns the
     * input bitmap object itself.
     */
    fun applyFilter(srcBitmap: Bitmap, mode: Int): Bitmap {
        val src = when (mode) {
            1 -> ImageProcessor.applyGammaCorrection(srcBitmap)
            2 -> ImageProcessor.normalizeBackground(srcBitmap)
            3 -> ImageProcessor.enhanceText(srcBitmap)
            4 -> {
                val src = Mat()
                Utils.bitmapToMat(srcBitmap, src)
                val dst = Mat()
                Imgproc.cvtColor(
                    src,
                    dst,
                    7
                )
                dst
            }

            5 -> ImageProcessor.denoiseBitmap(srcBitmap)
            6 -> ImageProcessor.removeShadows(srcBitmap)
            else -> return srcBitmap
        }
        return ImageProcessor.matToBitmap(src)
    }

    var brightness: Float = state.get<Float>("brightness") ?: 0f
        private set
    fun setBrightness(value: Float) {
        // Saved state is written only when the value differs, so setting the same value again
        // leaves it untouched.
        if (brightness != value) {
            brightness = value
            state["brightness"] = brightness
        }
    }

    var contrast: Float = state.get<Float>("contrast") ?: 1f
        private set
    fun setContrast(value: Float) {
        if (contrast != value) {
            contrast = value
            state["contrast"] = contrast
        }
    }

    /**
     * Not kept in saved state, so rotation starts again at 0 whenever the view model is recreated.
     */
    val rotationFlow = MutableStateFlow(0f)
    val rotationLiveData: LiveData<Float> = rotationFlow.asLiveData()

    var cachedBitmap: Bitmap? = null
    /**
     * With no replay or buffer, an emit waits for every current collector, and one made while
     * nothing collects is dropped.
     */
    val events = MutableSharedFlow<UiState>()
    val eventChannel = events.asSharedFlow()

    val bitmapLiveData = MutableLiveData<Bitmap?>()
    val bitmapData: MutableLiveData<Bitmap?> = bitmapLiveData

    val filterItemsFlow = MutableStateFlow<List<Any>>(emptyList())
    val filterItemsLiveData = filterItemsFlow.asLiveData()

    /**
     * Reports a failed save as ExceptionHandled by launching a new coroutine, since the handler
     * itself cannot suspend to emit.
     */
    val saveBitmapExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        viewModelScope.launch {
            events.emit(UiState.ExceptionHandled)
        }
    }
    /**
     * Read once at construction, so ImageSingleton.bitmap must hold the page before this view
     * model is created; onCleared later recycles this same object.
     */
    val oriBitmap: Bitmap = ImageSingleton.bitmap

    init {
        val handler = CoroutineExceptionHandler { _, exception ->
            exception.message
        }
    }

    sealed class UiState {
        object Idle : UiState()
        object FilterError : UiState()
        data class ShowProgressBar(val text: String = "") : UiState()
        data class SaveIdImageSuccess(val idBitmapPage: PhotoItem) : UiState()
        object ExceptionHandled : UiState()
        object SaveImageSuccess : UiState()
    }

    override fun onCleared() {
        // Recycles and clears the shared original to release its pixels; oriBitmap must not be
        // drawn after this.
        val bitmap = ImageSingleton.bitmap
        bitmap?.let {
            it.recycle()
            ImageSingleton.bitmap = null
        }
    }

    companion object {
        @JvmStatic
        suspend fun savePage(viewModel: FilterImageViewModel) {
            // Without a current page nothing is saved and bitmapLiveData keeps its old value.
            val page = viewModel.currentPage ?: return
            // A signed page loses its signature before being rebuilt: the signed file is deleted,
            // its name cleared and its stored signatures removed by token.
            if (page.hasSigned()) {
                FileUtils.deleteFile(page.getSignedPath(viewModel.getApplication()))
                page.signedName = ""
                viewModel.imageStore.deleteSignaturesSuspend(page.token)
            }
            // The bitmap is built on the IO dispatcher and handed over with postValue, the
            // LiveData setter allowed off the main thread.
            withContext(Dispatchers.IO) {
                viewModel.bitmapLiveData.postValue(buildFilteredBitmap(viewModel))
            }
        }

        @JvmStatic
        fun buildFilteredBitmap(viewModel: FilterImageViewModel): Bitmap {
            // The order is fixed: filter the original, rotate that result, then draw it through
            // the contrast and brightness matrix into a new bitmap of the rotated size and config.
            var originBitmap: Bitmap = viewModel.oriBitmap
            originBitmap = viewModel.applyFilter(originBitmap, viewModel.filterMode)
            val bitmap: Bitmap = ImageProcessor.rotateBitmap(originBitmap, viewModel.rotationFlow.value.toInt())
            val contrast: Float = viewModel.contrast
            val brightness: Float = viewModel.brightness
            // Create the ColorMatrix
            val cm = ColorMatrix(
                floatArrayOf(
                    contrast, 0f, 0f, 0f, brightness,
                    0f, contrast, 0f, 0f, brightness,
                    0f, 0f, contrast, 0f, brightness,
                    0f, 0f, 0f, 1f, 0f
                )
            )
            // Create an empty bitmap of the same size
            val ret = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)

            // Apply the ColorMatrix to the Canvas
            val canvas = Canvas(ret)
            val paint = Paint().apply {
                colorFilter = ColorMatrixColorFilter(cm)
            }
            // Drawing at 0,0 through the filtered paint writes every source pixel once with the
            // matrix applied, leaving the rotated source unchanged.
            canvas.drawBitmap(bitmap, 0f, 0f, paint)
            return ret
        }
    }
}
