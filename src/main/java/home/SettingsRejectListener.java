/*
 * Handles a dialog button by dismissing the dialog and finishing MainActivity.
 */
package home;

import android.content.DialogInterface;

import com.midarix.documentscanner.ui.main.MainActivity;

/** Declines the trip to the settings: the screen closes. */
public final class SettingsRejectListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public SettingsRejectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the activity finishes, so no dialog window is left
        // behind.
        dialog.dismiss();
        activity.finish();
    }
}
