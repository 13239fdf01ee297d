package home;

import android.content.DialogInterface;

import com.midarix.documentscanner.ui.main.MainActivity;

/** "Grant" in the storage rationale: asks again; the list is set up once nothing is missing. */
public final class RationaleAcceptListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RationaleAcceptListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.getHasStoragePermissions()) {
            activity.initViews();
        }
    }
}
