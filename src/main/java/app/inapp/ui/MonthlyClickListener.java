/*
 * Forwards a tap to the InappActivity it was built with, which handles the plan choice.
 */
package app.inapp.ui;

import android.view.View;

import com.midarix.documentscanner.ui.inapp.InappActivity;

/**
 * Selects the monthly plan card.
 */
public final class MonthlyClickListener implements View.OnClickListener {
    public final InappActivity activity;

    public MonthlyClickListener(InappActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // true picks the monthly plan; AnnualClickListener passes false.
        activity.selectPlan(true);
    }
}
