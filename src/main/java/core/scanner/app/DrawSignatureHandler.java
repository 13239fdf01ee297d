/*
 * Works as an RxJava map step from the drawn bitmap to a saved file. It writes the bitmap to a new
 * PNG file from FileUtils under the signature folder, appends the file's name to the stored
 * signature list, and passes the file on down the stream.
 */
package core.scanner.app;

import android.graphics.Bitmap;

import com.midarix.documentscanner.DrawSignatureActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import model.ImagePaths;
import app.image.AppHelper;
import app.image.FileUtils;
import io.reactivex.functions.Function;

/**
 * Saves a drawn signature as a PNG under /signature and appends it to the saved signature list.
 */
public final class DrawSignatureHandler implements Function<Bitmap, File> {
    public final DrawSignatureActivity activity;

    public DrawSignatureHandler(DrawSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public File apply(Bitmap bitmap) throws IOException {
        File file = FileUtils.createTempImageFile(activity.getApplicationContext(), "/signature", ".png");
        // A missing file becomes an IOException, so the stream ends with an error instead of
        // emitting null.
        if (file == null) {
            throw new IOException("no signature file");
        }
        FileUtils.savePng(file, bitmap);
        // AppHelper.instance is created here on first use if nothing has set it yet.
        if (AppHelper.instance == null) AppHelper.instance = new AppHelper();
        List<ImagePaths> signatures = AppHelper.instance.loadSignatures(activity);
        // Only the file name is stored in the list, not its full path.
        signatures.add(new ImagePaths(file.getName()));
        AppHelper.instance.saveSignatures(activity, signatures);
        return file;
    }
}
