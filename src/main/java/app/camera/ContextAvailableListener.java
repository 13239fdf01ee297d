package app.camera;

import com.midarix.documentscanner.ui.camera.CameraActivity;

import contextaware.OnContextAvailableListener;

public final class ContextAvailableListener implements OnContextAvailableListener {

    public final InjectableActivity activity;

    public ContextAvailableListener(InjectableActivity injectableActivity) {
        this.activity = injectableActivity;
    }

    // Injects the activity once, as soon as its context is available
    @Override
    public final void onContextAvailable() {
        InjectableActivity injectableActivity = this.activity;
        // The flag is set before injecting, so any later or re-entrant call returns at once.
        if (injectableActivity.injected) {
            return;
        }
        injectableActivity.injected = true;
        CameraActivityInjector injector = (CameraActivityInjector) injectableActivity.getComponent();
        CameraActivity cameraActivity = (CameraActivity) injectableActivity;
        injector.inject();
    }
}
