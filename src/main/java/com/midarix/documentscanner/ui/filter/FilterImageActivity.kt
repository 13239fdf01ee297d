/*
 * Shows a scanned page with live brightness and contrast adjustment and a horizontal strip of
 * filter previews, and hands rotation and saving to FilterImageViewModel. onCreate inflates the
 * layout, builds the binding by hand, attaches the preview adapter with a PreviewListener, queues
 * FilterSetupRunnable on the image view, then starts loading the "enter" ad. Rotation and the
 * complete action run as coroutines in the view model's scope, so they are not cancelled by a
 * configuration change of the activity. The contrast and brightness matrix used for the live
 * preview is the same one the view model rebuilds when the page is saved, so what is seen matches
 * what is written.
 */
package com.midarix.documentscanner.ui.filter

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.FilterPreviewAdapter
import ad.manager.AdManager
import app.dialog.ScanAction
import app.filter.ui.FilterDialogCallback
import app.filter.ui.FilterSetupRunnable
import app.filter.ui.HiltFilterActivity
import app.filter.ui.SaveBitmapCoroutine
import listeners.PreviewListener
import app.rate.RateUtils
import io.reactivex.disposables.CompositeDisposable
import com.midarix.documentscanner.R
import com.midarix.documentscanner.databinding.FilterBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FilterImageActivity : HiltFilterActivity() {
    /**
     * Created with an empty list; onCreate sets its listener and then gives this same instance to
     * the preview recycler.
     */
    @JvmField val adapter = FilterPreviewAdapter(ArrayList())
    lateinit var binding: FilterBinding
    val viewModel: FilterImageViewModel by viewModels()
    @JvmField val filterPreviewSize = 150
    private val debounceDelay = 300L
    @JvmField val defaultFilterMode = 1
    /**
     * With brightnessMax this bounds a seek bar range 400 wide, whose midpoint initSeekBars maps
     * to zero brightness.
     */
    @JvmField val brightnessMin = -200f
    private val brightnessMax = 200f
    /**
     * The contrast bar runs 0 to 100 and starts at 50, while the filter itself starts at
     * defaultContrast 1, the identity scale.
     */
    private val contrastMax = 100f
    private val defaultContrast = 1f
    @JvmField val contrastStep = .2f

    /**
     * Holds Rx subscriptions for the activity's lifetime and is disposed in onDestroy.
     */
    @JvmField var disposable = CompositeDisposable()

    // The names BottomPanelToggle reads these by.
    val expandedTag get() = defaultFilterMode
    /**
     * Returns debounceDelay, the 300 value, under a second name; dimAlpha likewise returns
     * contrastStep, 0.2.
     */
    val animDuration get() = debounceDelay
    val dimAlpha get() = contrastStep

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Inflated with no parent; the root is attached by setContentView below.
        val rootView = layoutInflater.inflate(R.layout.activity_filter_image, null, false)
        // Fails with the resource name of the first view the layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        // Each lookup must succeed: the elvis to missingView turns an absent view into an
        // exception naming its resource, so onCreate never continues with a partial binding.
        val brightnessBar = rootView.findViewById<SeekBar>(R.id.brightnessBar) ?: missingView(R.id.brightnessBar)
        val contrastBar = rootView.findViewById<SeekBar>(R.id.contrastBar) ?: missingView(R.id.contrastBar)
        val imageView = rootView.findViewById<ImageView>(R.id.imageView) ?: missingView(R.id.imageView)
        val previewRecycler =
            rootView.findViewById<RecyclerView>(R.id.preview_recycler) ?: missingView(R.id.preview_recycler)
        val recyclerContainer =
            rootView.findViewById<LinearLayout>(R.id.recycler_container) ?: missingView(R.id.recycler_container)
        val seekBarContainer =
            rootView.findViewById<LinearLayout>(R.id.seekBarContainer) ?: missingView(R.id.seekBarContainer)
        val seekBarDownButton =
            rootView.findViewById<ImageButton>(R.id.seekBarDownButton) ?: missingView(R.id.seekBarDownButton)
        val seekBarUpButton =
            rootView.findViewById<ImageButton>(R.id.seekBarUpButton) ?: missingView(R.id.seekBarUpButton)
        val seekbarResetButton =
            rootView.findViewById<ImageButton>(R.id.seekbarResetButton) ?: missingView(R.id.seekbarResetButton)
        val valueText = rootView.findViewById<TextView>(R.id.valueText) ?: missingView(R.id.valueText)
        // The cast requires the layout's root to be a ConstraintLayout, and the arguments must
        // follow the order of FilterBinding's constructor parameters.
        binding = FilterBinding(
            rootView as ConstraintLayout, brightnessBar, contrastBar, imageView, previewRecycler,
            recyclerContainer, seekBarContainer, seekBarDownButton, seekBarUpButton, seekbarResetButton, valueText
        )
        setContentView(binding.root)

        adapter.setFilterListener(PreviewListener(this))
        binding.previewRecycler.apply {
            // Fixed size lets the recycler skip measuring itself again when its items change.
            setHasFixedSize(true)
            layoutManager =
                LinearLayoutManager(this@FilterImageActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@FilterImageActivity.adapter
        }
        // Posted rather than run directly, so FilterSetupRunnable runs only after onCreate returns
        // and the image view is attached to the window.
        binding.imageView.post(FilterSetupRunnable(this))

        // Requests the ad under the same "enter" key that checkEntryState later shows from cache.
        AdManager.getInstance().loadAd("enter", null)
    }

    override fun onDestroy() {
        // Guarded so dispose is not attempted again on a container that is already disposed.
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
        // Counted on each destroy of this activity, before the superclass tears it down.
        RateUtils.incrementActionCount()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        // Inflates the menu whose rotate-left and complete items onOptionsItemSelected handles;
        // returning true lets the menu be shown.
        inflater.inflate(R.menu.activity_process_image_menu, menu)
        super.onCreateOptionsMenu(menu)
        return true
    }


    companion object {
        /**
         * The three zoom-scan actions close the screen at once without an ad; every other scan
         * action shows the cached "enter" ad and continues through FilterDialogCallback.
         */
        fun checkEntryState(filterImageActivity: FilterImageActivity) {
            when (filterImageActivity.viewModel.scanAction) {
                ScanAction.NEW_IMG_ZOOM_SCAN,
                ScanAction.EDIT_BY_NEW_SCAN_ZOOM_SCAN,
                ScanAction.EDIT_BY_RETAKE_ZOOM_SCAN -> {
                    filterImageActivity.finish()
                }

                else -> {
                    AdManager.getInstance().showCachedAd(
                        filterImageActivity,
                        "enter",
                        FilterDialogCallback(filterImageActivity)
                    )
                }
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_rotate_left -> {
                // Each press subtracts 90 from the stored angle without wrapping, so three presses
                // from 0 give -270, which buildFilteredBitmap later passes to rotateBitmap as an
                // Int.
                viewModel.viewModelScope.launch {
                    // Rotate the preview a quarter turn to the left
                    viewModel.rotationFlow.value = viewModel.rotationFlow.value - 90f
                }
            }

            R.id.action_complete -> {
                // A failure while saving reaches saveBitmapExceptionHandler, which emits
                // UiState.ExceptionHandled.
                // SaveBitmapCoroutine saves by the scan action.
                viewModel.viewModelScope.launch(viewModel.saveBitmapExceptionHandler) {
                    SaveBitmapCoroutine(viewModel)
                }
            }
        }
        // Every item, handled here or not, still returns the superclass result.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Scales R, G and B by contrast and adds brightness to each, leaving alpha as it is; Android
     * clamps each result to 0..255, so with contrast 1.2 and brightness 20 a channel of 100
     * becomes 140 and one of 250 becomes 255.
     */
    fun createColorFilter(contrast: Float, brightness: Float): ColorMatrixColorFilter {
        return ColorMatrixColorFilter(
            ColorMatrix(
                floatArrayOf(
                    contrast, 0f, 0f, 0f, brightness,
                    0f, contrast, 0f, 0f, brightness,
                    0f, 0f, contrast, 0f, brightness,
                    0f, 0f, 0f, 1f, 0f,
                )
            )
        )
    }

    fun initSeekBars() {
        // The 0f terms make zero the minimum: the contrast bar gets max 100 and starts at progress
        // 50.
        binding.contrastBar.max = (contrastMax - 0f).toInt()
        binding.contrastBar.progress = ((contrastMax - 0f) * 0.5).toInt()

        // The range is 200 - (-200) = 400 and the start is 0 - (-200) = 200.
        binding.brightnessBar.max = (brightnessMax - brightnessMin).toInt()
        binding.brightnessBar.progress = ((0f - brightnessMin).toInt())  // equals 0 brightness

        // Initialize flows & view
        viewModel.setContrast(defaultContrast)
        viewModel.setBrightness(0f)
        binding.imageView.colorFilter = createColorFilter(defaultContrast, 0f)
    }
}
