/*
 * Turns the contrast bar's seek events into an Observable: each subscription installs a
 * ContrastSeekListener holding that emitter, and disposal runs ClearContrastSeekRunnable on the
 * binding.
 */
package callbacks;

import app.filter.ui.ClearContrastSeekRunnable;
import app.filter.ui.ContrastSeekListener;

import com.midarix.documentscanner.databinding.FilterBinding;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposables;

/**
 * Emits the contrast bar's progress; the listener is removed when the subscription is disposed.
 */
public final class ContrastSeekEmitter implements ObservableOnSubscribe<Integer> {
    public final FilterBinding binding;

    public ContrastSeekEmitter(FilterBinding binding) {
        this.binding = binding;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        // A seek bar keeps one change listener, so only the latest subscription receives events.
        binding.contrastBar.setOnSeekBarChangeListener(new ContrastSeekListener(emitter, binding));
        emitter.setDisposable(Disposables.fromAction(new ClearContrastSeekRunnable(binding)));
    }
}
