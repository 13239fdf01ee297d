package app.actions;

import android.app.Application;

import app.document.PhotoItem;
import app.image.FileUtils;
import com.midarix.documentscanner.R;

import io.reactivex.functions.Function;

/**
 * Copies each page image into the gallery (Pictures/&lt;app name&gt;) under the document's name
 * and a running number, and returns the name it was saved under ("" when the copy failed).
 */
public final class ImageFileNamer implements Function<PhotoItem, String> {
    public final Application application;
    public final String documentName;
    public int index = 0;

    public ImageFileNamer(Application application, String documentName) {
        this.application = application;
        this.documentName = documentName;
    }

    @Override
    public final String apply(PhotoItem page) {
        index++;
        String displayName = documentName + "_" + index + "_" + System.currentTimeMillis() + ".jpg";
        return FileUtils.saveImageToGallery(application, page.getOutputPath(application), displayName,
                application.getString(R.string.app_name));
    }
}
