/*
 * Runs process-wide startup. It makes sure a shared AppContext exists and configures Flurry
 * analytics with that context. It then sets up ads and attaches the "main_pref" shared preferences
 * to AnalyticsHelper.
 */
package com.midarix.documentscanner.application

import android.util.Log
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryPerformance
import com.midarix.documentscanner.R
import inject.ScannerApplicationBase
import core.AppContext
import ad.manager.AdManager
import util.ColorUtils
import analytics.AnalyticsHelper

open class ScannerApplication : ScannerApplicationBase() {

    override fun onCreate() {
        super.onCreate()

        // An existing AppContext instance is kept, and a new one is created only when none is set,
        // so the non-null assertion below holds.
        if (AppContext.instance == null) {
            AppContext.instance = AppContext(this)
        }
        val binder = AppContext.instance!!

            FlurryAgent.Builder()
            .withDataSaleOptOut(false)
            .withCaptureUncaughtExceptions(true)
            .withIncludeBackgroundSessionsInMetrics(true)
            .withLogLevel(Log.VERBOSE)
            .withPerformanceMetrics(FlurryPerformance.ALL)
            .build(binder.context, "YOUR_FLURRY_API_KEY")


        // Color setup and ad initialization share one try block, so an exception in either skips
        // the rest of that block but not the analytics setup after it.
        try{
            AdManager.getInstance().also {
                ColorUtils.init(this, R.color.ads_bg_item)
                it.initAds(this)
            }
        }catch (e : Exception){
            // Ad setup failures are ignored
        }

        AnalyticsHelper.getInstance()
        // The preferences and their editor are attached only when none are set yet, so an existing
        // editor is never replaced.
        if (AnalyticsHelper.preferences == null) {
            val preferences = getSharedPreferences("main_pref", 0)
            AnalyticsHelper.preferences = preferences
            AnalyticsHelper.editor = preferences.edit()
        }

    }
}
