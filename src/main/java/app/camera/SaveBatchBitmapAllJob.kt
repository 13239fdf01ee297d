/*
 * Copies each image URI into app storage as a new batch page, creating the document first if none
 * exists. It publishes the extended list to pagesFlow, then launches saveBatchBitmapPages in
 * viewModelScope without waiting for it.
 */
package app.camera

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.document.Document
import app.document.PhotoItem
import app.image.AppHelper
import com.midarix.documentscanner.ui.camera.CameraViewModel
import java.util.Date
import kotlinx.coroutines.launch

suspend fun CameraViewModel.SaveBatchBitmapAllJob(uris: List<Uri>) {
    val lastPage: PhotoItem?
    if (document == null) {
        this.document = Document(Date())
    }
    if (hasNoDocumentId()) {
        lastPage = null
    } else {
        lastPage = pageDao.getLatestPage(document!!.id)
    }
    val copyList = pagesFlow.value.toMutableList()
    for (uri in uris) {
        if (AppHelper.instance == null) {
            AppHelper.instance = AppHelper()
        }
        val saved = AppHelper.instance!!.saveImageFromUri(application, uri, false)
        // A URI whose save returns null adds no page, so fewer pages than URIs may be appended.
        if (saved != null) {
            val newPage = PhotoItem(saved.name, document!!.id)
            val nextState: Int
            if (hasNoDocumentId()) {
                nextState = copyList.size
            } else {
                // Example: with 2 pages in the list and a latest stored state of 5, the page gets
                // 2 + 5 + 1 = 8. The next page gets 9 because the list has grown by one.
                nextState = copyList.size + lastPage!!.state + 1
            }
            newPage.state = nextState
            copyList.add(newPage)
        }
    }
    pagesFlow.value = copyList

    viewModelScope.launch(saveExceptionHandler) {
        saveBatchBitmapPages()
    }
}
