/*
 * Shows a horizontal row of four flash-choice containers, inflated from flash_options_view, that
 * behaves as a single-selection group. A click maps the container to mode 0 off, 1 on, 2 auto or 3
 * torch, notifies optionClickListener, and leaves only that container selected. setSetFlashOption
 * restores the selection from a stored mode without notifying anyone.
 */
package com.midarix.documentscanner.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.midarix.documentscanner.R

class FlashOptionsView : LinearLayout, View.OnClickListener {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.flash_options_view, this, true)

        flashOnContainer = findViewById(R.id.flashOnContainer)
        flashOnContainer.setOnClickListener(this)
        flashOffContainer = findViewById(R.id.flashOffContainer)
        flashOffContainer.setOnClickListener(this)
        flashAutoContainer = findViewById(R.id.flashAutoContainer)
        flashAutoContainer.setOnClickListener(this)
        torchContainer = findViewById(R.id.torchContainer)
        torchContainer.setOnClickListener(this)

        optionsList.add(flashOnContainer)
        optionsList.add(flashOffContainer)
        optionsList.add(flashAutoContainer)
        optionsList.add(torchContainer)

        // Off is preselected without notifying the listener, which matches the initial mode of 0.
        flashOffContainer.isSelected = true
        setOrientation(LinearLayout.HORIZONTAL)
    }

    var optionClickListener: FlashOptionsView.OptionClickListener? = null
    var mode: Int = 0
    val optionsList: MutableList<ViewGroup> = ArrayList()
    var flashOnContainer: ViewGroup
    var flashOffContainer: ViewGroup
    var flashAutoContainer: ViewGroup
    var torchContainer: ViewGroup


    /**
     * The listener is called before the selection is updated. Any id not matched falls back to
     * mode 0.
     */
    override fun onClick(view: View) {
        val viewId = view.id
        // Modes: 0 off, 1 on, 2 auto, 3 torch
        mode = when (view.id) {
            R.id.flashOnContainer -> 1
            R.id.flashAutoContainer -> 2
            R.id.torchContainer -> 3
            else -> 0
        }
        optionClickListener?.onOptionClick(mode)
        view.isSelected = true
        optionsList.filter {
            it.id != viewId
        }.forEach {
            it.isSelected = false
        }
    }

    /**
     * Sets only the selected state and leaves mode and the listener untouched. For example, 2
     * selects flashAutoContainer and clears the other three. Values outside 1 to 3 select off.
     */
    fun setSetFlashOption(flashOption: Int) {
        val viewId = when (flashOption) {
            1 -> R.id.flashOnContainer
            2 -> R.id.flashAutoContainer
            3 -> R.id.torchContainer
            else -> R.id.flashOffContainer
        }

        optionsList.forEach {
            it.isSelected = (it.id == viewId)
        }
    }

    fun interface OptionClickListener {
        fun onOptionClick(option: Int)
    }
}
