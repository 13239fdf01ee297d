package app.camera;

import com.otaliastudios.cameraview.PictureResult;
import com.midarix.documentscanner.ui.camera.CameraViewModel;

import base.KotlinUnit;
import callbacks.ModelBitmapCallback;
import common.ResultKt;
import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;
import lambdas.Function2;
import tf.CoroutineScope;

/**
 * Coroutine body that converts a retake capture to a bitmap for the view model.
 */
@DebugMetadata(c = "com.midarix.documentscanner.ui.camera.CameraViewModel$saveRetakeIDBitmap$1", f = "CameraViewModel.kt", l = {}, m = "invokeSuspend")
public final class RetakeIdBitmapSaver extends ContinuationImpl implements Function2<CoroutineScope, Continuation<? super KotlinUnit>, Object> {
    public final PictureResult result;
    public final CameraViewModel viewModel;

    public RetakeIdBitmapSaver(PictureResult result, CameraViewModel viewModel, Continuation<? super RetakeIdBitmapSaver> continuation) {
        super(continuation);
        this.result = result;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super KotlinUnit> continuation) {
        // Each call runs on a fresh instance from create.
        return ((RetakeIdBitmapSaver) create(scope, continuation)).invokeSuspend(KotlinUnit.INSTANCE);
    }

    @Override
    public final Continuation<KotlinUnit> create(Object obj, Continuation<?> continuation) {
        // A new instance carries the same result and view model.
        return (Continuation<KotlinUnit>) (Continuation) new RetakeIdBitmapSaver(result, viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result passed in is thrown before any work is done.
        ResultKt.throwIfFailed(obj);
        // The bitmap is delivered later through the callback. This returns without waiting.
        this.result.toBitmap(new ModelBitmapCallback(this.viewModel));
        return KotlinUnit.INSTANCE;
    }
}
