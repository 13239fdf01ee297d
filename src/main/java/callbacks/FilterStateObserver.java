package callbacks;

import androidx.lifecycle.Observer;

import com.midarix.documentscanner.ui.filter.FilterImageActivity;

/**
 * Turns the preview by the rotation angle the view model holds (degrees, negative = left).
 */
public final class FilterStateObserver implements Observer<Float> {
    public final FilterImageActivity activity;

    public FilterStateObserver(FilterImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Float angle) {
        activity.binding.imageView.setRotation(angle);
    }
}
