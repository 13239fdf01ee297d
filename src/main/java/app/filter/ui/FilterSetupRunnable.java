package app.filter.ui;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import callbacks.BindingEmitter;
import callbacks.FilterStateObserver;

import com.midarix.documentscanner.ui.filter.FilterImageActivity;
import com.midarix.documentscanner.ui.filter.FilterImageViewModel;

import databinding.FilterBinding;

import ee.c_2;

import emitters.ViewEmitter;

import handlers.ErrorObserver;

import java.util.concurrent.TimeUnit;

import observers.ViewModelObserver;

import app.core.s_2;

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
        FilterImageActivity.Companion companion = FilterImageActivity.Companion;
        s_2.f(filterImageActivity, "this$0");
        FilterBinding filterBinding = filterImageActivity.binding;
        // A null binding never gets past this check, here or at the later reads.
        if (filterBinding == null) {
            s_2.j("binding");
            throw null;
        }
        // Width and height are read when this runs, so the preview must already be laid out.
        // Before layout both are 0.
        int width = ((ImageView) filterBinding.previewImage).getWidth();
        FilterBinding filterBinding2 = filterImageActivity.binding;
        if (filterBinding2 == null) {
            s_2.j("binding");
            throw null;
        }
        int height = ((ImageView) filterBinding2.previewImage).getHeight();
        FilterImageViewModel viewModel = filterImageActivity.getViewModel();
        // Starts the preview bitmap job at the measured size of the preview view.
        androidx.activity.i_2.i(androidx.activity.j_2.e(viewModel), null, new PreviewBitmapCoroutine(viewModel, width, height, null), 3);
        // Runs before the seek bar max is read and before the progress streams are subscribed.
        filterImageActivity.initSeekBars();
        FilterBinding filterBinding3 = filterImageActivity.binding;
        if (filterBinding3 == null) {
            s_2.j("binding");
            throw null;
        }
        // The middle of the seek bar is the neutral position
        int i = (int) (((SeekBar) filterBinding3.brightnessSeekBar).getMax() * 0.5);
        FilterBinding filterBinding4 = filterImageActivity.binding;
        if (filterBinding4 == null) {
            s_2.j("binding");
            throw null;
        }
        LinearLayout linearLayout = (LinearLayout) filterBinding4.panelLayout;
        // The panel tag carries the default filter mode.
        linearLayout.setTag(Integer.valueOf(filterImageActivity.defaultFilterMode));
        ImageButton imageButton = (ImageButton) filterBinding4.contrastButton;
        // contrastStep is used as the button's alpha.
        imageButton.setAlpha(filterImageActivity.contrastStep);
        ((ImageButton) filterBinding4.resetButton).setOnClickListener(new FilterClickListener(filterImageActivity));
        // One listener instance handles both the brightness and the contrast button.
        BottomPanelToggle bottomPanelToggle = new BottomPanelToggle(filterBinding4, filterImageActivity);
        ((ImageButton) filterBinding4.brightnessButton).setOnClickListener(bottomPanelToggle);
        ((ImageButton) filterBinding4.contrastButton).setOnClickListener(bottomPanelToggle);
        c_2 created = c_2.a(new BindingEmitter(filterBinding4));
        long delay = filterImageActivity.previewSize;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Both streams use previewSize as the delay value and the same fe.a_2.a() settings.
        c_2 observeOn = created.c(delay).f(fe.a_2.a()).b(fe.a_2.a(), 10);
        // i is the middle progress. With a max of 100 it is 50, which this consumer maps to a
        // factor of 1.0.
        BrightnessProgressConsumer brightnessProgressConsumer = new BrightnessProgressConsumer(filterBinding4, i, filterImageActivity);
        ue.a_2 rxObserver = new ue.a_2<>(brightnessProgressConsumer);
        observeOn.d(rxObserver);
        c_2 observeOn2 = c_2.a(new ViewEmitter(filterBinding4)).c(filterImageActivity.previewSize).f(fe.a_2.a()).b(fe.a_2.a(), 10);
        ContrastProgressConsumer contrastProgressConsumer = new ContrastProgressConsumer(filterBinding4, filterImageActivity);
        ue.a_2 rxObserver2 = new ue.a_2<>(contrastProgressConsumer);
        observeOn2.d(rxObserver2);
        // Both subscriptions go into the activity's disposable, so their lifetime is tied to it
        // and not to this runnable.
        filterImageActivity.disposable.a(rxObserver);
        filterImageActivity.disposable.a(rxObserver2);
        androidx.activity.i_2.i(androidx.appcompat.widget.l_2.a(filterImageActivity), null, new InitUiEventsCoroutine(filterImageActivity, null), 3);
        // All three observers use the activity as lifecycle owner.
        filterImageActivity.getViewModel().bitmapData.f(filterImageActivity, new ViewModelObserver(filterImageActivity));
        filterImageActivity.getViewModel().progressLiveData.f(filterImageActivity, new ErrorObserver(filterImageActivity));
        filterImageActivity.getViewModel().brightnessLiveData.f(filterImageActivity, new FilterStateObserver(filterImageActivity));
    }
}
