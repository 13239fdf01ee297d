/*
 * Receives each debounced brightness value from the seek bar stream, moves the bar to it, stores
 * the shifted value in the view model and tints the preview image with a colour filter that
 * combines the stored contrast with the new brightness.
 */
package app.filter.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.midarix.documentscanner.ui.filter.FilterImageActivity;

import com.midarix.documentscanner.databinding.FilterBinding;

import io.reactivex.functions.Consumer;

/**
 * Maps brightness seek bar progress, shifted by the activity's brightnessMin, to the value stored
 * through setBrightness.
 */
public final class BrightnessBarConsumer implements Consumer<Integer> {
    public final FilterBinding binding;
    public final FilterImageActivity activity;

    public BrightnessBarConsumer(FilterBinding filterBinding, FilterImageActivity filterImageActivity) {
        this.binding = filterBinding;
        this.activity = filterImageActivity;
    }

    @Override
    public final void accept(Integer num) {
        FilterBinding filterBinding = this.binding;
        FilterImageActivity filterImageActivity = this.activity;
        ProgressBar seekBar = filterBinding.brightnessBar;
        seekBar.setProgress(num.intValue());
        // Example: if brightnessMin were -100, progress 130 would store a brightness of 30.0.
        float f = num.intValue() + filterImageActivity.brightnessMin;
        filterImageActivity.getViewModel().setBrightness(f);
        filterBinding.imageView.setColorFilter(filterImageActivity.createColorFilter(filterImageActivity.getViewModel().getContrast(), f));
    }
}
