package prefs

import analytics.AnalyticsHelper
import android.content.SharedPreferences

/**
 * The document list settings ("main_document_sortType") as MainActivity writes them: the editor
 * of the app's "main_pref" preferences held by AnalyticsHelper.
 */
object DocumentPrefs {
    val editor: SharedPreferences.Editor
        get() = AnalyticsHelper.editor
}
