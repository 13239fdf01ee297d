package app.interpolation;

import android.view.animation.Interpolator;

/**
 * Interpolator that maps its input through an evenly spaced table of values.
 */
public abstract class LookupTableInterpolator implements Interpolator {
    public final float[] mValues;
    public final float mStepSize;

    public LookupTableInterpolator(float[] values) {
        mValues = values;
        // Step between table entries is 1/(n-1); five values give 0.25. The table needs at least
        // two values.
        mStepSize = 1f / (mValues.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        //控制范围小于 0反0 大于1反1
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // Calculate index - We use min with length - 2 to avoid IndexOutOfBoundsException when
        // we lerp (linearly interpolate) in the return statement
        int position = Math.min((int) (input * (mValues.length - 1)), mValues.length - 2);
        // Calculate values to account for small offsets as the lookup table has discrete values
        float quantized = position * mStepSize;
        float diff = input - quantized;
        // Fraction of the way into the current step. Example with five values: input 0.3 gives
        // position 1, quantized 0.25, weight 0.2.
        float weight = diff / mStepSize;
        // Linearly interpolate between the table values
        return mValues[position] + weight * (mValues[position + 1] - mValues[position]);
    }

}
