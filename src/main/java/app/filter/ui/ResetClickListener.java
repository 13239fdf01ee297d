/*
 * Click handler for the seek-bar reset button. It calls initSeekBars on the activity, the same
 * call FilterSetupRunnable makes during setup.
 */
package app.filter.ui;

import android.view.View;

import com.midarix.documentscanner.ui.filter.FilterImageActivity;


public final class ResetClickListener implements View.OnClickListener {
    public final FilterImageActivity activity;

    public ResetClickListener(FilterImageActivity filterImageActivity) {
        this.activity = filterImageActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.initSeekBars();
    }
}
