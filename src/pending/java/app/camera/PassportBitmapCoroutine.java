/*
 * Runs the save step that its annotation ties to CameraViewModel's getPassportBitmapPage. It
 * reports the new file through the shared result holder rather than through its return value. b
 * copies the holder, model and bitmap into a new instance for the given continuation, l runs that
 * instance's p, and p writes the file and returns bf.j_2.a.
 */
package app.camera;

import android.graphics.Bitmap;

import com.midarix.documentscanner.ui.camera.CameraViewModel;

import ef.d_2;

import java.io.File;

import app.image.FileUtils;

/**
 * Writes the bitmap to a new processed image file and stores that file in the result reference.
 */
@gf.e_2(c = "com.midarix.documentscanner.ui.camera.CameraViewModel$getPassportBitmapPage$2", f = "CameraViewModel.kt", l = {}, m = "invokeSuspend")
public final class PassportBitmapCoroutine extends gf.h_2 implements kf.p_2 {
    public final lf.l_2<File> result;
    public final CameraViewModel model;
    public final Bitmap bitmap;

    public PassportBitmapCoroutine(lf.l_2<File> result, CameraViewModel cameraViewModel, Bitmap bitmap, d_2<? super PassportBitmapCoroutine> continuation) {
        super(continuation);
        this.result = result;
        this.model = cameraViewModel;
        this.bitmap = bitmap;
    }

    @Override
    public final d_2<bf.j_2> b(Object obj, d_2<?> continuation) {
        return (d_2<bf.j_2>) (d_2) new PassportBitmapCoroutine(this.result, this.model, this.bitmap, (d_2) continuation);
    }

    @Override
    public final Object l(Object obj, Object obj2) {
        return ((PassportBitmapCoroutine) b(obj, (d_2) obj2)).p(bf.j_2.a);
    }

    @Override
    public final Object p(Object obj) {
        h7.a0_2.f(obj);
        // Each run creates a new temp file under /processed, and the holder's field a names it
        // before the write, so the caller reads the file from there.
        this.result.a = FileUtils.createTempImageFile(this.model.application, "/processed", ".jpg");
        // Quality 75 is lower than the 100 used when CaptureBitmapCallback writes retaken
        // originals.
        FileUtils.saveJpegWithQuality(this.result.a, this.bitmap, 75);
        return bf.j_2.a;
    }
}
