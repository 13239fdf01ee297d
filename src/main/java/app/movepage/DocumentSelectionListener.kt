package app.movepage

import adapters.DocumentAdapter
import com.midarix.documentscanner.ui.move.MovePageActivity

/**
 * A tap on a target document moves the pages there. The adapter may show a search-filtered list,
 * so the tapped document is looked up in the view model's list by identity.
 */
class DocumentSelectionListener(private val activity: MovePageActivity) : DocumentAdapter.DocumentListener {
    override fun onItemClick(i: Int) {
        val group = activity.documentAdapter.items[i]
        val position = activity.viewModel.filteredDocAndPages.value.indexOf(group)
        if (position >= 0) {
            activity.viewModel.movePageToDocument(position, "")
        }
    }

    override fun onItemLongClick(i: Int) {
        onItemClick(i)
    }
}
