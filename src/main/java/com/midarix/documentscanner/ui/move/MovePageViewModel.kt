/*
 * Moves a chosen set of pages out of their document into another one, either an existing group
 * picked by list position or a new document made on the spot. The source document, its pages and a
 * sort type come from the saved state, and a loader started in init fills the flow of candidate
 * groups that the move indexes into. After the pages are rewritten, the source is deleted or
 * renumbered, both documents get a fresh modified time, and the result is reported on the event
 * flow.
 */
package com.midarix.documentscanner.ui.move

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.document.Document
import app.document.DocumentDao
import app.document.PageGroup
import app.document.PageGroupQueries
import app.movepage.FilteredListLoader
import app.document.PhotoItem
import app.document.PhotoRepository
import analytics.AnalyticsHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.Date

class MovePageViewModel(private val documentDao: DocumentDao,private val documentRepository: PhotoRepository, val pageRepository: PageGroupQueries,savedStateHandle: SavedStateHandle,application: Application) : AndroidViewModel(application) {

    private val _events = MutableSharedFlow<MovePageEvent>()
    val events = _events.asSharedFlow()

    val currentDoc: Document?
    val bitmapPages: List<PhotoItem>?
    var sortType: Int

    private val _filteredDocAndPages = MutableStateFlow<List<PageGroup>>(arrayListOf())
    val filteredDocAndPages = _filteredDocAndPages.asStateFlow()
    // The names FilteredListLoader reads these by.
    val filteredDocAndPagesState get() = _filteredDocAndPages
    val currentDocument get() = currentDoc

    var sortOrder = AnalyticsHelper.getInstance().viewType

    init {
        val document: Document? = savedStateHandle["document"]
        val currentBitmapPages: List<PhotoItem>? = savedStateHandle["bitmapPagesList"]
        // A missing sortType falls back to 1.
        val currentSortType: Int = savedStateHandle["sortType"] ?: 1
        currentDoc = document
        bitmapPages = currentBitmapPages
        sortType = currentSortType

        // keeps the list of target documents, without the current one
        viewModelScope.launch {
            FilteredListLoader(this@MovePageViewModel).load()
        }
    }

    sealed class MovePageEvent {
        object Idle : MovePageEvent()
        data class MovingPageDone(val selectedDocument: Document) :
            MovePageEvent()
    }

    /**
     * position indexes filteredDocAndPages, or is -1 to create a new target; docName is only read
     * in the -1 case, and an empty one builds the document from the current Date instead.
     */
    fun movePageToDocument(position: Int, docName:String) = viewModelScope.launch {
        // The event flow keeps no replay, so a screen sees Idle and the later result only if it is
        // collecting when they are emitted.
        _events.emit(MovePageEvent.Idle)

        try {
            var selectedDocument:Document
            var order:Int
            if (position != -1) {
                selectedDocument = filteredDocAndPages.value[position].document
                // Moved pages are appended after the target's own pages: with 3 pages already
                // there, the moved ones get orders 3, 4 and so on.
                order = filteredDocAndPages.value[position].pages.size
            } else {
                selectedDocument = if (docName.isEmpty()) {
                     Document(Date())
                } else {
                    Document(docName)
                }

                // The new document is stored before any page is pointed at its id.
                documentDao.insertDocument(selectedDocument)
                order = 0
            }

            // bitmapPages and currentDoc must come from the saved state; if either is missing, the
            // !! throws into the catch below and no MovingPageDone is emitted.
            bitmapPages!!.forEachIndexed { index, page ->
                page.extra = selectedDocument.id
                page.state = order + index
            }

            documentRepository.updatePagesAsync(bitmapPages!!)

            val currentDocumentPages = documentRepository.getPages(currentDoc!!.id)

            if(currentDocumentPages.isEmpty()) {
                // Every page moved out, so the source document goes.
                documentDao.deleteDocumentAsync(currentDoc!!)
            } else {
                // Closes the gaps left by the moved pages: remaining pages get orders 0 to size-1,
                // in the order getPages returns them.
                for (i in 0..<currentDocumentPages.size) {
                    currentDocumentPages[i].state = i
                }
                documentRepository.updatePagesAsync(currentDocumentPages)

                currentDoc!!.modifiedTime = Date()
                documentDao.updateDocument(currentDoc!!)
            }

            // Stamped just before the update so the target shows as most recently changed.
            selectedDocument.modifiedTime = Date()
            documentDao.updateDocument(selectedDocument)


            _events.emit(MovePageEvent.MovingPageDone(selectedDocument))
        } catch (e: Exception) {
            // the failure is swallowed, only its message is read
            e.message
        }
    }
}
