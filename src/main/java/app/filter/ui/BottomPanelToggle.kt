/*
 * Animates the filter panel between an expanded and a collapsed position when clicked. The panel's
 * tag holds the state: 0 means collapsed, and any other value means expanded. Each click flips the
 * tag first and then starts three animations together: a slide, a fade on the collapsed button and
 * a fade on the expanded button.
 */
package app.filter.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.midarix.documentscanner.ui.filter.FilterImageActivity
import com.midarix.documentscanner.databinding.FilterBinding
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * Slides the filter panel up or down and fades its buttons.
 * A panel tag of 0 means the panel is collapsed.
 */
class BottomPanelToggle(
    private val binding: FilterBinding,
    private val activity: FilterImageActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The tag is read as a non-null Int. activity.expandedTag must differ from 0, or the next
        // click would expand the panel again instead of collapsing it.
        if (binding.filterPanel.tag as Int == 0) {
            with(activity.binding) {
                filterPanel.tag = activity.expandedTag
                // A single-value ofFloat starts from the current property value. A click during a
                // running animation therefore reverses smoothly from wherever the panel is.
                val gy = ObjectAnimator.ofFloat(filterPanel, "translationY", 0f)
                gy.setInterpolator(FastOutSlowInInterpolator())
                gy.duration = activity.animDuration
                val ih = ObjectAnimator.ofFloat(collapsedButton, "alpha", activity.dimAlpha)
                ih.duration = activity.animDuration
                val hi = ObjectAnimator.ofFloat(expandedButton, "alpha", 1f)
                hi.duration = activity.animDuration

                val animatorSet = AnimatorSet()
                // Only the slide uses the fast-out-slow-in curve. The two fades keep the
                // animator's default interpolator.
                animatorSet.play(gy).with(ih).with(hi)
                animatorSet.start()
            }
        } else {
            with(activity.binding) {
                filterPanel.tag = 0
                // The panel is pushed down so that only a strip as tall as the collapsed button
                // stays visible. For example, a 600 px panel with a 120 px button moves down 480
                // px.
                val gy = ObjectAnimator.ofFloat(filterPanel, "translationY",
                    (filterPanel.height - collapsedButton.height).toFloat())
                gy.setInterpolator(FastOutSlowInInterpolator())
                gy.duration = activity.animDuration
                val ih = ObjectAnimator.ofFloat(collapsedButton, "alpha", 1f)
                ih.duration = activity.animDuration
                val hi = ObjectAnimator.ofFloat(expandedButton, "alpha", activity.dimAlpha)
                hi.duration = activity.animDuration

                val animatorSet = AnimatorSet()
                animatorSet.play(gy).with(ih).with(hi)
                animatorSet.start()
            }
        }
    }
}
