package app.filter.ui;

import android.widget.SeekBar;

import com.midarix.documentscanner.ui.filter.FilterImageActivity;

import databinding.FilterBinding;

import ie.a_2;

import app.core.s_2;

/**
 * Detaches the contrast seek bar listener, so later progress changes stop reaching its subject.
 */
public final class ClearContrastSeekRunnable implements a_2 {
    public final FilterBinding binding;

    public ClearContrastSeekRunnable(FilterBinding filterBinding) {
        this.binding = filterBinding;
    }

    /**
     * Setting a null listener removes any current one. Running this again changes nothing.
     */
    @Override
    public final void run() {
        FilterBinding filterBinding = this.binding;
        FilterImageActivity.Companion companion = FilterImageActivity.Companion;
        s_2.f(filterBinding, "$this_apply");
        ((SeekBar) filterBinding.contrastSeekBar).setOnSeekBarChangeListener(null);
    }
}
