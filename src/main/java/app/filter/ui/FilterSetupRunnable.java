package app.filter.ui;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;

import callbacks.BindingEmitter;
import callbacks.FilterStateObserver;

import com.midarix.documentscanner.ui.filter.FilterImageActivity;
import com.midarix.documentscanner.ui.filter.FilterImageViewModel;

import databinding.FilterBinding;

import emitters.ViewEmitter;

import handlers.ErrorObserver;

import java.util.concurrent.TimeUnit;

import observers.ViewModelObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Wires up the filter screen. It starts the preview bitmap job, sets up the seek bars and buttons,
 * subscribes to both progress streams and observes view model data.
 */
public final class FilterSetupRunnable implements Runnable {
    public final FilterImageActivity activity;

    public FilterSetupRunnable(FilterImageActivity filterImageActivity) {
        this.activity = filterImageActivity;
    }

    @Override
    public final void run() {
        FilterImageActivity filterImageActivity = this.activity;
        FilterBinding filterBinding = filterImageActivity.binding;
        // Width and height are read when this runs, so the preview must already be laid out.
        // Before layout both are 0.
        int width = filterBinding.imageView.getWidth();
        int height = filterBinding.imageView.getHeight();
        FilterImageViewModel viewModel = filterImageActivity.getViewModel();
        // Starts the preview bitmap job at the measured size of the preview view.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> PreviewBitmapCoroutineKt.PreviewBitmapCoroutine(viewModel, width, height, continuation));
        // Runs before the seek bar max is read and before the progress streams are subscribed.
        filterImageActivity.initSeekBars();
        // The middle of the contrast bar is the neutral position
        int i = (int) (filterBinding.contrastBar.getMax() * 0.5);
        // The panel tag carries the default filter mode.
        filterBinding.seekBarContainer.setTag(Integer.valueOf(filterImageActivity.defaultFilterMode));
        // contrastStep is used as the button's alpha.
        filterBinding.seekBarUpButton.setAlpha(filterImageActivity.contrastStep);
        filterBinding.seekbarResetButton.setOnClickListener(new FilterClickListener(filterImageActivity));
        // One listener instance handles both the up and the down button.
        BottomPanelToggle bottomPanelToggle = new BottomPanelToggle(filterBinding, filterImageActivity);
        filterBinding.seekBarDownButton.setOnClickListener(bottomPanelToggle);
        filterBinding.seekBarUpButton.setOnClickListener(bottomPanelToggle);
        // Both streams are debounced by filterPreviewSize milliseconds and delivered on the main thread.
        long delay = filterImageActivity.filterPreviewSize;
        // i is the middle progress. With a max of 100 it is 50, which this consumer maps to a
        // factor of 1.0.
        Disposable contrastStream = Observable.create(new BindingEmitter(filterBinding)).debounce(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BrightnessProgressConsumer(filterBinding, i, filterImageActivity));
        Disposable brightnessStream = Observable.create(new ViewEmitter(filterBinding)).debounce(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ContrastProgressConsumer(filterBinding, filterImageActivity));
        // Both subscriptions go into the activity's disposable, so their lifetime is tied to it
        // and not to this runnable.
        filterImageActivity.disposable.add(contrastStream);
        filterImageActivity.disposable.add(brightnessStream);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(filterImageActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> InitUiEventsCoroutineKt.InitUiEventsCoroutine(filterImageActivity, continuation));
        // All three observers use the activity as lifecycle owner.
        viewModel.getBitmapData().observe(filterImageActivity, new ViewModelObserver(filterImageActivity));
        viewModel.getProgressLiveData().observe(filterImageActivity, new ErrorObserver(filterImageActivity));
        viewModel.getBrightnessLiveData().observe(filterImageActivity, new FilterStateObserver(filterImageActivity));
    }
}
