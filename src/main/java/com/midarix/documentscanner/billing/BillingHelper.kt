/*
 * Manages a Play Billing client for subscriptions and turns the user's owned subscriptions into
 * premium and VIP flags on AdManager and into one-time purchase results. initialize must run
 * first: it builds the client, connects and registers for process lifecycle events. A successful
 * connection starts a product details query and then queryPurchases. Both that query and the
 * purchases listener feed processPurchases, which publishes the list and acknowledges new
 * purchases. Dropped connections are retried with growing delays.
 */
package com.midarix.documentscanner.billing

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.asLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import ad.manager.AdManager
import app.callbacks.SingleLiveEvent
import kotlinx.coroutines.flow.MutableStateFlow
import logging.AdLogger
import kotlin.math.pow

class BillingHelper internal constructor() : DefaultLifecycleObserver {

    // -------------------- Core Components --------------------
    val purchasesListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            processPurchases(purchases)
        } else {
            AdLogger.log("Purchase update error: ${billingResult.responseCode}")
        }
    }

    var billingClient: BillingClient? = null
    lateinit var productIdList: List<String>
    /**
     * Counts reconnect attempts. onBillingServiceDisconnected compares it against maxRetries and
     * uses it as the exponent of the backoff delay.
     */
    var retryCount = 0
    val maxRetries = 5
    val backoffMultiplier = 2.0
    val baseDelayMs = 2000L
    @JvmField
    val logTag = "BillingHelper"
    /** The tag for Java callers that read it through a getter. */
    fun getLogTag(): String = logTag
    /**
     * Holds the product details list written by the details query in startConnection; isConnected
     * exposes it as LiveData.
     */
    var ioScope = MutableStateFlow<List<ProductDetails>>(emptyList())
    val mainScope = MutableStateFlow<List<Purchase>>(emptyList())

    // -------------------- Public State --------------------
    val isConnected: LiveData<List<ProductDetails>> = ioScope.asLiveData()
    val purchaseState: LiveData<List<Purchase>> = mainScope.asLiveData()

    // Use SingleLiveEvent for one-time purchase results
    val _purchaseResult = SingleLiveEvent<PurchaseResult>()
    /** The name the purchase screen observes the results by. */
    val purchaseEvents: SingleLiveEvent<PurchaseResult> get() = _purchaseResult


    // -------------------- Init --------------------
    fun initialize(application: Application, productIds: List<String>) {
        // The ID list must be set before connecting. The OK branch of the setup callback maps it,
        // and reading a lateinit property before it is assigned throws.
        this.productIdList = productIds
        if (billingClient == null) {
            billingClient =
                BillingClient.newBuilder(application).enablePendingPurchases()
                    .setListener(purchasesListener).build()
        }
        if (billingClient?.isReady != true) startConnection()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    // -------------------- Public Queries --------------------
    fun processPurchases(purchases: List<Purchase>?) {
        Log.d(
            logTag, if (purchases != null) "processPurchases: ${purchases.size} purchase(s)"
            else "processPurchases: with no purchases"
        )
        // A null or empty list clears the published purchases and the premium flag, so a user with
        // no subscriptions falls back to non-premium.
        if (purchases.isNullOrEmpty()) {
            mainScope.value = emptyList()
            AdManager.setPremium(false)
        } else {
            mainScope.value = purchases
            // Purchases are checked in list order. A failing check clears the premium flag, posts
            // a result and moves on, so with several purchases each one updates the AdManager
            // flags in turn.
            purchases.forEach { purchase ->
                // Verify order ID
                val orderId = purchase.orderId
                // Order IDs that do not start with this prefix, compared ignoring case, are
                // treated as invalid.
                if (!orderId.startsWith("GPA", ignoreCase = true)) {
                    AdManager.setPremium(false)
                    _purchaseResult.postValue(PurchaseResult.InvalidPurchase)
                    return@forEach
                }

                // Verify purchase state
                if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                    AdManager.setPremium(false)
                    _purchaseResult.postValue(PurchaseResult.Pending)
                    return@forEach
                }
                if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                    AdManager.setPremium(false)
                    _purchaseResult.postValue(PurchaseResult.InvalidPurchase)
                    return@forEach
                }

                // A valid, purchased subscription makes the user VIP
                AdManager.setVip(true)

                // Acknowledge if not already acknowledged
                val acknowledged = purchase.isAcknowledged
                // Only unacknowledged purchases are acknowledged, so an already acknowledged
                // subscription posts no Success result.
                if (!acknowledged) {
                    val token = purchase.purchaseToken
                    acknowledgePurchase(token)
                }
            }
        }
    }

    fun queryPurchases() {
        // Only subscriptions are queried. A non-OK result leaves the published list unchanged,
        // while an OK result with no purchases clears it through processPurchases.
        if (billingClient?.isReady == true) {
            billingClient?.queryPurchasesAsync(
                BillingClient.ProductType.SUBS
            ) { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    processPurchases(purchases)
                }
            }
        } else {
            Log.e(logTag, "queryPurchases: BillingClient null or is not ready")
        }
    }

    fun startConnection() {
        // If no client has been built yet, the safe call below does nothing, so initialize must
        // have created one first.
        if (billingClient?.isReady == true) return
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode
                val debugMessage = billingResult.debugMessage
                Log.d(logTag, "onBillingSetupFinished: $responseCode $debugMessage")
                when (responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        val productList = productIdList.map { productId ->
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()
                        }
                        val params = QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build()
                        billingClient?.queryProductDetailsAsync(params) { result, productDetailsList ->
                            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                                // Product details are published only on OK; a failed query keeps
                                // the previous list.
                                ioScope.value = productDetailsList
                            }
                        }
                        // Owned subscriptions are requested right after the details query starts,
                        // without waiting for it to return.
                        queryPurchases()
                    }

                    // When billing is unavailable, nothing is logged and no retry is scheduled.
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                    }

                    else -> AdLogger.log("billingClient setup error : " + billingResult.debugMessage)
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.d(logTag, "onBillingServiceDisconnected")

                // Retry connection with exponential backoff
                if (retryCount < maxRetries) {
                    // The delay is baseDelayMs times 2 raised to the new count. Attempt 1 waits
                    // 4000 ms, attempt 2 waits 8000 ms, and attempt 5 waits 64000 ms. Once
                    // retryCount reaches maxRetries, no further reconnect is posted.
                    retryCount++
                    val delayMs =
                        (baseDelayMs * backoffMultiplier.pow(retryCount))
                            .coerceAtMost(Long.MAX_VALUE.toDouble()).toLong()
                    // The retry runs on the main thread, and startConnection returns at once if
                    // the client became ready in the meantime.
                    Handler(Looper.getMainLooper()).postDelayed({ startConnection() },
                        delayMs)
                }
            }
        })
    }

    private fun acknowledgePurchase(purchaseToken: String) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        billingClient?.acknowledgePurchase(params) { billingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Success is posted only after acknowledgement returns OK; a failed
                // acknowledgement posts nothing.
                _purchaseResult.postValue(PurchaseResult.Success)
            }
        }
    }

    /**
     * Because this object observes the process lifecycle, purchases are re-queried each time the
     * app returns to the foreground.
     */
    override fun onResume(owner: LifecycleOwner) {
        queryPurchases()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The connection is ended and the client dropped only when it is ready; otherwise the
        // client reference is kept.
        if (billingClient?.isReady == true) {
            billingClient!!.endConnection()
            billingClient = null
        }
    }

    // -------------------- Types --------------------
    sealed class PurchaseResult {
        object Success : PurchaseResult()
        object Pending : PurchaseResult()
        object InvalidPurchase : PurchaseResult()
    }

    // -------------------- Singleton --------------------
    companion object {
        @Volatile
        @JvmField var instance: BillingHelper? = null

        /**
         * Uses double-checked locking. The volatile field lets callers skip the lock once the
         * instance is set, and the second check inside synchronized stops two threads from both
         * creating one.
         */
        fun getInstance(): BillingHelper =
            instance ?: synchronized(this) {
                instance ?: BillingHelper().also { instance = it }
            }
    }
}
