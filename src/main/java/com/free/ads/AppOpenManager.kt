/*
 * Requests a Google Mobile Ads app open ad for the placement named start and shows it when the
 * whole process returns to the foreground. The init block registers this object for activity
 * callbacks, which track the current activity, and for process lifecycle events, whose onStart
 * calls showAdIfAvailable. loadAd hands the placement's sources to loadFromSources, which sends
 * the request with the stored loadCallback. When no usable ad is held, showAdIfAvailable starts a
 * new load instead of showing.
 */
package com.free.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import ad.manager.AdManager
import ad.manager.AppOpenLoadCallback
import ad.manager.AppOpenShowCallback
import analytics.EventLogger
import com.free.ads.config.AdSourcesBean
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import logging.AdLogger

/** Loads app open ads and shows them when the app comes to the foreground. */
class AppOpenManager(val application: Application) :
    DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
    @JvmField
    var loadAttempts = 0
    @JvmField
    val maxRetries = 3
    /**
     * 4 * 60 * 60 * 1000 = 14,400,000 ms, four hours, which isAdAvailable measures from
     * loadRequestTime rather than from when the ad arrived.
     */
    val adExpiryDuration = 4 * 60 * 60 * 1000L

    @JvmField
    var isShowingAd: Boolean = false
    @JvmField
    var lastShowTime = 0L
    private var loadRequestTime = 0L

    val tag = "AppOpenManager"
    @JvmField
    var appOpenAd: AppOpenAd? = null
    var currentActivity: Activity? = null


    var adsEnabled: Boolean = true
    var showOnStart: Boolean = true
    var loadCallback: AppOpenLoadCallback? = null

    @JvmField
    var lastAdPlaceId: String = ""

    companion object {
        /** Shared manager instance. */
        @JvmField
        @Volatile
        var instance: AppOpenManager? = null
    }

    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /** Request an ad. */
    fun loadAd() {
        // Skips loading when a fresh ad is already held, ads are switched off, or AdManager.isVip
        // returns true.
        if (!isAdAvailable() && adsEnabled && !AdManager.isVip()) {
            val adPlaceBean =
                AdManager.getInstance().findAdPlaceBean("start")
            if (adPlaceBean != null && adPlaceBean.adStatus != 0) {
                loadCallback = AppOpenLoadCallback(this, adPlaceBean)
                // The old ad is dropped before the request, so isAdAvailable reports false until
                // appOpenAd is set again.
                appOpenAd = null
                loadFromSources(adPlaceBean.adSources)
            } else {
                AdLogger.d("No AppOpenAds bean found")
            }
        }
    }

    fun loadFromSources(sources: List<AdSourcesBean>): Boolean {
        // Counts every call, including ones where no source matches.
        loadAttempts++
        sources.forEach {
            // Only the first source that is admob, has status 1 and has format open is requested;
            // the return ends the loop, and false means none qualified.
            if (it.adSourceName == "admob") {
                if (it.adStatus == 1) {
                    if (it.adFormatType == "open") {
                        val request = AdRequest.Builder().build()
                        AppOpenAd.load(
                            application,
                            it.adPlaceID,
                            request,
                            loadCallback!!
                        )
                        lastAdPlaceId = it.adPlaceID
                        loadRequestTime = System.currentTimeMillis()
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
            // The show callback is attached before show so full-screen events reach this manager;
            // if no activity is tracked, nothing is shown.
            appOpenAd!!.setFullScreenContentCallback(AppOpenShowCallback(this))
            currentActivity?.let { appOpenAd!!.show(it) }
        } else {
            Log.d(tag, "Can not show ad.")
            loadAd()
        }
    }

    fun isAdAvailable(): Boolean {
        return appOpenAd != null &&
            System.currentTimeMillis() - loadRequestTime < adExpiryDuration
    }

    /**
     * Runs when the process as a whole comes to the foreground, not on each activity start.
     */
    override fun onStart(owner: LifecycleOwner) {
        if (showOnStart) {
            showAdIfAvailable()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // currentActivity follows the most recently started or resumed activity and is cleared
        // when any activity is destroyed.
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }
}
