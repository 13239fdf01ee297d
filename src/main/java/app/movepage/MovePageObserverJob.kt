/*
 * Launches the document-list and event observers as two sibling coroutines in the given scope, so
 * both collect concurrently.
 */
package app.movepage

import com.midarix.documentscanner.ui.move.MovePageActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.movePageObserverJob(activity: MovePageActivity) {
    launch {
        activity.documentListObserverJob()
    }
    launch {
        activity.movePageEventObserverJob()
    }
}
