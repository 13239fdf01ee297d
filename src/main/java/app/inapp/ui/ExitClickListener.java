/*
 * Holds the subscription screen and calls its finish on a tap, leaving without any plan being
 * chosen.
 */
package app.inapp.ui;

import android.view.View;

import com.midarix.documentscanner.ui.inapp.InappActivity;

/**
 * Closes the subscription screen.
 */
public final class ExitClickListener implements View.OnClickListener {
    public final InappActivity activity;

    public ExitClickListener(InappActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
