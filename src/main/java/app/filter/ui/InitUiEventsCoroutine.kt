/*
 * Routes the view model's UI events to the screen. While the activity is at least started, each
 * event updates the loading indicator, shows a toast, or sets the activity result and hands
 * control to FilterImageActivity.checkEntryState. Collection pauses when the activity drops below
 * started.
 */
package app.filter.ui

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.whenStarted
import com.midarix.documentscanner.R
import com.midarix.documentscanner.ui.filter.FilterImageActivity
import com.midarix.documentscanner.ui.filter.FilterImageViewModel
import kotlinx.coroutines.flow.collect

/**
 * Collects the view model's UI events while the activity is started and
 * reacts to each of them.
 */
internal suspend fun InitUiEventsCoroutine(activity: FilterImageActivity) {
    // whenStarted suspends the block while the lifecycle is below STARTED and cancels it on
    // destroy. Events that arrive in the background are therefore handled only after the activity
    // returns.
    activity.whenStarted {
        activity.viewModel.eventChannel.collect { uiEvent ->
            when (uiEvent) {
                is FilterImageViewModel.UiState.ShowProgressBar -> {
                    activity.showLoading(uiEvent.text)
                }
                is FilterImageViewModel.UiState.Idle -> {
                    activity.hideLoading()
                }
                is FilterImageViewModel.UiState.FilterError -> {
                    // Both error events only show a toast. No result is set, so the user stays on
                    // the screen.
                    Toast.makeText(activity, R.string.filter_error, Toast.LENGTH_SHORT).show()
                }
                is FilterImageViewModel.UiState.SaveImageSuccess -> {
                    // The result must be set before checkEntryState runs, so that it is in place
                    // for whatever that call does next.
                    activity.setResult(Activity.RESULT_OK)
                    FilterImageActivity.checkEntryState(activity)
                }
                is FilterImageViewModel.UiState.SaveIdImageSuccess -> {
                    val resultIntent = Intent().apply {
                        // The caller reads the saved ID page back from this "bitmappage_data"
                        // extra.
                        putExtra("bitmappage_data", uiEvent.idBitmapPage)
                    }
                    activity.setResult(Activity.RESULT_OK, resultIntent)
                    FilterImageActivity.checkEntryState(activity)
                }
                is FilterImageViewModel.UiState.ExceptionHandled -> {
                    Toast.makeText(activity, R.string.save_image_failed_advice, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
