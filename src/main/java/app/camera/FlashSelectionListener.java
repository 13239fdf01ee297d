/*
 * Forwards the flash mode chosen in the flash options view to the camera activity, which applies
 * it. The int mode is passed through unchanged.
 */
package app.camera;

import com.midarix.documentscanner.ui.camera.CameraActivity;
import com.midarix.documentscanner.ui.camera.FlashOptionsView;

public final class FlashSelectionListener implements FlashOptionsView.OptionClickListener {
    public final CameraActivity activity;

    public FlashSelectionListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOptionClick(int mode) {
        activity.setFlashMode(mode);
    }
}
