/*
 * Reacts to camera view events for the capture screen. When a picture is taken, it shows the
 * progress overlay and hands the result to one of three save paths, chosen by the view model's
 * scan action. Signatures are decoded to a bitmap with a callback. ID front and back retakes go
 * through RetakeIdBitmapSaver. Every other action runs the general save coroutine. Both coroutines
 * run in the view model's scope with its save exception handler. Camera errors are recorded in
 * Crashlytics and shown to the user as a long toast.
 */
package app.camera;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.camera.CameraActivity;
import com.midarix.documentscanner.ui.camera.CameraViewModel;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import analytics.AnalyticsLogger;
import app.dialog.ScanAction;
import callbacks.SignatureBitmapCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CameraEventListener extends CameraListener {
    public final CameraActivity activity;

    public CameraEventListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPictureTaken(PictureResult result) {
        super.onPictureTaken(result);
        // The bottom sheet is closed after a capture for every page type except 4, which the scan
        // tab sets; in that mode it stays open.
        if (this.activity.getViewModel().pageType != 4) {
            this.activity.binding.bottomSheet.close();
        }

        super.onPictureTaken(result);
        View progressOverlay = activity.binding.progressOverlay;
        progressOverlay.setVisibility(View.VISIBLE);
        CameraViewModel viewModel = activity.getViewModel();
        ScanAction scanAction = viewModel.scanAction;
        if (scanAction == ScanAction.SIGNATURE) {
            // The 1920 by 1920 bounds cap the decoded bitmap's width and height before
            // SignatureBitmapCallback passes it to the view model.
            result.toBitmap(1920, 1920, new SignatureBitmapCallback(viewModel));
            AnalyticsLogger.logEvent(viewModel.application, "signature");
        } else if (scanAction == ScanAction.RETAKE_ID_FRONT || scanAction == ScanAction.RETAKE_ID_BACK) {
            // Launching in the view model's scope cancels the work when the view model is cleared,
            // and any exception goes to saveExceptionHandler instead of crashing.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), viewModel.saveExceptionHandler,
                    CoroutineStart.DEFAULT, new RetakeIdBitmapSaver(result, viewModel));
        } else {
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), viewModel.saveExceptionHandler, CoroutineStart.DEFAULT,
                    (scope, continuation) -> SaveResultToBitmapCoroutineKt.saveResultToBitmap(viewModel, result, continuation));
        }
    }

    @Override
    public final void onCameraError(CameraException exception) {
        super.onCameraError(exception);
        exception.getMessage();
        FirebaseCrashlytics.getInstance().recordException(exception);
        Context context = this.activity;
        Toast.makeText(context, context.getString(R.string.capture_error), Toast.LENGTH_LONG).show();
    }
}
