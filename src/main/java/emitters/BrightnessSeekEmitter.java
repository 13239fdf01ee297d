/*
 * Turns the brightness bar into an Observable of progress values. Subscribing installs a
 * BrightnessSeekListener that feeds the emitter, and disposing the subscription runs
 * ClearBrightnessSeekRunnable.
 */
package emitters;

import app.filter.ui.BrightnessSeekListener;
import app.filter.ui.ClearBrightnessSeekRunnable;

import com.midarix.documentscanner.databinding.FilterBinding;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposables;

/**
 * Emits the brightness bar's progress; the listener is removed when the subscription is disposed.
 */
public final class BrightnessSeekEmitter implements ObservableOnSubscribe<Integer> {
    public final FilterBinding binding;

    public BrightnessSeekEmitter(FilterBinding binding) {
        this.binding = binding;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        // A SeekBar holds a single change listener, so a new subscription replaces the previous
        // one's listener.
        binding.brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(emitter, binding));
        // The disposable runs when the subscriber disposes.
        emitter.setDisposable(Disposables.fromAction(new ClearBrightnessSeekRunnable(binding)));
    }
}
