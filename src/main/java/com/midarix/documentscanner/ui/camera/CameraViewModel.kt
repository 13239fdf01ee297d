/*
 * Holds the camera screen's state, restored from SavedStateHandle (scan action, page type, page
 * being retaken, document id), and sends captured or picked images to the save jobs.
 * onImagesSelected chooses one of five save paths, first by scanAction and then by pageType. Each
 * path is launched in viewModelScope with saveExceptionHandler, so an exception becomes SaveError
 * on saveResults. saveState is the read-only view of saveResults for observers. When a document id
 * is present, init loads the document asynchronously, so document can be null for a while after
 * construction.
 */
package com.midarix.documentscanner.ui.camera

import analytics.AnalyticsHelper
import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.callbacks.CameraFileHandler
import app.camera.SaveBatchBitmapAllJob
import app.camera.saveDocumentBitmap as saveDocumentBitmapJob
import app.camera.saveIDBitmap
import app.camera.savePassportBitmap
import app.camera.saveRetakeIdBitmap
import com.otaliastudios.cameraview.PictureResult
import com.midarix.documentscanner.persistence.AppDatabase
import app.document.Document
import app.document.DocumentDao
import app.document.PhotoItem
import app.document.PhotoRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.EventLogger
import app.dialog.ScanAction
import utils.BitmapUtil
import utils.FileUtil
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CameraViewModel(
    val database: AppDatabase,
    val documentDao: DocumentDao,
    val pageDao: PhotoRepository,
    val savedState: SavedStateHandle,
    val app: Application
) : AndroidViewModel(app) {
    @JvmField val application: Application = app


    /**
     * Falls back to NEW_DOC when the saved state has no "scan_action" entry.
     */
    @JvmField val scanAction = savedState.get<ScanAction>("scan_action") ?: ScanAction.NEW_DOC
    /**
     * onImagesSelected uses this value: 0 goes to saveDocumentBitmap, 1 or 2 to saveIdBitmap, 3 to
     * savePassportBitmap and 4 to saveBatchBitmapAll. Any other value saves nothing.
     */
    @JvmField var pageType: Int = savedState.get<Int?>("page_type") ?: 0
    var bitmapPage = savedState.get<PhotoItem?>("bitmappage")
    /**
     * Read once at construction from the "user_flash_option" preference, defaulting to 0 when
     * unset.
     */
    var flashOption: Int = AnalyticsHelper.get().prefs.getInt("user_flash_option", 0)
    var isAutoCropEnabled:Boolean = AnalyticsHelper.get().isAutoCropEnabled()
    /**
     * Has no replay or buffer. If nothing is collecting, an emitted result is dropped. If
     * collectors are present, emit suspends until each of them has received it.
     */
    val saveResults = MutableSharedFlow<SaveResult>()
    val _saveResults get() = saveResults
    val saveState = saveResults.asSharedFlow()

    /**
     * Read once from saved state and never written back.
     */
    private val documentId = savedState.get<String?>("current_document_id")

    /**
     * pagesLiveData is derived through asLiveData, so it only tracks this flow while it has an
     * active observer.
     */
    val pagesFlow = MutableStateFlow<List<PhotoItem>>(ArrayList<PhotoItem>())
    val pagesLiveData = pagesFlow.asLiveData()
    // The names CameraActivity reads the pages by.
    val pages get() = pagesFlow
    fun getPages_live() = pagesLiveData

    /**
     * handleException cannot suspend, so it launches a new coroutine to emit SaveError. That
     * emission is lost if no collector is active at the time.
     */
    @JvmField val saveExceptionHandler = CoroutineExceptionHandler { _, _ ->
        viewModelScope.launch {
            saveResults.emit(SaveResult.SaveError)
        }
    }
    private val logExceptionHandler = LogExceptionMessageHandler()
    private val logMessageExceptionHandler = LogMessageExceptionHandler()

    init {
        // The lookup runs only for a present, non-empty id. A failure is logged by
        // LogMessageExceptionHandler and leaves document null.
        if (!hasNoDocumentId()) {
            viewModelScope.launch(logMessageExceptionHandler) {
                document = documentDao.findDocumentById(documentId!!)
            }
        }
    }


    private var _document: Document? = null
    var document: Document?
        get() = _document
        set(value) {
            _document = value
        }


    /**
     * A missing id and a zero-length id are treated the same.
     */
    fun hasNoDocumentId(): Boolean {
        return documentId == null || documentId.isEmpty()
    }

    /**
     * Processing runs on Dispatchers.Default and the write on Dispatchers.IO, so the caller's
     * thread is never blocked. Mode is 0 for a new document and 2 otherwise. If saveBitmap returns
     * null, processedName is null.
     */
    suspend fun savePage(bitmap: Bitmap, imageBaseUrl: String, isNewDocument: Boolean): PhotoItem {
        val pageItem = PhotoItem(imageBaseUrl, "-1")
        val mode = if (isNewDocument) 0 else 2
        val processedBitmap = withContext(Dispatchers.Default) {
            BitmapUtil.process(bitmap, mode)
        }
        // Declared as a var outside the block because it is assigned inside the withContext
        // lambda.
        var file: File? = null
        withContext(Dispatchers.IO) {
            file = FileUtil.saveBitmap(app, processedBitmap)
        }
        pageItem.processedName = file?.name
        return pageItem
    }

    /**
     * Retake actions take priority over pageType. Only pageType 4 uses the whole list. Every other
     * path reads imageUri[0], so an empty list throws IndexOutOfBoundsException here, before any
     * coroutine starts.
     */
    fun onImagesSelected(imageUri: List<Uri>) {
        if (scanAction == ScanAction.RETAKE_ID_FRONT || scanAction == ScanAction.RETAKE_ID_BACK) {
            val uri = imageUri[0]
            viewModelScope.launch(saveExceptionHandler) {
                retakeIdBitmap(uri)
            }
        } else if (pageType == 0) {
            val uri = imageUri[0]
            viewModelScope.launch(saveExceptionHandler) {
                saveDocumentBitmap(uri)
            }
        } else if (pageType == 4) {
            viewModelScope.launch(saveExceptionHandler) {
                saveBatchBitmapAll(imageUri)
            }
        } else if (pageType == 1 || pageType == 2) {
            val uri = imageUri[0]
            viewModelScope.launch(saveExceptionHandler) {
                saveIdBitmap(uri)
            }
        } else if (pageType == 3) {
            val uri = imageUri[0]
            viewModelScope.launch(saveExceptionHandler) {
                savePassportBitmap(uri)
            }
        }
    }

    private suspend fun retakeIdBitmap(imageUri: Uri) {
        saveRetakeIdBitmap(imageUri)
    }


    private suspend fun savePassportBitmap(imageUri: Uri) {
        // Passes this ViewModel explicitly, unlike the other save helpers.
        savePassportBitmap(this, imageUri)
    }

    private suspend fun saveIdBitmap(imageUri: Uri) {
        saveIDBitmap(imageUri)
    }


    private suspend fun saveDocumentBitmap(imageUri: Uri) {
        saveDocumentBitmapJob(imageUri)
    }

    private suspend fun saveBatchBitmapAll(imageUri: List<Uri>) {
        SaveBatchBitmapAllJob(imageUri)
    }

    /**
     * Writes to savedState only when the value changes, so the choice survives process recreation
     * and is read back as "page_type" at construction.
     */
    fun setPageType(pageTypeValue: Int) {
        if (pageType != pageTypeValue) {
            pageType = pageTypeValue
            savedState.set("page_type", pageType)
        }
    }

    /**
     * Only file creation and the toFile call are inside the try. toFile writes in the background
     * and reports through CameraFileHandler. The "document" event is logged whether or not an
     * exception was caught.
     */
    suspend fun savePicture(result: PictureResult) {
        try {
            val file: File = FileUtil.createImageFile(app, "/original", ".jpg")
            result.toFile(file, CameraFileHandler(this))
        } catch (exception: Exception) {
            saveResults.emit(SaveResult.SaveError)
        }
        EventLogger.logEvent(app, "document")
    }

    /**
     * Results carried by saveResults. Success variants carry either the written File or the
     * resulting PhotoItem or Document.
     */
    sealed class SaveResult {

        data class SaveBitmapSignSuccess(public val file: File) : SaveResult()
        data class SaveBitmapIdBackSuccess(public val idBitmapPage: PhotoItem) : SaveResult()
        object SaveError : SaveResult()
        object Idle : SaveResult()
        data class RetakeIdSuccess(public val idBitmapPage: PhotoItem) : SaveResult()
        data class SaveBitmapPassportSuccess(public val passportBitmapPage: PhotoItem) : SaveResult()
        data class SaveBitmapDocSuccess(val file: File) : SaveResult()
        data class BatchPagesSaved(val document: Document) : SaveResult()

    }

    private class LogExceptionMessageHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.message
        }
    }

    /**
     * Attached only to the document lookup in init.
     */
    private class LogMessageExceptionHandler: AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e("CameraViewModel", "Document lookup failed", exception)
        }
    }

}
