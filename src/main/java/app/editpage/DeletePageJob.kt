package app.editpage

import app.image.FileUtils
import com.midarix.documentscanner.ui.edit.EditPageViewModel
import com.midarix.documentscanner.ui.edit.EditPageViewModel.UiEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes the current page: its row and its image files. The pages after it move up one place.
 * When it was the document's last page, the document is deleted too.
 */
internal suspend fun deletePageJob(viewModel: EditPageViewModel) {
    val pages = viewModel.pagesState.value
    if (pages.isEmpty()) return
    val context = viewModel.getApplication<android.app.Application>()
    val page = viewModel.currentPage
    val deleteWholeDocument = pages.size == 1
    withContext(Dispatchers.IO) {
        viewModel.pagesRepository.deletePageAsync(page)
        if (!page.originalName.isNullOrEmpty()) FileUtils.deleteFile(page.getOriginalPath(context))
        if (page.hasProcessedName()) FileUtils.deleteFile(page.getProcessedPath(context))
        if (page.hasSigned()) FileUtils.deleteFile(page.getSignedPath(context))
        val document = viewModel.document
        if (deleteWholeDocument) {
            if (document != null) viewModel.documentDao.deleteDocumentAsync(document)
        } else {
            val rest = pages.filter { it !== page }
            rest.forEachIndexed { index, item -> item.state = index }
            viewModel.pagesRepository.updatePagesAsync(rest)
            if (document != null) viewModel.docPageRepository.execute(document)
        }
    }
    viewModel.mutableUiEvents.emit(UiEvent.PageDeleted(deleteWholeDocument))
}
