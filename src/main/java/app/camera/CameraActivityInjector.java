package app.camera;

import com.midarix.documentscanner.ui.camera.CameraActivity;

/**
 * The camera screen's entry point on the activity component (Hilt's CameraActivity_GeneratedInjector).
 */
public interface CameraActivityInjector {
    void injectCameraActivity(CameraActivity activity);
}
