/*
 * Deletes the given documents: each record goes through the DAO, then its page image files are
 * removed on the IO dispatcher by the nested class. DeleteStart and DeleteFinish bracket the work
 * on the view model's event channel so the UI can show and hide its spinner.
 */
package app.ui.coroutines

import android.app.Application
import app.document.PageGroup
import app.document.PhotoItem
import app.image.FileUtils
import com.midarix.documentscanner.ui.main.MainPageViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteSelectedDocumentsCoroutine(
    private val model: MainPageViewModel,
    private val documents: List<PageGroup>
) {
    /**
     * Documents are handled one at a time in list order; an exception ends the loop, so later
     * documents in the list are left in place.
     */
    suspend fun run() {
        model.eventChannel.emit(MainPageViewModel.UiEvent.DeleteStart)
        try {
            documents.forEach {
                model.documentDao.deleteDocumentAsync(it.document)
                withContext(Dispatchers.IO) { DeleteBitmapsCoroutine(it, model).run() }
            }
        } catch (e: Exception) {
            // failures are ignored; the event below is sent in every case
        } finally {
            model.eventChannel.emit(MainPageViewModel.UiEvent.DeleteFinish)
        }
    }

    class DeleteBitmapsCoroutine(
        private val pageGroup: PageGroup,
        private val model: MainPageViewModel
    ) {
        fun run() {
            // Only PhotoItem pages carry files; other page types are dropped by the filter, and
            // each of the three copies is deleted only when its check passes.
            pageGroup.pages.filterIsInstance<PhotoItem>()
                .map {
                    if (it.hasProcessedName()) {
                        FileUtils.deleteFile(it.getProcessedPath(model.getApplication<Application>()))
                    }
                    if (it.hasSigned()) {
                        FileUtils.deleteFile(it.getSignedPath(model.getApplication<Application>()))
                    }
                    val originalFileName = it.originalName
                    if (originalFileName != null && originalFileName.length > 0) {
                        FileUtils.deleteFile(it.getOriginalPath(model.getApplication<Application>()))
                    }
                }
        }
    }
}
