/*
 * Rx Action that detaches whatever change listener the contrast bar has, so the bar's later
 * progress changes are no longer pushed into any emitter.
 */
package app.filter.ui;

import android.widget.SeekBar;


import com.midarix.documentscanner.databinding.FilterBinding;

import io.reactivex.functions.Action;


public final class ClearContrastSeekRunnable implements Action {
    public final FilterBinding binding;

    public ClearContrastSeekRunnable(FilterBinding filterBinding) {
        this.binding = filterBinding;
    }

    @Override
    public final void run() {
        FilterBinding filterBinding = this.binding;
        filterBinding.contrastBar.setOnSeekBarChangeListener(null);
    }
}
