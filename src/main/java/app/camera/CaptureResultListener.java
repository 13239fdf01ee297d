/*
 * Observes a capture-processing stream on MainCameraViewActivity and ignores its items. On
 * completion it opens PreviewActivityOld with the current page under the "bitmappage" extra and
 * finishes this screen. On error it hides the progress bar, shows a short toast and reopens the
 * camera.
 */
package app.camera;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;
import com.midarix.documentscanner.ui.preview.PreviewActivityOld;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class CaptureResultListener implements Observer<Object> {

    public final MainCameraViewActivity activity;

    public CaptureResultListener(MainCameraViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNext(Object obj) {
    }

    @Override
    public final void onError(Throwable th) {
        th.getMessage();
        this.activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(this.activity.getApplicationContext(), R.string.capture_error2, Toast.LENGTH_SHORT).show();
        // Reopening the camera lets the user capture again after a failed run.
        this.activity.cameraView.open();
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
    }

    @Override
    public final void onComplete() {
        Intent intent = new Intent(this.activity, PreviewActivityOld.class);
        intent.putExtra("bitmappage", this.activity.currentPage);
        this.activity.startActivity(intent);
        // Finishing removes this screen from the back stack, so leaving the preview does not
        // return here.
        this.activity.finish();
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
