/*
 * Saves the view model's current batch of pages for its document and then reports completion
 * through saveResults. If the document has no id yet, it is inserted first. Page processing runs
 * on the IO dispatcher, and the path it takes depends on isAutoCropEnabled.
 */
package app.camera

import analytics.AnalyticsLogger
import storage.DocumentHelper
import app.image.DocumentProcessor
import com.midarix.documentscanner.ui.camera.CameraViewModel
import com.midarix.documentscanner.ui.camera.CameraViewModel.SaveResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CameraViewModel.saveBatchBitmapPages()
{
    // The insert comes before any page processing, and that processing receives the same document
    // object.
    if (hasNoDocumentId()) {
        documentDao.insertDocument(document!!)
    }

    withContext(Dispatchers.IO) {
        // Without auto-crop, the pages are processed and saved in one call. With auto-crop,
        // DocumentHelper handles them here, and the background processing at the next step
        // follows.
        if (!this@saveBatchBitmapPages.isAutoCropEnabled) {
            DocumentProcessor.processAndSave(
                this@saveBatchBitmapPages.application,
                database,
                document!!,
                pagesFlow.value
            )
        } else {
            DocumentHelper.processPages(database, document!!, pagesFlow.value)
        }
    }

    // This runs only after the IO block returns, and it happens before the result is emitted.
    if (isAutoCropEnabled) DocumentProcessor.processInBackground(application, database, document!!, pagesFlow.value)
    saveResults.emit(SaveResult.BatchPagesSaved(document!!))

    AnalyticsLogger.log(application, "batch")
}
