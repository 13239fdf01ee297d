/*
 * Handles the rename dialog's result for EditPageActivity: the name goes onto the current page's
 * originalAltName, then the page row is updated in the view model's scope.
 */
package callbacks

import androidx.lifecycle.viewModelScope
import app.dialog.RenameDialogFragment
import com.midarix.documentscanner.ui.edit.EditPageActivity
import kotlinx.coroutines.launch

/**
 * Renames the current page and stores the new name.
 */
class RenamePageListener(private val activity: EditPageActivity) : RenameDialogFragment.RenameListener {
    override fun onRenamed(name: String) {
        val viewModel = activity.viewModel
        // An empty page list drops the name without touching currentPage.
        if (viewModel.pagesState.value.isEmpty()) return
        val page = viewModel.currentPage
        page.originalAltName = name
        viewModel.viewModelScope.launch {
            viewModel.pagesRepository.updatePageAsync(page)
            viewModel.updatePageName()
        }
    }
}
