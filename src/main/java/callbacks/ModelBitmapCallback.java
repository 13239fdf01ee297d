package callbacks;

import android.graphics.Bitmap;

import androidx.lifecycle.ViewModelKt;

import app.camera.SaveRetakeIdBitmapJobKt;

import com.midarix.documentscanner.ui.camera.CameraViewModel;
import com.otaliastudios.cameraview.BitmapCallback;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Hands a retaken ID bitmap to the view model, which saves it in its scope; failures go to its
 * saveExceptionHandler.
 */
public final class ModelBitmapCallback implements BitmapCallback {
    public final CameraViewModel viewModel;

    public ModelBitmapCallback(CameraViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), viewModel.saveExceptionHandler, CoroutineStart.DEFAULT,
                (scope, continuation) -> SaveRetakeIdBitmapJobKt.SaveRetakeIdBitmapJob(viewModel, bitmap, continuation));
    }
}
