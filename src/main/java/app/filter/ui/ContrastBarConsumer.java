/*
 * Receives each debounced contrast value on the main thread and moves the contrast bar to it. It
 * turns the value into a factor saved through the view model, then tints the preview with that
 * factor and the stored brightness.
 */
package app.filter.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.midarix.documentscanner.ui.filter.FilterImageActivity;

import com.midarix.documentscanner.databinding.FilterBinding;

import io.reactivex.functions.Consumer;

/**
 * Maps contrast seek bar progress to a factor that is stored through setContrast. baseProgress
 * maps to exactly 1.0.
 */
public final class ContrastBarConsumer implements Consumer<Integer> {

    public final FilterBinding binding;
    public final int baseProgress;
    public final FilterImageActivity activity;


    public ContrastBarConsumer(FilterBinding filterBinding, int i, FilterImageActivity filterImageActivity) {
        this.binding = filterBinding;
        this.baseProgress = i;
        this.activity = filterImageActivity;
    }

    @Override
    public final void accept(Integer num) {
        FilterBinding filterBinding = this.binding;
        int i = this.baseProgress;
        FilterImageActivity filterImageActivity = this.activity;
        ProgressBar seekBar = filterBinding.contrastBar;
        seekBar.setProgress(num.intValue());
        // Example with baseProgress 50: progress 60 gives offset 10, times 0.1 is 1.0, so the
        // factor is 2.0. Progress 0 gives offset -50, times 0.02 is -1.0, so the factor is 0.0.
        // Progress 50 skips both branches and stays at 1.0.
        int intValue = num.intValue() - i;
        float f = intValue;
        // Offsets above the base progress are scaled more strongly than those below it
        if (f > 0.0f) {
            f *= 0.1f;
        } else if (f < 0.0f) {
            f *= 0.02f;
        }
        float f2 = f + 1.0f;
        filterImageActivity.getViewModel().setContrast(f2);
        filterBinding.imageView.setColorFilter(filterImageActivity.createColorFilter(f2, filterImageActivity.getViewModel().getBrightness()));
    }
}
