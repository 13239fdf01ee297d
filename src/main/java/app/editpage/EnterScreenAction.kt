package app.editpage

import android.app.Application
import com.midarix.documentscanner.ui.edit.EditPageViewModel
import com.midarix.documentscanner.ui.edit.EditPageViewModel.UiEvent

/**
 * The OCR button: asks the screen to open text recognition on the current page's image.
 */
internal suspend fun enterScreenAction(viewModel: EditPageViewModel) {
    if (viewModel.pagesState.value.isEmpty()) return
    val path = viewModel.currentPage.getOutputPath(viewModel.getApplication<Application>())
    viewModel.mutableUiEvents.emit(UiEvent.StartOcrPage(path))
}
