/*
 * Routes the view model's move events to MovePageStateCollector for this activity.
 */
package app.movepage

import com.midarix.documentscanner.ui.move.MovePageActivity

internal suspend fun MovePageActivity.movePageEventObserverJob() {
    viewModel.events.collect(MovePageStateCollector(this))
}
