package app.filter.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import com.midarix.documentscanner.R;

import databinding.FilterBinding;

import ee.d_2;

import app.core.s_2;

/**
 * Forwards every brightness progress change into progressSubject and shows the brightness label
 * while dragging.
 */
public final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final d_2<Integer> progressSubject;
    public final FilterBinding binding;

    public BrightnessSeekListener(d_2<Integer> subject, FilterBinding filterBinding) {
        this.progressSubject = subject;
        this.binding = filterBinding;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        s_2.f(seekBar, "seekBar");
        // The fromUser flag is ignored, so programmatic setProgress changes are emitted too.
        this.progressSubject.b(i);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        s_2.f(seekBar, "seekBar");
        ((TextView) this.binding.label).setText(R.string.seekbar_brightness);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        s_2.f(seekBar, "seekBar");
    }
}
