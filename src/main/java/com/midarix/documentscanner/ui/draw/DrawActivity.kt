/*
 * Runs a drawing screen over a page image. It builds its view binding by hand, sets the page's
 * processed bitmap as the DrawView background, and lets the user pick a brush, line or eraser
 * tool, a color and a stroke width. Each tool handler sets mode first and then calls applyColor,
 * which reads mode to configure the DrawView and the width preview circle. The width panel's shown
 * or hidden state is kept in its view tag and toggled with animations. Saving runs
 * PageSaveFunction on an IO thread and reports the result to SaveObserver on the main thread.
 */
package com.midarix.documentscanner.ui.draw

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.animation.PathInterpolator
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import toast.Toaster
import com.brinevo.drawview.CircleView
import com.brinevo.drawview.DrawView
import com.brinevo.motionview.MotionView
import com.midarix.documentscanner.R
import com.midarix.documentscanner.persistence.AppDatabase
import androidx.viewbinding.ViewBindings
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.midarix.documentscanner.databinding.ActivityDrawBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.dialog.InfoDialogFragment
import app.draw.ui.ConsumeTouchListener
import app.draw.ui.EmptyDialogClickListener
import app.draw.ui.InjectableActivity
import app.draw.ui.PageSaveFunction
import app.draw.ui.SaveObserver
import app.draw.ui.StrokeWidthSeekListener

class DrawActivity : InjectableActivity() {

    lateinit var binding: ActivityDrawBinding

    lateinit var database: AppDatabase

    /**
     * Tag value that marks the width panel as shown; 0 marks it hidden, and onCreate sets 0 first.
     */
    private val shownTag = 1
    /**
     * Duration in milliseconds for both the slide and the fade of the width panel.
     */
    private val animationDuration = 500
    /**
     * Alpha given to the two tool buttons that are not selected; the selected one gets 1.
     */
    private val dimmedAlpha = 0.4f

    val viewModel by viewModels<DrawViewModel>()
    /**
     * Eraser strokes use this color at full alpha; applyColor uses it whatever color is passed in.
     */
    private val eraserColor = Color.WHITE

    //Default stroke width
    private val defaultWidth = 8

    //Current Color
    private var brushColor = Color.BLACK

    //Selected tool: 1 brush, 2 line, 3 eraser
    private var mode = 1

    /**
     * Switches to the freehand brush; mode must be set before applyColor, which picks the DrawView
     * settings from it. If the button is already selected the highlight is left alone, but the
     * color is still reapplied and the toast still shows.
     */
    fun onClickBrushButton(view: View) {
        mode = 1
        if (!view.isSelected) {
            view.isSelected = true
            view.alpha = 1f
            binding.eraseButton.isSelected = false
            binding.eraseButton.alpha = dimmedAlpha
            binding.lineButton.isSelected = false
            binding.lineButton.alpha = dimmedAlpha
        }
        this.applyColor(brushColor)
        Toaster.showToast(this, getString(R.string.brush_picked), 0)
    }

    /**
     * Switches to the eraser; brushColor is left unchanged, so choosing brush or line again
     * restores it.
     */
    fun onClickEraseButton(view: View) {
        mode = 3
        if (!view.isSelected) {
            view.isSelected = true
            view.alpha = 1f
            binding.brushButton.isSelected = false
            binding.brushButton.alpha = dimmedAlpha
            binding.lineButton.isSelected = false
            binding.lineButton.alpha = dimmedAlpha
        }
        this.applyColor(eraserColor)
        Toaster.showToast(this, getString(R.string.eraser_picked), 0)
    }

    /**
     * Switches to straight lines, which differ from the brush only in the line-mode flag that
     * applyColor sets.
     */
    fun onClickLineButton(view: View) {
        mode = 2
        if (!view.isSelected) {
            view.isSelected = true
            view.alpha = 1f
            binding.brushButton.isSelected = false
            binding.brushButton.alpha = dimmedAlpha
            binding.eraseButton.isSelected = false
            binding.eraseButton.alpha = dimmedAlpha
        }
        this.applyColor(brushColor)
        Toaster.showToast(this, getString(R.string.line_picked), 0)
    }

    /**
     * Opens a color wheel that starts at the current brushColor; cancel leaves everything
     * unchanged.
     */
    fun onClickPickColor(view: View) {
        ColorPickerDialogBuilder.with(this)
            .setTitle(R.string.select_color)
            .initialColor(brushColor)
            .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
            .density(8)
            .setPositiveButton(R.string.ok) { _, selectedColor, _ ->
                brushColor = selectedColor
                // brushColor is stored first so later tool switches reuse it; while the eraser is
                // active this call still applies white, and the new color takes effect once brush
                // or line is chosen.
                applyColor(selectedColor)
            }
            .setNegativeButton(R.string.cancel, EmptyDialogClickListener.INSTANCE)
            .build().show()

    }

    fun onClickUndo(view: View) {
        binding.drawView.undo()
    }

    /**
     * Toggles the width panel by its tag, where 0 means hidden and shownTag means shown; the cast
     * needs onCreate to have set the tag to an Int.
     */
    fun onClickWidthButton(view: View) {
       if (binding.widthContainer.tag as Int == 0) {
            binding.widthContainer.tag = shownTag

           // Slides the panel up by its own height plus 8 pixels; for example, a 120 px tall panel
           // moves to translationY -128.
           val f = (-binding.widthContainer.height - 8).toFloat()
           val animator = ObjectAnimator.ofFloat(binding.widthContainer, "translationY", f)
           // Ease-out curve for showing; hiding uses (0.4, 0, 0.2, 1), which also eases in.
           animator.interpolator = PathInterpolator(0f, 0f, 0.2f, 1f)
           animator.duration = animationDuration.toLong()

           val animator2 = ObjectAnimator.ofFloat(binding.widthContainer, "alpha", 1.0f)
           animator2.duration = animationDuration.toLong()

           val animatorSet = AnimatorSet()
           // Slide and fade run together with equal durations.
           animatorSet.play(animator).with(animator2)
           animatorSet.start()

        } else {
            // Hiding moves the panel back to its resting translation and fades it to transparent.
            binding.widthContainer.tag = 0
            val f = 0.0f
            val animator = ObjectAnimator.ofFloat(binding.widthContainer, "translationY", f)
            animator.interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)
            animator.duration = animationDuration.toLong()

            val animator2 = ObjectAnimator.ofFloat(binding.widthContainer, "alpha", 0.0f)
            animator2.duration = animationDuration.toLong()

            val animatorSet = AnimatorSet()
            animatorSet.play(animator).with(animator2)
            animatorSet.start()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Inflated without a parent; the root is cast to ConstraintLayout when the binding is
        // built.
        val view = layoutInflater.inflate(R.layout.activity_draw, null, false)
        // id of the view being looked up, reported when it is missing
        var id = R.id.bottom_bar
        // Each lookup records its id before searching, so a null result leaves id on the first
        // missing view. bottom_bar, colorButton, undoButton and widthButton are only checked for
        // presence and are not kept in the binding.
        val inflated = run bind@{
            if (ViewBindings.findChildViewById<LinearLayout>(view, id) == null) return@bind null
            id = R.id.brushButton
            val brushButton = ViewBindings.findChildViewById<ImageButton>(view, id) ?: return@bind null
            id = R.id.colorButton
            if (ViewBindings.findChildViewById<ImageButton>(view, id) == null) return@bind null
            id = R.id.drawView
            val drawView = ViewBindings.findChildViewById<DrawView>(view, id) ?: return@bind null
            id = R.id.eraseButton
            val eraseButton = ViewBindings.findChildViewById<ImageButton>(view, id) ?: return@bind null
            id = R.id.lineButton
            val lineButton = ViewBindings.findChildViewById<ImageButton>(view, id) ?: return@bind null
            id = R.id.motionView
            val motionView = ViewBindings.findChildViewById<MotionView>(view, id) ?: return@bind null
            id = R.id.undoButton
            if (ViewBindings.findChildViewById<ImageButton>(view, id) == null) return@bind null
            id = R.id.widthBar
            val widthBar = ViewBindings.findChildViewById<SeekBar>(view, id) ?: return@bind null
            id = R.id.widthButton
            if (ViewBindings.findChildViewById<ImageButton>(view, id) == null) return@bind null
            id = R.id.widthCircle
            val widthCircle = ViewBindings.findChildViewById<CircleView>(view, id) ?: return@bind null
            id = R.id.widthContainer
            val widthContainer = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            ActivityDrawBinding(
                view as ConstraintLayout,
                brushButton,
                drawView,
                eraseButton,
                lineButton,
                motionView,
                widthBar,
                widthCircle,
                widthContainer
            )
        }
        // For example, if lineButton is absent, id still holds R.id.lineButton and the message
        // names that resource.
        if (inflated == null) {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = inflated
        setContentView(binding.root)
        database = AppDatabase.getInstance(applicationContext)

        // The bitmap lives in the view model, so after a recreation such as a rotation the page is
        // reused rather than decoded again.
        if (viewModel.bitmap == null) {
            val path = viewModel.currentPage.getProcessedPath(viewModel.app)
            viewModel.bitmap = BitmapFactory.decodeFile(path ?: "")
        }

        binding.drawView.setBackground(viewModel.bitmap!!)

        // Slider and preview circle start at the same default width, so they agree before the
        // first seek.
        binding.widthBar.progress = defaultWidth
        binding.widthBar.setOnSeekBarChangeListener(StrokeWidthSeekListener(binding))
        binding.widthCircle.setCircleRadius(defaultWidth)

        // Marks the width panel hidden, which onClickWidthButton relies on.
        binding.widthContainer.tag = 0
        binding.widthContainer.setOnTouchListener(ConsumeTouchListener.INSTANCE)
    }

    /**
     * Returning true lets the inflated menu be shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_draw_menu, menu)
        super.onCreateOptionsMenu(menu)
        return true
    }

    /**
     * Save and info act only while resumed is true, but both still return true to mark the item
     * handled; unknown items return false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save -> {
                if (resumed) {
                    val context = applicationContext
                    val page = viewModel.currentPage
                    val doc = viewModel.currentDoc

                    // The page passes through PageSaveFunction on an IO thread, and its result
                    // reaches SaveObserver on the main thread.
                    Observable.just<Any>(page)
                        .subscribeOn(Schedulers.io())
                        .map(
                            PageSaveFunction(
                                this,
                                context,
                                page,
                                doc
                            )
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SaveObserver(this))
                }
                return true
            }
            R.id.action_info -> {
                if (resumed) {
                    val dialog = InfoDialogFragment()
                    val manager: FragmentManager = supportFragmentManager
                    dialog.show(manager, null)
                }
                return true
            }
            // The Up button finishes the activity, as back does.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return false
        }
    }

    /**
     * Configures DrawView and the width preview from mode. For example, in brush mode
     * applyColor(0x80FF0000) sets that color with alpha 128 and turns line mode off, while in
     * eraser mode any argument gives opaque white.
     */
    private fun applyColor(i: Int) {
        when (mode) {
            1 -> {
                binding.drawView.setColor(i)
                binding.drawView.setAlpha255(Color.alpha(i))
                binding.drawView.setLineMode(false)
            }
            2 -> {
                binding.drawView.setColor(i)
                binding.drawView.setAlpha255(Color.alpha(i))
                binding.drawView.setLineMode(true)
            }
            else -> { // eraser
                binding.drawView.setColor(eraserColor)
                binding.drawView.setAlpha255(255)
                binding.drawView.setLineMode(false)
                binding.widthCircle.setColor(eraserColor)
                // Returns early so the preview keeps the eraser color instead of i.
                return
            }
        }
        binding.widthCircle.setColor(i)
    }

    /**
     * Finishes directly without calling super.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Keys of the document and page extras, which DrawViewModel reads back from its
     * SavedStateHandle.
     */
    companion object {
        const val EXTRA_DOCUMENT = "current_doc"
        const val EXTRA_PHOTO = "current_page"
    }
}
