/*
 * Shows the subscription paywall screen and wires it to the shared billing helper. onCreate
 * inflates the layout, checks that every required view is present, and builds the binding before
 * anything touches it. It then connects billing for one product and keeps that product's offer
 * details in a public field whenever the billing LiveData emits. The title text and colours come
 * from the VIP flag, and purchase events go to an observer bound to this activity. The separate
 * click listener objects call back into selectPlan and read the stored details.
 */
package com.midarix.documentscanner.ui.inapp

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.midarix.documentscanner.BaseActivity
import com.midarix.documentscanner.R
import com.midarix.documentscanner.billing.BillingHelper
import androidx.viewbinding.ViewBindings as ViewFinder
import util.ColorUtils
import app.callbacks.PurchaseStateObserver
import ic.ActivityInappBinding
import com.android.billingclient.api.ProductDetails
import app.inapp.ui.AnnualClickListener
import app.inapp.ui.ExitClickListener
import app.inapp.ui.MonthlyClickListener
import app.inapp.ui.PurchaseClickListener
import ad.manager.AdManager

class InappActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any listener is attached, so showTrialState, showSubscribedState
     * and selectPlan must not run before that point.
     */
    lateinit var binding: ActivityInappBinding

    lateinit var billingHelper: BillingHelper

    /**
     * Stays null until the billing LiveData emits, and becomes null again if an emitted list has
     * no entry matching productId.
     */
    @JvmField
    var purchaseObserver: ProductDetails?  = null
    /** The offer details for Java callers that read them through a getter. */
    fun getPurchaseObserver(): ProductDetails? = purchaseObserver
    /**
     * This one id is both passed to the billing helper and used to pick the matching entry out of
     * each emitted list.
     */
    private val productId = "subs.vip"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so its own layout params are kept and the views are looked up
        // one by one below.
        val view = layoutInflater.inflate(R.layout.activity_inapp, null, false)

        // Every view of the layout is required; the first missing one is reported by its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val annualContainer = ViewFinder.findChildViewById<CardView>(view, R.id.annualContainer)
            ?: missingView(R.id.annualContainer)
        val annualDiscountText = ViewFinder.findChildViewById<TextView>(view, R.id.annualDiscountText)
            ?: missingView(R.id.annualDiscountText)
        val annualFreeTrial = ViewFinder.findChildViewById<TextView>(view, R.id.annualFreeTrial)
            ?: missingView(R.id.annualFreeTrial)
        val annualPriceText = ViewFinder.findChildViewById<TextView>(view, R.id.annualPriceText)
            ?: missingView(R.id.annualPriceText)
        // Looked up only to fail early if it is absent; the binding does not hold this view.
        ViewFinder.findChildViewById<TextView>(view, R.id.cancellationText)
            ?: missingView(R.id.cancellationText)
        val continueButton = ViewFinder.findChildViewById<Button>(view, R.id.continueButton)
            ?: missingView(R.id.continueButton)
        ViewFinder.findChildViewById<LinearLayout>(view, R.id.curveContainer)
            ?: missingView(R.id.curveContainer)
        val exitImage = ViewFinder.findChildViewById<ImageView>(view, R.id.exitImage)
            ?: missingView(R.id.exitImage)
        val freeTrialText = ViewFinder.findChildViewById<TextView>(view, R.id.freeTrialText)
            ?: missingView(R.id.freeTrialText)
        val monthlyContainer = ViewFinder.findChildViewById<CardView>(view, R.id.monthlyContainer)
            ?: missingView(R.id.monthlyContainer)
        val monthlyFreeTrial = ViewFinder.findChildViewById<TextView>(view, R.id.monthlyFreeTrial)
            ?: missingView(R.id.monthlyFreeTrial)
        val monthlyPriceText = ViewFinder.findChildViewById<TextView>(view, R.id.monthlyPriceText)
            ?: missingView(R.id.monthlyPriceText)
        val restoreText = ViewFinder.findChildViewById<TextView>(view, R.id.restoreText)
            ?: missingView(R.id.restoreText)
        ViewFinder.findChildViewById<LinearLayout>(view, R.id.subInfoContainer)
            ?: missingView(R.id.subInfoContainer)
        val termsText = ViewFinder.findChildViewById<TextView>(view, R.id.termsText)
            ?: missingView(R.id.termsText)
        val titleText = ViewFinder.findChildViewById<TextView>(view, R.id.titleText)
            ?: missingView(R.id.titleText)
        ViewFinder.findChildViewById<ConstraintLayout>(view, R.id.topInfoContainer)
            ?: missingView(R.id.topInfoContainer)

        // The layout's root must be a ConstraintLayout, or this cast throws.
        val root = view as ConstraintLayout
        binding = ActivityInappBinding(
            root, annualContainer, annualDiscountText, annualFreeTrial, annualPriceText, continueButton,
            exitImage, freeTrialText, monthlyContainer, monthlyFreeTrial, monthlyPriceText,
            restoreText, termsText, titleText
        )
        setContentView(root)

        // The first activity to reach this point creates the shared helper, and later ones reuse
        // the same instance.
        if (BillingHelper.instance == null) {
            BillingHelper.instance = BillingHelper()
        }
        billingHelper = BillingHelper.instance!!
        // Runs on every onCreate, so a recreated activity asks the helper to set up this product
        // list again.
        billingHelper.initialize(application, listOf(productId))

        // Billing connection
        billingHelper.isConnected.observe(this) { details ->
            purchaseObserver = details.firstOrNull { it.productId == productId }
        }

        // Necessities
        binding.restoreText.movementMethod = LinkMovementMethod.getInstance()
        binding.termsText.movementMethod = LinkMovementMethod.getInstance()
        binding.exitImage.setOnClickListener(ExitClickListener(this))
        // Monthly starts selected, which is the same state selectPlan(true) produces.
        binding.monthlyContainer.isSelected = true
        binding.annualContainer.isSelected = false
        binding.monthlyContainer.setOnClickListener(MonthlyClickListener(this))
        binding.annualContainer.setOnClickListener(AnnualClickListener(this))
        binding.continueButton.setOnClickListener(PurchaseClickListener(this))

        // Subscription check
        if (AdManager.isVip()) {
            showSubscribedState()
        }
        else{
            showTrialState()
        }

        // Purchase observer
        billingHelper.purchaseEvents.observe(this, PurchaseStateObserver(this))
    }

    /**
     * Sets the non-subscriber texts: the product name in white and the free-trial info in the
     * primary colour.
     */
    fun showTrialState(){
        binding.titleText.text = getString(R.string.inapp_name)
        binding.titleText.setTextColor(ColorUtils.getColor(this, R.color.white))
        binding.freeTrialText.text = getString(R.string.freetrial_info)
        binding.freeTrialText.setTextColor(ColorUtils.getColor(this, R.color.colorPrimary))
    }

    /**
     * Gives the title and info line the same subscribed colour and tells the user to check their
     * subscription.
     */
    fun showSubscribedState(){
        binding.titleText.text = getString(R.string.inapp_subscribed)
        binding.titleText.setTextColor(ColorUtils.getColor(this, R.color.inapp_title_subbed))
        binding.freeTrialText.text = getString(R.string.inapp_check_subcription)
        binding.freeTrialText.setTextColor(ColorUtils.getColor(this, R.color.inapp_title_subbed))
    }

    /**
     * Exactly one plan card is selected after each call; for example, false clears monthly and
     * selects annual.
     */
    fun selectPlan(isMonthly: Boolean){
        if (isMonthly) {
            binding.monthlyContainer.isSelected = true
            binding.annualContainer.isSelected = false
        } else {
            binding.monthlyContainer.isSelected = false
            binding.annualContainer.isSelected = true
        }
    }

    companion object
}
