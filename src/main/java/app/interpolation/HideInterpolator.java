package app.interpolation;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * The easing the filter panel slides and fades with: fast out, slow in.
 */
public final class HideInterpolator extends FastOutSlowInInterpolator {
}
