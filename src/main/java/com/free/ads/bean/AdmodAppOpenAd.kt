/*
 * Wraps one Google Mobile Ads app open ad behind AdObject, turning SDK load and full-screen events
 * into the base class's onBase hooks. loadAd sets the loading flag and sends a request whose
 * callback stores or clears the item and records timing; isAdAvailable accepts the item for four
 * hours from cacheTime. setAdListener only has effect when an item is present.
 */
package com.free.ads.bean

import android.app.Activity
import androidx.fragment.app.Fragment
import core.AppContext
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import stats.AdEventLogger

class AdmodAppOpenAd : AdObject<AppOpenAd>() {

    private var loading = false
    private val AD_EXPIRY_DURATION = 4 * 60 * 60 * 1000L

    init {
        adFormatType = "open"
    }

    override fun loadAd() {
        startLoadTime = System.currentTimeMillis()
        val builder = AdRequest.Builder()
        // Requests time out after 10,000 ms, ten seconds.
        builder.setHttpTimeoutMillis(10000)
        val request = builder.build()
        loading = true
        val loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                AdEventLogger.logLoadError(adPlacementId, loadAdError.code)
                // A failed load also discards any previous item, leaving isAdAvailable false.
                setAdItem(null)
                loadFinishTime = System.currentTimeMillis()
                loading = false
                onBaseAdLoadError(loadAdError.code)
            }

            override fun onAdLoaded(ad: AppOpenAd) {
                setAdItem(ad)
                cacheTime = System.currentTimeMillis()
                loadFinishTime = cacheTime
                loading = false
                onBaseAdLoadSuccess()
            }
        }
        AppOpenAd.load(
            AppContext.get(),
            adPlacementId,
            request,
            loadCallback
        )
        // The start hook runs right after load is issued; the load itself finishes later through
        // the callback.
        onBaseAdLoadStart()
    }

    private fun isAdExpired(): Boolean {
        // Expired once more than 14,400,000 ms, four hours, have passed since cacheTime.
        return System.currentTimeMillis() - cacheTime > AD_EXPIRY_DURATION
    }

    override fun destroy() {

    }

    override fun isAdAvailable(): Boolean {
        return adItem != null && !isAdExpired()
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun setAdListener() {
        adItem?.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                onBaseAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                onBaseAdClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                onBaseAdShowFailed()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                // setAdItem(null) runs as soon as the ad appears, before the showed hook, just as
                // it does after a failed load.
                setAdItem(null)
                onBaseAdShowed()
            }
        })
    }

    override fun showAd(): Boolean {
        // App open ads need an Activity to show, so this overload throws instead of returning.
        throw Exception("AdmobAppOpen be triggered from Activity, use showAd(Activity) instead")
    }

    override fun showAd(activity: Activity): Boolean {
        adItem?.apply {
            // Returns true once show is called; whether the ad actually appears is reported later
            // through the listener.
            show(activity)
            return true
        }
        return false
    }

    override fun showAd(fragment: Fragment): Boolean {
        // A fragment not attached to an activity yields false.
        val activity = fragment.activity
        if (activity != null) {
            return showAd(activity)
        }
        return false
    }

}
