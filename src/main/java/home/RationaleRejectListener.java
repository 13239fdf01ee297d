package home;

import android.content.DialogInterface;

import com.midarix.documentscanner.ui.main.MainActivity;

/** "Reject" in the storage rationale: the app cannot list documents, so the screen closes. */
public final class RationaleRejectListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RationaleRejectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
