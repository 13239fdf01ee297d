// Stand-in for com.otaliastudios.cameraview.PictureResult (CameraView 2.7.2): the JPEG bytes of a
// taken picture, with the library's helpers that decode them to a Bitmap or write them to a file.
// Part of the camera device stand-in (see CameraView.java in this folder). As in the library, the
// callbacks are delivered on the main thread.
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureResult {
    private final byte[] data;
    private final boolean snapshot;

    PictureResult(byte[] data, boolean snapshot) {
        this.data = data;
        this.snapshot = snapshot;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isSnapshot() {
        return snapshot;
    }

    public void toBitmap(BitmapCallback callback) {
        toBitmap(-1, -1, callback);
    }

    /** Decodes the picture, scaled down (aspect kept) to fit maxWidth x maxHeight when both are positive. */
    public void toBitmap(int maxWidth, int maxHeight, BitmapCallback callback) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null && maxWidth > 0 && maxHeight > 0
                && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
            float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        final Bitmap result = bitmap;
        new Handler(Looper.getMainLooper()).post(() -> callback.onBitmapReady(result));
    }

    /** Writes the JPEG bytes to file; the callback gets null when writing fails. */
    public void toFile(File file, FileCallback callback) {
        File written = file;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            written = null;
        }
        final File result = written;
        new Handler(Looper.getMainLooper()).post(() -> callback.onFileReady(result));
    }
}
