/*
 * Runs as the coroutine body for ID-card retakes. It asks the picture result to decode itself into
 * a bitmap and passes a callback that delivers the bitmap to the camera view model. It returns
 * Unit at once without suspending, and the decoding finishes later through the callback.
 */
package app.camera;

import com.otaliastudios.cameraview.PictureResult;
import com.midarix.documentscanner.ui.camera.CameraViewModel;

import callbacks.ModelBitmapCallback;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RetakeIdBitmapSaver implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final PictureResult result;
    public final CameraViewModel viewModel;

    public RetakeIdBitmapSaver(PictureResult result, CameraViewModel viewModel) {
        this.result = result;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        this.result.toBitmap(new ModelBitmapCallback(this.viewModel));
        return Unit.INSTANCE;
    }
}
