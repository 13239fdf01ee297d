/*
 * Handles a dialog's positive button: it dismisses the dialog, opens this app's details page in
 * the system settings, then finishes MainActivity.
 */
package home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.midarix.documentscanner.ui.main.MainActivity;

/** Permission refused for good: opens the app's system settings and closes the screen. */
public final class SettingsOpenListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public SettingsOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The "package" URI names this app, so the settings screen opens on this app's own details
        // page and not on a general list.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // Finishing comes after the start, so the settings page is shown while this screen closes.
        activity.finish();
    }
}
