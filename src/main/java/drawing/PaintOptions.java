/*
 * Holds a stroke's color, width and alpha as a value type, with equality, hashing and text form
 * all built from these three fields.
 */
package drawing;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PaintOptions implements Serializable {
    public int color;
    public float strokeWidth;
    public int alpha;

    // Ignores its arguments and sets the defaults: opaque black, width 8, full alpha.
    public PaintOptions(int colorArg, float strokeWidthArg, int alphaArg, int defaultsMask, DefaultConstructorMarker marker) {
        color = -16777216;
        strokeWidth = 8.0f;
        alpha = 255;
    }

    @Override
    public final String toString() {
        // For the defaults this prints PaintOptions(color=-16777216, strokeWidth=8.0, alpha=255).
        return new StringBuilder().append("PaintOptions(color=").append(color).append(", strokeWidth=").append(strokeWidth).append(", alpha=").append(alpha).append(')').toString();
    }

    public PaintOptions() {
        this(0, 0.0F, 0, 7, null);
    }
    public PaintOptions(int color, float strokeWidth, int alpha) {
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.alpha = alpha;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PaintOptions) {
            PaintOptions PaintOptions = (PaintOptions) obj;
            if (color != PaintOptions.color) {
                return false;
            }
            // Float.compare is used instead of ==, so two NaN widths count as equal and 0.0
            // differs from -0.0, matching floatToIntBits in hashCode.
            if (Float.compare(strokeWidth, PaintOptions.strokeWidth) != 0) {
                return false;
            }
            return alpha == PaintOptions.alpha;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in the same order that equals compares them, so
        // equal options always hash alike.
        return (((color * 31) + Float.floatToIntBits(strokeWidth)) * 31) + alpha;
    }
}
