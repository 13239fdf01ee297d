package listeners

import androidx.lifecycle.viewModelScope
import app.dialog.RenameDialogFragment
import app.editpage.saveCurrentPageToGalleryJob
import com.midarix.documentscanner.ui.edit.EditPageActivity
import kotlinx.coroutines.launch

/**
 * Saves a copy of the current page to the gallery under the name typed in the dialog.
 */
class SaveToGalleryListener(private val activity: EditPageActivity) : RenameDialogFragment.RenameListener {
    override fun onRenamed(name: String) {
        val viewModel = activity.viewModel
        if (viewModel.pagesState.value.isEmpty()) return
        viewModel.viewModelScope.launch {
            saveCurrentPageToGalleryJob(viewModel, name)
        }
    }
}
