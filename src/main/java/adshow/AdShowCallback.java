package adshow;

import android.app.Activity;
import android.content.Intent;

import callback.DialogCallback;

/**
 * Show callback of the start ad: once the ad is closed or cannot be shown, the home screen opens
 * and the start screen finishes.
 */
public final class AdShowCallback implements DialogCallback {
    public static final String HOME_ACTIVITY = "com.midarix.documentscanner.ui.main.MainActivity";
    public final Activity activity;

    public AdShowCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShowed() {
    }

    @Override
    public void onAdClosed() {
        openHome();
    }

    @Override
    public void onAdShowFailed() {
        openHome();
    }

    private void openHome() {
        if (activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent().setClassName(activity, HOME_ACTIVITY));
        activity.finish();
    }
}
