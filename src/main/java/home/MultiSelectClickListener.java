package home;

import android.view.View;

import com.midarix.documentscanner.ui.main.MainActivity;

/** Multi-select button: starts the selection action mode, unless one is already running. */
public final class MultiSelectClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MultiSelectClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.getActionMode() != null) {
            return;
        }
        activity.setActionMode(activity.startSupportActionMode(activity.getActionModeCallback()));
    }
}
