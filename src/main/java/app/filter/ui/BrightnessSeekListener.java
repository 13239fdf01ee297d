/*
 * Forwards every brightness bar progress change into an Rx emitter. When a drag starts, it
 * switches the shared value label to the brightness caption. Stopping a drag does nothing.
 */
package app.filter.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import com.midarix.documentscanner.R;

import com.midarix.documentscanner.databinding.FilterBinding;

import io.reactivex.ObservableEmitter;


public final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final ObservableEmitter<Integer> progressSubject;
    public final FilterBinding binding;

    public BrightnessSeekListener(ObservableEmitter<Integer> subject, FilterBinding filterBinding) {
        this.progressSubject = subject;
        this.binding = filterBinding;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // The fromUser flag is ignored, so changes made by code are emitted just like user drags.
        this.progressSubject.onNext(i);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.binding.valueText.setText(R.string.seekbar_brightness);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
