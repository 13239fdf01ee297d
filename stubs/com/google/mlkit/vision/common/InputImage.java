package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

/**
 * Stands in for ML Kit's com.google.mlkit.vision.common.InputImage (com.google.mlkit:vision-common),
 * whose recognisers are native Android code that can't run here: an image from a Bitmap with the
 * clockwise rotation that makes it upright.
 */
public class InputImage {
    private final Bitmap bitmap;
    private final int rotationDegrees;

    private InputImage(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }

    /** rotationDegrees is 0, 90, 180 or 270, as in ML Kit. */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        if (rotationDegrees % 90 != 0) {
            throw new IllegalArgumentException("Invalid rotation. Only 0, 90, 180 or 270 is supported.");
        }
        return new InputImage(bitmap, rotationDegrees);
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
