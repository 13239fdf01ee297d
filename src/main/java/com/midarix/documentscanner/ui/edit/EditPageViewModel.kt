/*
 * Holds the edit screen's state: the current document, its page list, the "n/total" position label
 * and the current page name, plus a flow of one-shot UI events. The document id and the starting
 * page index come from SavedStateHandle. refreshPagesList loads the document and its pages in
 * viewModelScope, then recomputes the position label. Each piece of state lives in a
 * MutableStateFlow and is exposed as LiveData for the activity to observe.
 */
package com.midarix.documentscanner.ui.edit

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import androidx.lifecycle.asLiveData
import usecase.ProcessedDocumentUseCase

import app.document.DocumentDao
import app.document.Document
import app.document.PhotoItem
import app.document.PhotoRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for EditPageActivity — owns page list/index state and document loading.
 */
class EditPageViewModel(
    val documentDao: DocumentDao,
    val pagesRepository: PhotoRepository,
    val docPageRepository: ProcessedDocumentUseCase,
    private val state: SavedStateHandle,
    application: Application
) : AndroidViewModel(application) {
    @JvmField val savedStateHandle: SavedStateHandle = state

    // Pages state
    private val pageIndexState = MutableStateFlow("1/1")
    private val pageNameState = MutableStateFlow("")
    val pageIndex: LiveData<String> = pageIndexState.asLiveData()
    val pageName: LiveData<String> = pageNameState.asLiveData()

    /**
     * Public and mutable; the activity reads .value directly, so this list decides what
     * currentPage and the menu actions work on.
     */
    val pagesState = MutableStateFlow<List<PhotoItem>>(ArrayList())
    val pagesList: LiveData<List<PhotoItem>> = pagesState.asLiveData()

    // UiEvent bus
    sealed class UiEvent {
        data class ShowProgressBar(val text: String) : UiEvent()
        object HideProgressBar : UiEvent()
        data class PageDeleted(val isDeleteWholeDocument: Boolean) : UiEvent()
        data class StartOcrPage(val currentBitmapLoc: String) : UiEvent()
        object DismissDialog : UiEvent()
        data class SavePageToGallerySuccess(val fileName: String) : UiEvent()
        data class BitmapPageChanged(val index: Int) : UiEvent()
    }

    /**
     * Has no replay and no buffer, so an event emitted while nothing collects is dropped, and emit
     * suspends until the active collectors have taken it.
     */
    val mutableUiEvents = MutableSharedFlow<UiEvent>()
    val uiEvents: Flow<UiEvent> = mutableUiEvents.asSharedFlow()

    // Current loaded document reference
    var document: Document? = null

    // Current page index
    private val documentIdparam: String? = state["document_id"]
    /**
     * Read once from the saved state at construction; this class never writes it back.
     */
    @JvmField
    var currentPageIndex: Int = state["current_page_index"] ?: 0

    /**
     * Requires a non-empty list. An index past the last page falls back to page 0.
     */
    val currentPage: PhotoItem
        get() {
            val list = pagesState.value
            // With 3 pages and index 5, for example, the first page is returned.
            if (currentPageIndex >= list.size) return list[0]
            return list[currentPageIndex]
        }

    fun updatePageName() {
        val pageList = pagesState.value
        // An out-of-range index leaves the previous name unchanged, and a null altName is shown as
        // empty text.
        if (pageList.isNotEmpty() && currentPageIndex < pageList.size) {
            val altName = pageList[currentPageIndex].originalAltName
            pageNameState.value = altName ?: ""
        }
    }

    fun refreshPagesList() {
        // A null or empty id does nothing, leaving the document and pages as they were.
        documentIdparam?.takeIf { it.isNotEmpty() }?.let { docuId ->
            viewModelScope.launch {
                // Load the complete document from DB
                val fullDoc = documentDao.findDocumentById(docuId)
                document = fullDoc

                // Load photos for this document
                val pages = pagesRepository.getPages(docuId)
                // StateFlow skips values equal to the current one, so pagesList only emits when
                // the loaded list differs.
                pagesState.value = pages

                updatePageIndex()
            }
        }
    }

    fun updatePageIndex() {
        val pageList = pagesState.value
        if (pageList.isNotEmpty()) {
            // Index 2 with 5 pages gives "3/5"; index 5 with 5 pages fails the check below and
            // keeps the old label.
            val index = currentPageIndex + 1
            val total = pageList.size
            if (currentPageIndex < total) {
                pageIndexState.value = "$index/$total"
            }
        }
    }

    /**
     * Placed after the property initializers, which run in textual order, so documentIdparam and
     * pagesState are set before refreshPagesList reads them.
     */
    init {
        refreshPagesList()
    }

}
