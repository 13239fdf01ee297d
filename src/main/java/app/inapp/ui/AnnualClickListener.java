/*
 * Forwards a tap to the InappActivity it was built with, which handles the plan choice.
 */
package app.inapp.ui;

import android.view.View;

import com.midarix.documentscanner.ui.inapp.InappActivity;

/**
 * Selects the annual plan card.
 */
public final class AnnualClickListener implements View.OnClickListener {
    public final InappActivity activity;

    public AnnualClickListener(InappActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // false picks the annual plan; MonthlyClickListener passes true.
        activity.selectPlan(false);
    }
}
