package app.filter.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.midarix.documentscanner.ui.filter.FilterImageActivity;

import databinding.FilterBinding;

import ie.b_2;

import app.core.s_2;

/**
 * Maps contrast seek bar progress, shifted by the activity's brightnessOffset, to the value stored
 * through setBrightness.
 */
public final class ContrastProgressConsumer implements b_2 {
    public final FilterBinding binding;
    public final FilterImageActivity activity;

    public ContrastProgressConsumer(FilterBinding filterBinding, FilterImageActivity filterImageActivity) {
        this.binding = filterBinding;
        this.activity = filterImageActivity;
    }

    @Override
    public final void a(Object obj) {
        FilterBinding filterBinding = this.binding;
        FilterImageActivity filterImageActivity = this.activity;
        Integer num = (Integer) obj;
        FilterImageActivity.Companion companion = FilterImageActivity.Companion;
        s_2.f(filterBinding, "$this_apply");
        s_2.f(filterImageActivity, "this$0");
        ProgressBar seekBar = (SeekBar) filterBinding.contrastSeekBar;
        s_2.e(num, "progress");
        seekBar.setProgress(num.intValue());
        // The mapping is linear with no neutral point. For example, progress 30 with an offset of
        // -50 gives -20.0.
        float f = num.intValue() + filterImageActivity.brightnessOffset;
        // The filter takes this value directly and reads contrast back from the view model.
        filterImageActivity.getViewModel().setBrightness(f);
        ((ImageView) filterBinding.previewImage).setColorFilter(filterImageActivity.createColorFilter(filterImageActivity.getViewModel().contrast, f));
    }
}
