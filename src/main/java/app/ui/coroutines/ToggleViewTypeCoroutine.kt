/*
 * Flips the main list's view type between 0 and 1, saves it, and publishes it on the view model's
 * flow.
 */
package app.ui.coroutines

import analytics.AnalyticsHelper
import com.midarix.documentscanner.ui.main.MainPageViewModel

class ToggleViewTypeCoroutine(private val model: MainPageViewModel) {
    fun run() {
        // Any value other than 0 becomes 0; for example, 1 or 5 both become 0.
        val viewType = if (model.billingSettings.viewType == 0) 1 else 0
        with(AnalyticsHelper) {
            editor.putInt("main_list_viewType", viewType)
            editor.apply()
        }
        model.viewTypeFlow.value = viewType
    }
}
