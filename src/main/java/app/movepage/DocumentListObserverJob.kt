/*
 * Routes the view model's filtered document list into the adapter via DocumentListCollector.
 */
package app.movepage

import com.midarix.documentscanner.ui.move.MovePageActivity

internal suspend fun MovePageActivity.documentListObserverJob() {
    viewModel.filteredDocAndPages.collect(DocumentListCollector(this))
}
