/*
 * Lets the user draw over a stored page image with a brush, a straight-line tool or a white
 * eraser, then save the result. The page is not passed in the Intent; onCreate reads it from
 * AppDatabase.currentPage, so that must be set before start is called. The tool handlers set
 * drawMode first and then call applyColor, which configures drawView and widthCircle based on that
 * mode. A hidden width panel is toggled by onClickWidthButton, which uses the container's tag as
 * its shown or hidden flag. Save runs SaveFunction on an IO thread and hands the result to
 * SaveConsumer on the main thread.
 */
package com.midarix.documentscanner

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar

import com.docscanner.app.BaseActivity
import com.docscanner.app.SaveConsumer
import com.docscanner.app.SaveFunction
import com.docscanner.app.WidthSeekListener
import com.docscanner.app.WidthTouchListener
import com.docscanner.app.data.BitmapPage
import com.docscanner.app.mode.DrawMode
import com.docscanner.app.ui.BottomSheetFragment
import com.docscanner.app.utils.view.message.MessageHelper
import com.drawing.paths.MyPath
import com.drawing.paths.PaintOptions
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerClickListener
import com.flask.colorpicker.builder.ColorPickerDialogBuilder

import com.brinevo.drawview.CircleView
import com.brinevo.drawview.DrawView
import com.brinevo.motionview.MotionView
import com.midarix.documentscanner.persistence.AppDatabase

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DrawActivity : BaseActivity() {

    /**
     * Last color picked for the brush and line tools; eraser mode ignores it and paints white, but
     * keeps it so switching back restores it.
     */
    var brushColor: Int = Color.BLACK
    /**
     * Read by applyColor to choose how drawView is configured, so every handler assigns it before
     * calling applyColor.
     */
    var drawMode: DrawMode = DrawMode.BRUSH

    lateinit var database: AppDatabase
    lateinit var storage: BitmapPage
    lateinit var widthContainer: LinearLayout
    lateinit var widthBar: SeekBar
    lateinit var widthCircle: CircleView
    lateinit var drawView: DrawView
    lateinit var brushButton: ImageButton
    lateinit var eraseButton: ImageButton
    lateinit var lineButton: ImageButton
    lateinit var motionView: MotionView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_draw)

        database = AppDatabase.getInstance(applicationContext)
        storage = AppDatabase.currentPage
        val image = BitmapFactory.decodeFile(storage.getImagePath(this))

        drawView = findViewById(R.id.drawView)
        drawView.setBackground(image)

        widthBar = findViewById(R.id.widthBar)
        // The bar and the preview circle both start at 8, so the initial width and its preview
        // match.
        widthBar.progress = 8
        widthBar.setOnSeekBarChangeListener(WidthSeekListener(this))

        widthCircle = findViewById(R.id.widthCircle)
        widthCircle.setCircleRadius(8f)

        widthContainer = findViewById(R.id.widthContainer)
        // 0 means the width panel is hidden and 1 means it is shown; onClickWidthButton reads and
        // flips this flag.
        widthContainer.tag = 0
        widthContainer.setOnTouchListener(WidthTouchListener(this))

        brushButton = findViewById(R.id.brushButton)
        eraseButton = findViewById(R.id.eraseButton)
        lineButton = findViewById(R.id.lineButton)

        motionView = findViewById(R.id.motionView)
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * Choosing OK stores the color and applies it to the current tool; in eraser mode the stored
     * color changes but drawing stays white. Cancel does nothing.
     */
    fun onClickPickColor(view: View) {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle(R.string.select_color)
                .initialColor(brushColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(8)
                .setPositiveButton(R.string.ok, object : ColorPickerClickListener {
                    override fun onClick(dialog: DialogInterface?, selectedColor: Int, allColors: Array<out Int>?) {
                        brushColor = selectedColor
                        applyColor(selectedColor)
                    }
                })
                .setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {}
                })
                .build()
                .show()
    }

    /**
     * With no paths but a non-empty lastPaths, restores a copy of lastPaths and empties it.
     * Otherwise removes the most recently added path and its paint (LinkedHashMap keeps insertion
     * order) and keeps that pair in undonePaths. With both maps empty it returns without
     * redrawing.
     */
    fun onClickUndo(view: View) {
        when {
            drawView.paths.isEmpty() && drawView.lastPaths.isNotEmpty() -> {
                @Suppress("UNCHECKED_CAST")
                drawView.paths = drawView.lastPaths.clone() as LinkedHashMap<MyPath, PaintOptions>
                drawView.lastPaths.clear()
            }
            drawView.paths.isNotEmpty() -> {
                val movement = drawView.paths.values.lastOrNull()
                val down = drawView.paths.keys.lastOrNull()

                drawView.paths.remove(down)
                if (movement != null && down != null) {
                    drawView.undonePaths[down] = movement
                }
            }
            else -> return
        }

        drawView.invalidate()
    }

    /**
     * The tapped button is shown at full alpha and the other two at 0.4; if it is already
     * selected, only the mode and color are reapplied.
     */
    fun onClickBrushButton(view: View) {
        drawMode = DrawMode.BRUSH

        if (!view.isSelected) {
            view.isSelected = true
            view.alpha = 1f

            eraseButton.isSelected = false
            eraseButton.alpha = 0.4f
            lineButton.isSelected = false
            lineButton.alpha = 0.4f
        }

        applyColor(brushColor)

        MessageHelper.show(R.string.brush_picked)
    }

    fun onClickEraseButton(view: View) {
        drawMode = DrawMode.ERASER

        if (!view.isSelected) {
            view.isSelected = true
            view.alpha = 1f

            brushButton.isSelected = false
            brushButton.alpha = 0.4f
            lineButton.isSelected = false
            lineButton.alpha = 0.4f
        }

        // The color is white, so the drawn lines will look like they erase the background image.
        applyColor(Color.WHITE)

        MessageHelper.show(R.string.eraser_picked)
    }

    fun onClickLineButton(view: View) {
        drawMode = DrawMode.LINE

        if (!view.isSelected) {
            view.isSelected = true
            view.alpha = 1f

            brushButton.isSelected = false
            brushButton.alpha = 0.4f
            eraseButton.isSelected = false
            eraseButton.alpha = 0.4f
        }

        applyColor(brushColor)

        MessageHelper.show(R.string.line_picked)
    }

    fun onClickWidthButton(view: View) {
        // Shows or hides the panel from the tag flag. Both directions run a 500 ms slide and fade
        // together.
        if (widthContainer.tag as Int == 0) { // GONE
            widthContainer.tag = 1

            // Lifts the panel by its own height plus 8 px, so a 120 px panel moves to translationY
            // -128; hiding moves it back to 0.
            val translationY = -widthContainer.height - 8f
            val transOne = ObjectAnimator.ofFloat(widthContainer, "translationY", translationY)
            transOne.interpolator = b.m.a.a.c_2()
            transOne.duration = 500

            val fadeIn = ObjectAnimator.ofFloat(widthContainer, "alpha", 1f)
            fadeIn.duration = 500

            val set = AnimatorSet()
            set.play(transOne).with(fadeIn)
            set.start()
        } else {
            widthContainer.tag = 0

            val transOne = ObjectAnimator.ofFloat(widthContainer, "translationY", 0f)
            transOne.interpolator = b.m.a.a.b_2()
            transOne.duration = 500

            val fadeOut = ObjectAnimator.ofFloat(widthContainer, "alpha", 0f)
            fadeOut.duration = 500


            val set = AnimatorSet()
            set.play(transOne).with(fadeOut)
            set.start()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_draw_menu, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_save -> {
                // While actions are disabled, the tap is consumed and ignored.
                if (!actionsEnabled) return true

                // Observable.just starts with the current page, SaveFunction runs on the IO
                // scheduler, and SaveConsumer gets its result on the main thread. Errors are only
                // printed.
                Observable.just(storage)
                        .subscribeOn(Schedulers.io())
                        .map(SaveFunction(this, applicationContext))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SaveConsumer(this), Consumer<Throwable> { it.printStackTrace() })

                true
            }
            R.id.action_info -> {
                if (!actionsEnabled) return true

                BottomSheetFragment().show(supportFragmentManager, null)

                true
            }
            else -> false
        }
    }

    /**
     * Brush and line use the given color with its own alpha, so 0x80FF0000 draws red at alpha 128.
     * Line mode also turns on straight-line drawing.
     */
    fun applyColor(color: Int) {
        when (drawMode) {
            DrawMode.BRUSH -> {
                drawView.setColor(color)
                drawView.setAlpha255(Color.alpha(color))
                drawView.setLineMode(false)
            }
            // The eraser ignores the argument and forces opaque white. It returns early so the
            // final setColor does not tint the preview circle with the passed color.
            DrawMode.ERASER -> {
                drawView.setColor(Color.WHITE)
                drawView.setAlpha255(255)
                drawView.setLineMode(false)

                widthCircle.setColor(Color.WHITE)

                return
            }
            DrawMode.LINE -> {
                drawView.setColor(color)
                drawView.setAlpha255(Color.alpha(color))
                drawView.setLineMode(true)
            }
        }

        widthCircle.setColor(color)
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, DrawActivity::class.java))
    }
}
