/*
 * Backs the main document list: it imports single images, image batches and PDFs into Document and
 * PhotoItem records, and keeps an observed list of page groups in the order set by sortType. Each
 * import reports its progress as UiEvent values on eventChannel, which callers collect through
 * eventFlow. The init block sets the view type, starts the first refreshDocAndPages and sets up
 * the BillingHelper singleton. refreshDocAndPages swaps the collector that feeds pagesFlow, so
 * only the newest sort order updates pages. The import functions and the refresh each run in
 * viewModelScope, and the short aliases at the end forward to them.
 */
package com.midarix.documentscanner.ui.main

import analytics.AnalyticsHelper
import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.midarix.documentscanner.R
import com.midarix.documentscanner.billing.BillingHelper
import com.midarix.documentscanner.persistence.AppDatabase
import com.shockwave.pdfium.PdfPasswordException
import com.shockwave.pdfium.PdfiumCore
import app.document.Document
import app.document.DocumentDao
import app.document.PageGroup
import app.document.PageGroupQueries
import app.document.PhotoItem
import app.document.PhotoRepository
import app.image.AppHelper
import app.image.DocumentProcessor
import app.image.FileUtils
import inject.ComponentHolder
import java.io.File
import java.util.Date
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.io.FilenameUtils

class MainPageViewModel(
    val appDatabase: AppDatabase,
    val documentDao: DocumentDao,
    val documentRepository: PhotoRepository,
    val pageRepository: PageGroupQueries,
    val savedState: SavedStateHandle,
    private val app: Application
) : AndroidViewModel(app) {

    /**
     * Events for a single consumer. Start and finish events come in pairs from the import
     * functions, and HideLoading ends every PDF import and any batch import that fails.
     */
    sealed class UiEvent {
        object DeleteFinish : UiEvent()
        object DeleteStart : UiEvent()
        object HideLoading : UiEvent()
        data class ImportBatchImageFinish(val newDocument: Document) : UiEvent()
        data class ImportImageFinish(val file: File) : UiEvent()
        object ImportImageStart : UiEvent()
        object ImportPdfError : UiEvent()
        data class ImportPdfFinish(val newDocument: Document) : UiEvent()
        data class ImportPdfPasswordRequired(var uri: Uri) : UiEvent()
        data class ShowProgressBar(val text: String) : UiEvent()
    }

    /**
     * Used only by the batch image import. The failed coroutine is already cancelled, so
     * HideLoading is emitted from a fresh launch in viewModelScope.
     */
    private val unreportedExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        viewModelScope.launch {
            eventChannel.emit(UiEvent.HideLoading)
        }
        throwable.message
    }

    /**
     * MutableSharedFlow with no replay or buffer: emit drops the event while nothing collects, and
     * suspends the importing coroutine until every current collector has taken it.
     */
    val eventChannel = MutableSharedFlow<UiEvent>()
    val eventFlow = eventChannel.asSharedFlow()
    /**
     * A PDF with more pages than this throws before anything is rendered, and that ends in
     * ImportPdfError.
     */
    private val maxPages = 100

    /**
     * Falls back to the order saved by MainActivity, else 1. Later changes are not written back from here.
     */
    var sortType = savedState.get<Int>("sortType") ?: AnalyticsHelper.prefs.getInt("main_document_sortType", 1)

    /**
     * Starts empty and is replaced wholesale by each emission of the active sort query; pages
     * mirrors it as LiveData.
     */
    val pagesFlow = MutableStateFlow<List<PageGroup>>(ArrayList())
    val pages = pagesFlow.asLiveData()

    val viewTypeFlow = MutableStateFlow<Int>(0)
    val viewTypeLiveData = viewTypeFlow.asLiveData()

    val billingSettings = AnalyticsHelper.getInstance()

    private var initialized = true

    /** One-shot: set to skip the next reload in MainActivity.onResume. */
    var skipReload = false

    init{
        viewModelScope.launch {
            // The view type is set before the first refresh is launched.
            viewTypeFlow.value = billingSettings.viewType
            refreshDocAndPages()
        }

        // Subscription product ids passed to BillingHelper on every construction of this view
        // model; the singleton is created only if absent.
        val skuList = listOf("subs.vip")
        if(BillingHelper.instance==null){
            BillingHelper.instance = BillingHelper.getInstance()
        }
        BillingHelper.instance!!.initialize(getApplication<Application>(),skuList)

    }

    /**
     * Saves the picked image unprocessed. Only a non-null saved File produces ImportImageFinish;
     * on null nothing follows ImportImageStart.
     */
    fun handleImageRequest(imageUri: Uri) = viewModelScope.launch {
        eventChannel.emit(UiEvent.ImportImageStart)

        // Reuses the shared AppHelper, creating and storing one on first use.
        val helper = AppHelper.instance?:AppHelper().also {
            AppHelper.instance = it
        }
        helper.saveImageFromUri(
            getApplication<Application>(),
            imageUri,
            false
        )?.let { pageUri ->
            eventChannel.emit(UiEvent.ImportImageFinish(pageUri))
        }

    }

    /**
     * Builds one new Document from all the URIs. Each image is saved twice, unprocessed and then
     * processed, and its pages are stored before the finish event.
     */
    fun handleMultipleImageRequest(imageUris: List<Uri>) = viewModelScope.launch(unreportedExceptionHandler) {
        eventChannel.emit(UiEvent.ImportImageStart)

        val newDocument = Document(Date())
        val newPages = ArrayList<PhotoItem>()

        val helper = AppHelper.instance?:AppHelper().also {
            AppHelper.instance = it
        }
        // A URI whose unprocessed save gives null is skipped without its processed save, so it
        // leaves no gap in the page order.
        imageUris.forEach { imageUri ->
            helper.saveImageFromUri(
                getApplication<Application>(),
                imageUri,
                false
            )?.name?.let { pageUri ->
                val processedUri = helper.saveImageFromUri(
                    getApplication<Application>(),
                    imageUri,
                    true
                )
                val newPage = PhotoItem(pageUri,newDocument.id)
                // Order comes from the pages kept so far, not from the URI index. With three URIs
                // where the second fails, the pages get states 0 and 1.
                newPage.state = newPages.size
                // A failed processed save throws here. unreportedExceptionHandler then emits
                // HideLoading and no finish event is sent.
                newPage.processedName = processedUri!!.name
                newPages.add(newPage)
            }
        }

        // The document row is inserted before its pages, which carry newDocument.id.
        documentDao.insertDocument(newDocument)
        documentRepository.insertPagesAsync(newPages)

        // Background processing runs only when auto-crop is enabled in billingSettings. Otherwise the
        // pages are stored unprocessed.
        if(billingSettings.isAutoCropEnabled()) {
            DocumentProcessor.processInBackground(
                getApplication<Application>(),
                appDatabase,
                newDocument,
                newPages
            )
        }

        eventChannel.emit(UiEvent.ImportBatchImageFinish(newDocument))


    }

    /**
     * pdfPasword chooses whether password is handed to Pdfium. Null is passed otherwise, so a
     * locked file raises PdfPasswordException and the caller is asked for a password.
     */
    fun importPDFUsingPDFium(uri: Uri, pdfPasword: Boolean, password: String) = viewModelScope.launch {
        eventChannel.emit(UiEvent.ShowProgressBar(app.getString(R.string.importing_pdf)))
        try {
            try {
                withContext(Dispatchers.IO) {
                    val pdfiumCore = PdfiumCore(app)
                    // If the resolver gives no descriptor, the IO block returns early, nothing is
                    // imported and only HideLoading is emitted.
                    val fileDescriptor =
                        app.contentResolver.openFileDescriptor(uri, "r") ?: return@withContext
                    // The nested finally blocks close the Pdfium document first and then the
                    // descriptor, on both success and failure.
                    try {
                    val pdfDocument = if (pdfPasword) {
                        pdfiumCore.newDocument(fileDescriptor, password)
                    } else {
                        pdfiumCore.newDocument(fileDescriptor, null)
                    }
                    try {
                    val pageCount = pdfiumCore.getPageCount(pdfDocument)
                    if (pageCount > maxPages) throw Exception("too many pages")
                    var title: String? = null
                    // For content URIs the title comes from the provider's display name, when the
                    // query returns a row.
                    if (uri.scheme.equals("content")) {
                        title = app.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                            } else null
                        }
                    }
                    // Otherwise the last path segment is used, so "/files/scan.pdf" gives
                    // "scan.pdf".
                    if (title == null) {
                        title = uri.path!!
                        val cut = title.lastIndexOf('/')
                        if (cut != -1) {
                            title = title.substring(cut + 1)
                        }
                    }

                    // Drops the extension, so "scan.pdf" becomes the title "scan".
                    title = FilenameUtils.getBaseName(title)

                    val newDoc = Document(title)
                    val newPages = ArrayList<PhotoItem>()

                    for (i in 0 until pageCount) {
                        pdfiumCore.openPage(pdfDocument, i)
                        val pdfWidth = pdfiumCore.getPageWidthPoint(pdfDocument, i)
                        val pdfHeight = pdfiumCore.getPageHeightPoint(pdfDocument, i)
                        // shrink pages larger than 1920 on either side
                        val scaleWidth = if (pdfWidth > 1920 || pdfHeight > 1920) {
                            minOf(1920f / pdfWidth, 1920f / pdfHeight)
                        } else 1f
                        val finalWidth = (pdfWidth * scaleWidth).toInt()
                        val finalHeight = (pdfHeight * scaleWidth).toInt()
                        val bitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888)
                        pdfiumCore.renderPageBitmap(
                            pdfDocument,
                            bitmap,
                            i,
                            finalWidth,
                            finalHeight
                        )

                        val imageFile = FileUtils.createTempImageFile(app,"/original",".jpg")
                        FileUtils.saveJpeg(
                            imageFile,
                            bitmap
                        )


                        // The same bitmap is saved a second time at JPEG quality 75 as the
                        // processed image, so PDF pages need no later processing pass.
                        val processedFile = FileUtils.createTempImageFile(app,"/processed",".jpg")
                        FileUtils.saveJpegWithQuality(
                            processedFile,
                            bitmap,
                            75
                        )

                        val newItem = PhotoItem(imageFile.name, newDoc.id)
                        newItem.processedName = processedFile.name
                        // Page order follows the PDF page index, starting at 0.
                        newItem.state = i
                        newPages.add(newItem)

                    }

                    documentDao.insertDocument(newDoc)
                    documentRepository.insertPagesAsync(newPages)

                    if(ComponentHolder.instance==null){
                        ComponentHolder.instance = ComponentHolder()
                    }
                    // Hands the new document to the shared ComponentHolder, creating the holder if
                    // none exists.
                    ComponentHolder.instance!!.gateway = newDoc

                    eventChannel.emit(UiEvent.ImportPdfFinish(newDoc))
                    } finally {
                        pdfiumCore.closeDocument(pdfDocument)
                    }
                    } finally {
                        fileDescriptor.close()
                    }
                }
            } catch (e: PdfPasswordException) {
                eventChannel.emit(UiEvent.ImportPdfPasswordRequired(uri))
            } catch (e: Exception) {
                // Covers the page limit, a null uri.path and any render or save failure; nothing
                // is inserted, because the inserts come after the page loop.
                eventChannel.emit(UiEvent.ImportPdfError)
            }
        } finally {
            // Emitted after every outcome, including success, so the progress bar opened at the
            // start always closes.
            eventChannel.emit(UiEvent.HideLoading)
        }
    }

    /**
     * Holds the collector job for the current sort order; it is replaced on every refresh.
     */
    private var docsJob: Job? = null

    fun refreshDocAndPages() = viewModelScope.launch {
        // sortType values as stored under "sortType"
        // (0 modified ascending, 1 modified descending, 2 created ascending, 3 created
        // descending, 4 name ascending, 5 name descending; others fall back to 3).
        val docsList = when (sortType) {
            0 -> pageRepository.observeGroupsByModifiedAsc()
            1 -> pageRepository.observeGroupsByModifiedDesc()
            2 -> pageRepository.observeGroupsByCreatedAsc()
            4 -> pageRepository.observeGroups()
            5 -> pageRepository.observeGroupsByNameDesc()
            else -> pageRepository.observeGroupsByCreatedDesc()
        }
        // collect keeps running until this call's job is replaced by the next call.
        docsList.collect { pagesFlow.value = it }
    }.also {
        // Only the latest sort order feeds the list: the previous collector is stopped.
        docsJob?.cancel()
        docsJob = it
    }

    // The names MainActivity calls these by.
    val savedStateHandle: SavedStateHandle get() = savedState
    fun importImage(imageUri: Uri) = handleImageRequest(imageUri)
    fun importImages(imageUris: List<Uri>) = handleMultipleImageRequest(imageUris)
    fun importPdf(uri: Uri, pdfPasword: Boolean, password: String) = importPDFUsingPDFium(uri, pdfPasword, password)
    fun loadDocuments() = refreshDocAndPages()
    /**
     * Exposes the same LiveData as pages under another name.
     */
    val editPageEvent get() = pages

}
