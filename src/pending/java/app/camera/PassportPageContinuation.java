/*
 * Holds the saved locals and state for CameraViewModel's suspending passport page method between
 * resumptions. p records the resumed value, sets the top bit of stateBits and calls
 * CameraViewModel.savePage again, passing null arguments and this object.
 */
package app.camera;

import com.midarix.documentscanner.ui.camera.CameraViewModel;

import ef.d_2;

import java.io.Serializable;

/**
 * Continuation state of the view model's suspending passport page method.
 */
@gf.e_2(c = "com.midarix.documentscanner.ui.camera.CameraViewModel", f = "CameraViewModel.kt", l = {397, 400}, m = "getPassportBitmapPage")
public final class PassportPageContinuation extends gf.c_2 {
    public int stateBits;

    public Serializable savedFile;
    public Object savedResult;
    public Object savedState;

    public final CameraViewModel model;

    public PassportPageContinuation(CameraViewModel cameraViewModel, d_2<? super PassportPageContinuation> continuation) {
        super((d_2) continuation);
        this.model = cameraViewModel;
    }

    @Override
    public final Object p(Object obj) {
        this.savedResult = obj;
        // Integer.MIN_VALUE sets only the sign bit, so OR-ing it leaves the lower state bits of
        // stateBits unchanged.
        this.stateBits |= Integer.MIN_VALUE;

        return (Object) CameraViewModel.savePage(
                model,
                null,
                null,
                false,
                this
        );
    }
}
