/*
 * Shows the size of each delivered page list in the fax screen, followed by the pages string;
 * three pages give "3 " plus that string, and an empty list gives 0.
 */
package app.actions;

import com.midarix.documentscanner.FaxActivity;
import com.midarix.documentscanner.R;

import java.util.List;

import androidx.lifecycle.Observer;

public final class PageCountObserver implements Observer<List> {
    public final FaxActivity activity;

    public PageCountObserver(FaxActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onChanged(List value) {
        String pageCount = ((List) value).size() + " " + this.activity.getString(R.string.pages);
        this.activity.pageCountText.setText(pageCount);
    }
}
