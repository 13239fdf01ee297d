package app.movepage

import com.midarix.documentscanner.ui.move.MovePageActivity

/**
 * Moves the pages into a new document with the name typed in NewDocumentDialog.
 */
class NewDocumentListener(private val activity: MovePageActivity) : NewDocumentDialog.Listener {
    override fun onNameEntered(name: String) {
        activity.viewModel.movePageToDocument(-1, name)
    }
}
