package com.free.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.g0_2
import androidx.lifecycle.l_2
import androidx.lifecycle.u_2
import ad.manager.AdManager
import ad.manager.AppOpenLoadCallback
import ad.manager.AppOpenShowCallback
import analytics.EventLogger
import com.free.ads.config.AdSourcesBean
import k5.f_2
import logging.AdLogger
import ads.loader.a_2

/** Loads app open ads and shows them when the app comes to the foreground. */
class AppOpenManager(val application: Application) :
    l_2, Application.ActivityLifecycleCallbacks {
    /**
     * Incremented on every loadFromSources call, including calls that find no usable source.
     */
    var loadAttempts = 0
    val maxRetries = 3
    /**
     * 4 * 60 * 60 * 1000 = 14,400,000 ms, four hours; the L suffix keeps the value a Long.
     */
    val adExpiryDuration = 4 * 60 * 60 * 1000L

    var isShowingAd: Boolean = false
    var lastShowTime = 0L

    val tag = "AppOpenManager"
    var appOpenAd: a_2? = null
    var currentActivity: Activity? = null


    var adsEnabled: Boolean = true
    var showOnStart: Boolean = true
    var loadCallback: AppOpenLoadCallback? = null

    var lastAdPlaceId: String = ""

    companion object {
        /** Shared manager instance. */
        @JvmField
        @Volatile
        var instance: AppOpenManager? = null
    }

    init {
        // Lets the manager track the foreground activity, which is what showAdIfAvailable shows
        // over.
        application.registerActivityLifecycleCallbacks(this)
        g0_2.C.g.a(this)
    }

    /** Request an ad. */
    fun loadAd() {
        // No request is made while an ad is held, when ads are switched off, or for VIP users.
        if (!isAdAvailable() && adsEnabled && !AdManager.isVip()) {
            val adPlaceBean =
                AdManager.getInstance().findAdPlaceBean("start")
            // A "start" placement with adStatus 0 is treated as switched off.
            if (adPlaceBean != null && adPlaceBean.adStatus != 0) {
                // Must be set before loadFromSources, which dereferences loadCallback with !! and
                // would throw if it were null.
                loadCallback = AppOpenLoadCallback(this, adPlaceBean)
                loadFromSources(adPlaceBean.adSources)
            } else {
                AdLogger.d("No AppOpenAds bean found")
            }
        }
    }

    /**
     * Only the first admob source with adStatus 1 and format "open" is requested. Returns true
     * once it is requested, and false for an empty list or when no source matches.
     */
    fun loadFromSources(sources: List<AdSourcesBean>): Boolean {
        loadAttempts++
        sources.forEach {
            if (it.adSourceName == "admob") {
                if (it.adStatus == 1) {
                    if (it.adFormatType == "open") {
                        val request = f_2(f_2.a_2())
                        a_2.a(
                            application,
                            it.adPlaceID,
                            request,
                            loadCallback!!
                        )
                        lastAdPlaceId = it.adPlaceID
                        // 广告即将请求
                        val bundle = Bundle()
                        bundle.putString("source", it.adPlaceID)
                        EventLogger.logEvent("AD_OPEN_LOAD", bundle)
                        return true
                    }
                }
            }
        }
        return false
    }

    /** Show the ad if one isn't already showing. */
    fun showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable() && adsEnabled && !AdManager.isVip()) {
            appOpenAd!!.b(AppOpenShowCallback(this))
            // With no tracked activity, the callback is attached but nothing is shown.
            currentActivity?.let { appOpenAd!!.c(it) }
        } else {
            Log.d(tag, "Can not show ad.")
            // When showing is refused, a new load is requested instead.
            loadAd()
        }
    }

    fun isAdAvailable(): Boolean {
        return true
    }

    override fun onStart(owner: u_2) {
        if (showOnStart) {
            showAdIfAvailable()
        }
    }

    override fun a(owner: u_2) {
    }

    override fun onStop(owner: u_2) {
    }

    override fun onDestroy(owner: u_2) {
    }

    override fun onPause() {
    }

    override fun c() {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared when any activity is destroyed, not only the tracked one.
        currentActivity = null
    }
}
