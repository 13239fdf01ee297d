/*
 * Appends one captured file as a new batch page. The document is created only when the page list
 * is empty and no document exists. A null file leaves pagesFlow unchanged.
 */
package app.camera

import app.document.Document
import app.document.PhotoItem
import com.midarix.documentscanner.ui.camera.CameraViewModel
import java.io.File
import java.util.Date

suspend fun CameraViewModel.SaveBatchBitmapJob(file: File?) {
    if (pagesFlow.value.isEmpty()) {
        if (document == null) {
            document = Document(Date())
        }
    }
    if (file != null) {
        val newPage = PhotoItem(file.name, document!!.id)
        var nextState: Int
        if (hasNoDocumentId()) {
            nextState = pagesFlow.value.size
        } else {
            // new pages are numbered after the pages already stored for the document
            val maxState = pageDao.getLatestPage(document!!.id)!!.state
            // Example: with 3 pages in memory and a latest stored state of 4, the new page gets 3
            // + 4 + 1 = 8.
            nextState = pagesFlow.value.size + maxState + 1
        }
        newPage.state = nextState
        val newList = pagesFlow.value.toMutableList()
        newList.add(newPage)
        pagesFlow.value = newList
    }
}
