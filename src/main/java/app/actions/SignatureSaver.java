package app.actions;

import android.graphics.Bitmap;

import com.midarix.documentscanner.AddSignatureActivity;

import java.io.File;

import app.image.FileUtils;
import io.reactivex.functions.Function;

/**
 * Save step of the annotate screen: writes the signed image as JPEG into the file made for it and
 * passes the file on.
 */
public final class SignatureSaver implements Function<Object, Object> {
    public final AddSignatureActivity activity;
    public final File file;

    public SignatureSaver(AddSignatureActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final Object apply(Object bitmap) {
        FileUtils.saveJpeg(file, (Bitmap) bitmap);
        return file;
    }
}
