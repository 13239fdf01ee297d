package app.camera;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.midarix.documentscanner.ui.camera.CameraActivity;

import dagger.hilt.internal.GeneratedComponentManager;

public final class ContextAvailableListener implements OnContextAvailableListener {

    public final InjectableActivity activity;

    public ContextAvailableListener(InjectableActivity injectableActivity) {
        this.activity = injectableActivity;
    }

    // Injects the activity once, as soon as its context is available
    @Override
    public final void onContextAvailable(Context context) {
        InjectableActivity injectableActivity = this.activity;
        // The flag is set before injecting, so any later or re-entrant call returns at once.
        // Without a Hilt application there is no component to inject from.
        if (injectableActivity.injected || !(context.getApplicationContext() instanceof GeneratedComponentManager)) {
            return;
        }
        injectableActivity.injected = true;
        CameraActivityInjector injector = (CameraActivityInjector) injectableActivity.generatedComponent();
        CameraActivity cameraActivity = (CameraActivity) injectableActivity;
        injector.injectCameraActivity(cameraActivity);
    }
}
