/*
 * Sets up the filter screen in several steps. It starts preview rendering at the image view's
 * size, resets the seek bars and hooks the bottom panel buttons. It turns both seek bars into
 * debounced Rx streams that feed the contrast and brightness consumers. Finally it observes the
 * view model's bitmap, filter list and rotation data. Each read of binding repeats the null check
 * because binding is a late-initialized property.
 */
package app.filter.ui;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;

import callbacks.ContrastSeekEmitter;
import callbacks.FilterStateObserver;

import com.midarix.documentscanner.ui.filter.FilterImageActivity;
import com.midarix.documentscanner.ui.filter.FilterImageViewModel;

import com.midarix.documentscanner.databinding.FilterBinding;

import io.reactivex.Observable;

import emitters.BrightnessSeekEmitter;

import handlers.FilterListObserver;

import java.util.concurrent.TimeUnit;

import observers.PreviewBitmapObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

public final class FilterSetupRunnable implements Runnable {
    public final FilterImageActivity activity;

    public FilterSetupRunnable(FilterImageActivity filterImageActivity) {
        this.activity = filterImageActivity;
    }

    @Override
    public final void run() {
        FilterImageActivity filterImageActivity = this.activity;
        FilterBinding filterBinding = filterImageActivity.binding;
        // An unset binding throws UninitializedPropertyAccessException naming binding, and the
        // following throw null is never reached.
        if (filterBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Width and height are read from the image view as it is now. Both are 0 if the view has
        // not been measured yet, and the preview is then requested at that size.
        int width = filterBinding.imageView.getWidth();
        FilterBinding filterBinding2 = filterImageActivity.binding;
        if (filterBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        int height = filterBinding2.imageView.getHeight();
        FilterImageViewModel viewModel = filterImageActivity.getViewModel();
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> PreviewBitmapCoroutineKt.PreviewBitmapCoroutine(viewModel, width, height, continuation));
        // The seek bars are reset before their listeners and streams are attached below.
        filterImageActivity.initSeekBars();
        FilterBinding filterBinding3 = filterImageActivity.binding;
        if (filterBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The middle of the seek bar is the neutral position
        int i = (int) (filterBinding3.contrastBar.getMax() * 0.5);
        FilterBinding filterBinding4 = filterImageActivity.binding;
        if (filterBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        LinearLayout linearLayout = filterBinding4.seekBarContainer;
        linearLayout.setTag(Integer.valueOf(filterImageActivity.defaultFilterMode));
        ImageButton imageButton = filterBinding4.seekBarUpButton;
        imageButton.setAlpha(filterImageActivity.contrastStep);
        filterBinding4.seekbarResetButton.setOnClickListener(new ResetClickListener(filterImageActivity));
        // One listener instance handles both the up and the down button.
        BottomPanelToggle bottomPanelToggle = new BottomPanelToggle(filterBinding4, filterImageActivity);
        filterBinding4.seekBarDownButton.setOnClickListener(bottomPanelToggle);
        filterBinding4.seekBarUpButton.setOnClickListener(bottomPanelToggle);
        Observable<Integer> created = Observable.create(new ContrastSeekEmitter(filterBinding4));
        // Example: with a value of 300, a quick drag through 10, 20 and 30 reaches the consumer
        // only as 30, 300 ms after the last move.
        long delay = filterImageActivity.filterPreviewSize;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Both streams are debounced by filterPreviewSize milliseconds and delivered on the main thread.
        Observable<Integer> observeOn = created.debounce(delay, unit).observeOn(AndroidSchedulers.mainThread());
        // The contrast consumer gets the neutral position i, so the bar's middle maps to a factor
        // of 1.0.
        ContrastBarConsumer contrastBarConsumer = new ContrastBarConsumer(filterBinding4, i, filterImageActivity);
        Disposable contrastStream = observeOn.subscribe(contrastBarConsumer);
        Observable<Integer> observeOn2 = Observable.create(new BrightnessSeekEmitter(filterBinding4)).debounce(delay, unit).observeOn(AndroidSchedulers.mainThread());
        BrightnessBarConsumer brightnessBarConsumer = new BrightnessBarConsumer(filterBinding4, filterImageActivity);
        Disposable brightnessStream = observeOn2.subscribe(brightnessBarConsumer);
        // Both subscriptions are kept with the activity's other disposables instead of being held
        // here.
        filterImageActivity.disposable.add(contrastStream);
        filterImageActivity.disposable.add(brightnessStream);
        // UI event handling runs in the lifecycle scope, so it is cancelled when the activity is
        // destroyed. The preview job above uses the view model scope instead.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(filterImageActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> InitUiEventsCoroutineKt.InitUiEventsCoroutine(filterImageActivity, continuation));
        // These observers are bound to the activity's lifecycle, so they get updates only while it
        // is started and are removed when it is destroyed.
        viewModel.getBitmapData().observe(filterImageActivity, new PreviewBitmapObserver(filterImageActivity));
        viewModel.getFilterItemsLiveData().observe(filterImageActivity, new FilterListObserver(filterImageActivity));
        viewModel.getRotationLiveData().observe(filterImageActivity, new FilterStateObserver(filterImageActivity));
    }
}
