/*
 * Runs the cropping step that its annotation ties to CameraViewModel's getCroppedBitmap. b builds
 * a fresh instance with the same bitmap and maxSize for a new continuation, l runs that instance's
 * p, and p does the detection and cropping and returns the resulting bitmap.
 */
package app.camera;

import android.graphics.Bitmap;

import ef.d_2;

import java.util.List;

import app.image.DocumentProcessor;

/**
 * Detects the document contour in the bitmap and crops the bitmap to it; returns the bitmap
 *  unchanged when no contour is found.
 */
@gf.e_2(c = "com.midarix.documentscanner.ui.camera.CameraViewModel$getCroppedBitmap$2", f = "CameraViewModel.kt", l = {}, m = "invokeSuspend")
public final class CroppedBitmapCoroutine extends gf.h_2 implements kf.p_2 {

    public final Bitmap bitmap;

    public final int maxSize;

    public CroppedBitmapCoroutine(Bitmap bitmap, int maxSize, d_2<? super CroppedBitmapCoroutine> continuation) {
        super(continuation);
        this.bitmap = bitmap;
        this.maxSize = maxSize;
    }

    @Override
    public final d_2<bf.j_2> b(Object obj, d_2<?> continuation) {
        return (d_2<bf.j_2>) (d_2) new CroppedBitmapCoroutine(this.bitmap, this.maxSize, (d_2) continuation);
    }

    @Override
    public final Object l(Object obj, Object obj2) {
        return ((CroppedBitmapCoroutine) b(obj, (d_2) obj2)).p(bf.j_2.a);
    }

    @Override
    public final Object p(Object obj) {
        h7.a0_2.f(obj);

        Bitmap bitmap = this.bitmap;

        // maxSize is passed on to the contour detection and is not used anywhere else in this
        // class.
        List contour = DocumentProcessor.detectContour(bitmap, maxSize);

        // A null contour leaves bitmap pointing at the untouched input, so the uncropped image is
        // returned instead of failing.
        if (contour != null) {
            Bitmap bitmap2 = this.bitmap;
            bitmap = DocumentProcessor.cropToContour(
                    bitmap2,
                    contour,
                    bitmap2.getHeight()
                    );
            }
        return bitmap;
    }
}
