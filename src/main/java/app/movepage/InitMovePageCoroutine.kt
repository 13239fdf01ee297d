/*
 * Restarts both observer jobs each time the activity reaches STARTED; repeatOnLifecycle cancels
 * them when it drops below.
 */
package app.movepage

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.midarix.documentscanner.ui.move.MovePageActivity

internal suspend fun MovePageActivity.initMovePageCoroutine() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        movePageObserverJob(this@initMovePageCoroutine)
    }
}
