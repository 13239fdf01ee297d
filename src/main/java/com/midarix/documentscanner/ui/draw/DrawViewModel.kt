/*
 * Holds the document, page and decoded bitmap for the draw screen, read from the saved-state keys
 * DrawActivity defines and kept across activity recreation.
 */
package com.midarix.documentscanner.ui.draw

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import app.document.Document
import app.document.PhotoItem

class DrawViewModel(application: Application, state: SavedStateHandle) : AndroidViewModel(application) {

    val app: Application = application
    /**
     * Both extras must be present, or the !! throws during construction.
     */
    val currentDoc =
        state.get<Any>(DrawActivity.EXTRA_DOCUMENT)!! as Document
    @JvmField
    val currentPage =
        state.get<Any>(DrawActivity.EXTRA_PHOTO)!! as PhotoItem

    /** currentDoc, under the name the draw screen's save step reads. */
    @JvmField
    val currentDocument: Document = currentDoc

    var bitmap: Bitmap? = null
}
