package analytics

import android.content.SharedPreferences
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import core.AppContext

/**
 * The app's settings over the "main_pref" preferences, filled by ScannerApplication at start.
 * Keys: main_list_viewType (0 list, 1 grid), user_auto_crop_enabled, user_flash_option,
 * is_first_run, is_show_camera_ads, main_document_sortType. Also forwards analytics events.
 */
object AnalyticsHelper {
    @JvmField
    var preferences: SharedPreferences? = null

    @JvmStatic
    lateinit var editor: SharedPreferences.Editor

    @JvmStatic
    val prefs: SharedPreferences
        get() = preferences!!

    @JvmStatic
    fun getInstance(): AnalyticsHelper = this

    @JvmStatic
    fun get(): AnalyticsHelper = this

    /** The document list's view type: 0 list, 1 grid. */
    val viewType: Int
        get() = prefs.getInt("main_list_viewType", 0)

    /** Auto-crop (and background processing of imported pages) is on unless switched off. */
    fun isAutoCropEnabled(): Boolean = prefs.getBoolean("user_auto_crop_enabled", true)

    /** Whether the next camera/enter action shows an interstitial first; cleared after one. */
    fun setShowCameraAds(enabled: Boolean) {
        editor.putBoolean("is_show_camera_ads", enabled).apply()
    }

    @JvmStatic
    fun logEvent(name: String, params: Bundle?) {
        val appContext = AppContext.instance ?: return
        FirebaseAnalytics.getInstance(appContext.context).logEvent(name, params)
    }
}
