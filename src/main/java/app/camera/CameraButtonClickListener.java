/*
 * Handles a tap on the camera screen's picker button: when storage is low it shows a warning toast
 * and stops; otherwise it disables app-open ads and opens the image picker. The picker's flag is
 * true only when the view model's page type is 4.
 */
package app.camera;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.image.FileUtils;
import app.image.ImagePicker;
import com.midarix.documentscanner.ui.camera.CameraActivity;

public final class CameraButtonClickListener implements View.OnClickListener {

    public final CameraActivity activity;

    public CameraButtonClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CameraActivity host = this.activity;
        Intrinsics.checkNotNullParameter(host, "this$0");
        if (FileUtils.isLowStorage()) {
            host.showInsufficientStorageToast(host);
            return;
        }
        host.disableAppOpenAds();
        ImagePicker.open(host, host.getViewModel().pageType == 4);
    }
}
