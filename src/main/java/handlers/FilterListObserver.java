package handlers;

import androidx.lifecycle.Observer;

import com.midarix.documentscanner.ui.filter.FilterImageActivity;

import java.util.ArrayList;
import java.util.List;

import model.FilterItem;

/**
 * Fills the filter strip with the list the view model builds from the preview.
 */
public final class FilterListObserver implements Observer<List<Object>> {
    public final FilterImageActivity activity;

    public FilterListObserver(FilterImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<Object> list) {
        List<FilterItem> items = new ArrayList<>();
        for (Object item : list) {
            items.add((FilterItem) item);
        }
        activity.adapter.setItems(items);
    }
}
