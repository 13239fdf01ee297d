/*
 * Hosts an AdMob banner in a fragment and starts loading it once the view exists. loadBanner looks
 * up the placement named top and scans its sources from the position after currentIndex. Each call
 * therefore moves on to the next suitable source instead of retrying the same one.
 */
package com.free.ads.fragment

import ad.manager.AdManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdView
import com.midarix.documentscanner.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import listener.AdmobBannerListener
import logging.AdLogger

class BannerAdmobFragment : Fragment() {

    /**
     * Position of the source last tried; -1 means none, so the first call starts at 0.
     */
    var currentIndex = -1

    lateinit var adContainer: LinearLayout

    companion object {
        const val defaultIndex = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_banner_admob, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adContainer = view.findViewById(R.id.adContainer)
        // adContainer must be bound before loadBanner, which adds the AdView to it.
        loadBanner()
    }

    fun loadBanner() {
        if (AdManager.isVip()) {
            return
        }
        val bean = AdManager.getInstance()
            .findAdPlaceBean("top")
        if (bean != null && bean.adStatus != 0) {
            bean.adSources?.let {
                val lastIndex = it.size - 1
                // Advances past the last source tried; once it passes the end of the list, later
                // calls load nothing.
                ++currentIndex
                if (currentIndex <= lastIndex) {
                    for (i in currentIndex..lastIndex) {
                        val item = it[i]
                        // Only admob sources with status 1 and format banner qualify; for example,
                        // with sources [admob interstitial, admob banner] the first call settles
                        // on index 1 and the next starts at 2.
                        if (item.adSourceName == "admob") {
                            if (item.adStatus == 1) {
                                if (item.adFormatType == "banner") {
                                    currentIndex = i
                                    val adId: String = item.adPlaceID
                                    // Any earlier banner view is removed so only one AdView sits
                                    // in the container.
                                    adContainer.removeAllViews()
                                    val adView = AdView(context)
                                    adContainer.addView(adView)
                                    adView.adListener =
                                        AdmobBannerListener(this@BannerAdmobFragment)
                                    val adSize = AdSize.BANNER
                                    adView.setAdSize(adSize)
                                    adView.adUnitId = adId
                                    adView.loadAd(AdRequest.Builder().build())
                                    return
                                }
                            }
                        }
                        if (i == lastIndex) {
                            break
                        }
                    }
                }

            }
        } else {
            AdLogger.d("No Banner Ads bean found")
        }
    }

}
