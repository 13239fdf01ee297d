/*
 * Finishes each side of the two-sided ID-card capture once its save-and-process chain completes.
 * After the front (flowMode 1) it switches to the back side, updates the overlay text and reopens
 * the camera. After the back (flowMode 2) it opens IDCardActivity with the finished page and
 * closes the camera. On error it keeps the mode and lets the user retake.
 */
package app.camera;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.midarix.documentscanner.IDCardActivity;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;

import analytics.AnalyticsLogger;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class CaptureObserver implements Observer<Object> {
    public final MainCameraViewActivity activity;

    public CaptureObserver(MainCameraViewActivity activity) {
        this.activity = activity;
    }

    /**
     * flowMode is left unchanged, so after reopening the camera the retake repeats the same
     * side.
     */
    @Override public final void onError(Throwable error) {
        error.getMessage();
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity.getApplicationContext(), "Capture error, please try again", Toast.LENGTH_SHORT).show();
        activity.cameraView.open();
        MainCameraViewActivity.enableCaptureButtons(activity);
    }

    @Override public final void onComplete() {
        // onComplete runs after the single bitmap has passed through both map steps, so
        // currentPage already holds this side's file names.
        if (activity.flowMode == 1) {
            activity.flowMode = 2;
            activity.textOverlay.setText(R.string.ic_back);
            activity.cameraView.open();
            MainCameraViewActivity.enableCaptureButtons(activity);
        } else if (activity.flowMode == 2) {
            Intent intent = new Intent(activity, IDCardActivity.class);
            // currentPage carries the front and back file names gathered by the two map steps.
            intent.putExtra("bitmappage", activity.currentPage);
            activity.startActivity(intent);
            activity.finish();
            AnalyticsLogger.logEvent(activity, "id_card");
        }
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override public final void onNext(Object o) {
        Boolean processed = (Boolean) o;
    }

    @Override public final void onSubscribe(Disposable d) {
    }
}
