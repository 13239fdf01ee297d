/*
 * Launches a coroutine in the camera view model's own scope, which passes the captured bitmap and
 * the view model to saveSignature. onBitmapReady returns at once and the save runs later. Clearing
 * the view model cancels that scope, and with it any save still running.
 */
package callbacks;

import android.graphics.Bitmap;

import androidx.lifecycle.ViewModelKt;

import app.camera.SaveSignatureCoroutineKt;

import com.midarix.documentscanner.ui.camera.CameraViewModel;
import com.otaliastudios.cameraview.BitmapCallback;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Hands a captured signature bitmap to the view model, which saves it in its scope.
 */
public final class SignatureBitmapCallback implements BitmapCallback {
    public final CameraViewModel viewModel;

    public SignatureBitmapCallback(CameraViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        // The DEFAULT start schedules the coroutine right away, on the scope's own dispatcher
        // rather than the camera callback's thread.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> SaveSignatureCoroutineKt.saveSignature(viewModel, bitmap, continuation));
    }
}
