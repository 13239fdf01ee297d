/*
 * Turns move-page events into UI actions: Idle shows the loading indicator, and MovingPageDone
 * hides it, stores the selected document on the shared ComponentHolder, opens DocumentActivity for
 * it and closes this screen.
 */
package app.movepage

import kotlinx.coroutines.flow.FlowCollector
import com.midarix.documentscanner.DocumentActivity
import com.midarix.documentscanner.ui.move.MovePageActivity
import com.midarix.documentscanner.ui.move.MovePageViewModel
import inject.ComponentHolder

class MovePageStateCollector(private val activity: MovePageActivity) : FlowCollector<MovePageViewModel.MovePageEvent> {

    override suspend fun emit(value: MovePageViewModel.MovePageEvent) {

        when (value) {

            is MovePageViewModel.MovePageEvent.Idle -> activity.showLoading("")

            is MovePageViewModel.MovePageEvent.MovingPageDone -> {
                activity.hideLoading()

                // The holder is created here if none exists yet, so the non-null assertion below
                // has an instance to read.
                if (ComponentHolder.instance == null) {
                    ComponentHolder.instance = ComponentHolder()
                }
                val holder = ComponentHolder.instance!!
                holder.gateway = value.selectedDocument
                DocumentActivity.start(activity, value.selectedDocument)
                activity.finish()
            }
        }
    }
}
