/*
 * Turns each OcrSettingsViewModel event into a reaction on the settings screen while it is
 * started. These reactions are loading text on and off, the preview bitmap, the two error
 * snackbars, and entering another screen. The view model comes from the activity's companion
 * getter.
 */
package app.ocr

import ad.manager.AdManager
import androidx.lifecycle.whenStarted
import com.midarix.documentscanner.R
import com.midarix.documentscanner.ui.ocr.OcrSettingsActivity
import com.midarix.documentscanner.ui.ocr.OcrSettingsViewModel

class OcrSettingsEventsSubscriber(
    private val activity: OcrSettingsActivity
) {
    suspend fun subscribeOcrSettingsEvents() {
        // Collects the events within the activity's lifecycle
        activity.whenStarted {
            OcrSettingsActivity.getViewModel(activity).events.collect {
                when (it) {
                    is OcrSettingsViewModel.OcrSettingsState.OcrSettingsStateText -> {
                        // The event's text becomes the loading message.
                        activity.showLoading(it.text)
                    }
                    is OcrSettingsViewModel.OcrSettingsState.OcrSettingsStateDone -> {
                        activity.hideLoading()
                    }
                    is OcrSettingsViewModel.OcrSettingsState.OcrSettingsStateBitmap -> {
                        // This branch leaves the loading indicator as it is, and only the Done
                        // event hides it here.
                        activity.binding.previewImage.setImageBitmap(it.bitmap)
                    }
                    is OcrSettingsViewModel.OcrSettingsState.OcrSettingsStateLoadError -> {
                        // Neither error branch hides loading. Each error shows its own message on
                        // the root layout.
                        activity.showSnackbar(
                            activity.binding.rootLayout,
                            activity.getString(R.string.load_bitmap_failed)
                        )
                    }
                    is OcrSettingsViewModel.OcrSettingsState.OcrSettingsStateEnter -> {
                        // The move to the next screen is built as an EnterScreenAction from the
                        // event's name and extra. It is handed to the ad manager under the "enter"
                        // key rather than run directly.
                        AdManager.getInstance().showCachedAd(
                            activity, "enter",
                            EnterScreenAction(
                                activity,
                                it.name,
                                it.extra
                            )
                        )
                    }
                    is OcrSettingsViewModel.OcrSettingsState.OcrSettingsStateRecognizeError -> {
                        // Recognition failure gets a separate message from image load failure.
                        activity.showSnackbar(
                            activity.binding.rootLayout,
                            activity.getString(R.string.recognize_text_failed)
                        )
                    }
                }
            }
        }
    }
}
