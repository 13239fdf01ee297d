/*
 * Keeps the suspended state of CameraViewModel.saveDocumentBitmap between suspension and
 * resumption. That function receives this object as its continuation, uses label to pick where to
 * continue and reads result for the resumed value. model is held so invokeSuspend can call it
 * again.
 */
package app.camera;

import com.midarix.documentscanner.ui.camera.CameraViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.midarix.documentscanner.ui.camera.CameraViewModel", f = "CameraViewModel.kt", l = 258, m = "saveDocumentBitmap")
public final class SaveDocumentBitmapContinuation extends ContinuationImpl {
    public CameraViewModel L$0;
    public Object result;
    public int label;
    public final CameraViewModel model;

    public SaveDocumentBitmapContinuation(CameraViewModel savedModel, Continuation<? super SaveDocumentBitmapContinuation> completion) {
        super((Continuation) completion);
        this.model = savedModel;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit flags a resumption, so saveDocumentBitmap continues from the stored label using
        // this object.
        this.label |= Integer.MIN_VALUE;
        // On resumption the second argument is passed as null.
        return CameraViewModel.saveDocumentBitmap(this.model, null, this);
    }
}
