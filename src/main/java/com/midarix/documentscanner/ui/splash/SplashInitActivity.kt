/*
 * Splash screen that decides how to reach MainActivity. It first turns off showOnStart on
 * AppOpenManager. If the first-init flag is false, the ad cache is valid and there are 10 or fewer
 * stored load failures, it posts DeferredActivityTask after 800 ms. Otherwise it sends an OkHttp
 * request and handles the result through AdInitCallback. A failed init on a later run calls
 * loadAdAndNavigate, which races the "start" ad against a 10-second fallback held in delayHandler,
 * and onDestroy clears that fallback.
 */
package com.midarix.documentscanner.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.free.ads.bean.AdObject
import com.midarix.documentscanner.R
import com.midarix.documentscanner.ui.main.MainActivity
import callbacks.AdInitCallback
import callbacks.AdLoadListener
import adshow.AdShowCallback
import ad.manager.AdLoadCallbackWrapper
import ad.manager.AdManager
import logging.AdLogger
import app.actions.DeferredActivityTask
import analytics.AnalyticsHelper
import okhttp3.Request
import network.NetworkClient
import app.util.AdUrlBuilder
import prefs.PrefsManager

/**
 * Màn hình khởi động ứng dụng.
 *
 * Trách nhiệm:
 * - Khởi tạo quảng cáo lần đầu (ad initialization)
 * - Chuyển sang [MainActivity] sau khi hoàn tất
 *
 * @see ad.manager.AdManager
 * @see com.free.ads.AppOpenManager
 */
class SplashInitActivity : AppCompatActivity() {

	/** Handler xử lý timeout cho ad load */
	var delayHandler: android.os.Handler? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_splash)

		val app = application

		// Initialize AppOpenManager
		if (com.free.ads.AppOpenManager.instance == null) {
			com.free.ads.AppOpenManager.instance = com.free.ads.AppOpenManager(app)
		}
		// This is set on every launch, whether the instance was just created or already existed.
		com.free.ads.AppOpenManager.instance!!.showOnStart = false

        val hasCache = AdManager.isCacheValid()

		// If no count has been stored, it reads as DEFAULT_FLAG, which is 0.
		val adFailCount = PrefsManager.getInstance().getInt("key_ads_load_fail_count", DEFAULT_FLAG)

        // For example, 11 stored failures force the network path even when the cache is valid, but
        // 10 do not.
        val isBadFill = adFailCount > 10

        val isFirstInit = PrefsManager.getInstance().getBoolean("key_ads_first_init", true)
		// A fresh install reads the first-init flag as true, so it always takes the network path.
		if (!isFirstInit && hasCache && !isBadFill) {
			Handler(Looper.getMainLooper()).postDelayed(DeferredActivityTask(this, 1), 800)
		} else {
			val initCallback = object : AdInitCallback {
				// Success sets is_first_run to false and opens MainActivity directly, with no ad.
				override fun onInitSuccess() {
					AnalyticsHelper.getInstance()
					AnalyticsHelper.editor.putBoolean("is_first_run", false)
					AnalyticsHelper.editor.apply()
					navigateToMain(this@SplashInitActivity)
				}

				override fun onInitFailed() {
                    // Clearing this flag lets a later launch take the 800 ms path when the cache
                    // is valid and failures stay at 10 or fewer.
                    PrefsManager.getInstance().putBoolean("key_ads_first_init", false)
					AnalyticsHelper.getInstance()
					val isFirstLaunch = AnalyticsHelper.prefs.getBoolean("is_first_run", true)
					// On the first run, a failure skips the ad. On later runs it tries to load the
					// "start" ad.
					if (isFirstLaunch) {
						AnalyticsHelper.getInstance()
						AnalyticsHelper.editor.putBoolean("is_first_run", false)
						AnalyticsHelper.editor.apply()
						navigateToMain(this@SplashInitActivity)
					} else {
						loadAdAndNavigate()
					}
				}

				override fun onInitStarted() {}
            }
			// The call runs asynchronously on OkHttp's threads, and its result goes to
			// AdLoadCallbackWrapper, which holds initCallback.
			val url = AdUrlBuilder.build(AdManager.getAudienceUrl())
			AdLogger.log("url = $url")
			val request = Request.Builder().url(url).build()
			val call = NetworkClient.getInstance().client.newCall(request)
			call.enqueue(AdLoadCallbackWrapper(initCallback))
		}
	}

	/**
	 * Tải ad khởi động và chuyển sang MainActivity khi hoàn tất.
	 * Dùng timeout 10 giây.
	 */
	fun loadAdAndNavigate() {
		AdManager.getInstance()
			.loadAd("start", object : AdLoadListener {
				override fun onAdLoaded(ad: AdObject<*>) {
					val activity = this@SplashInitActivity
					// The fallback is cancelled before the ad shows, so the timer can't open
					// MainActivity over the ad. What follows the ad is up to AdShowCallback.
					activity.delayHandler?.removeCallbacksAndMessages(null)
					activity.delayHandler = null
					AdManager.getInstance().showAd(activity, "start", AdShowCallback(activity))
				}

				override fun onAdFailed(errorCode: Int) {
					// A failed ad goes straight to MainActivity. finish() leads to onDestroy,
					// which removes the pending fallback.
					navigateToMain(this@SplashInitActivity)
				}

				override fun onAdClosed() {}
			})


		// The null check stops a second call from posting another fallback. If no ad arrives
		// within 10,000 ms, the fallback opens MainActivity.
		if (delayHandler == null) {
			delayHandler = Handler(Looper.getMainLooper())
			delayHandler?.postDelayed({ navigateToMain(this) }, 10_000)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// This removes a pending fallback so navigateToMain is not run on a destroyed activity.
		delayHandler?.removeCallbacksAndMessages(null)
		delayHandler = null
	}

	companion object {
		const val DEFAULT_FLAG = 0

		/**
		 * Chuyển sang MainActivity và đóng SplashInitActivity.
		 */
		private fun navigateToMain(activity: SplashInitActivity) {
			// Finishing right after the start takes the splash out of the back stack.
			val intent = Intent(activity, MainActivity::class.java)
			activity.startActivity(intent)
			activity.finish()
		}
	}
}
