package actions

import androidx.lifecycle.viewModelScope
import app.dialog.ConfirmDialogFragment
import app.document.PageGroup
import app.ui.coroutines.DeleteSelectedDocumentsCoroutine
import com.midarix.documentscanner.ui.main.MainActivity
import kotlinx.coroutines.launch

/**
 * Confirm of the home screen's delete dialog: deletes the selected documents (rows and page
 * files) in the view model's scope, then closes the dialog. The view model's events refresh the
 * list and end the action mode.
 */
class DeleteConfirmAction(
    private val activity: MainActivity,
    private val dialog: ConfirmDialogFragment
) : ConfirmDialogFragment.ConfirmListener {
    override fun onConfirm() {
        val documents = activity.adapter.selectedItems.filterIsInstance<PageGroup>()
        val viewModel = activity.viewModel
        viewModel.viewModelScope.launch { DeleteSelectedDocumentsCoroutine(viewModel, documents).run() }
        dialog.dismiss()
    }
}
