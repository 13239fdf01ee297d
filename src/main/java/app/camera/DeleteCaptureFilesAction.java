/*
 * A reactive Consumer that deletes a page's processed image when hasProcessedName is true and its
 * original when originalName is non-empty; unlike ClearCaptureFilesAction it does not touch the
 * backup files.
 */
package app.camera;

import android.content.Context;

import app.document.PhotoItem;
import io.reactivex.functions.Consumer;
import app.image.FileUtils;

/**
 * Deletes the original and processed image files of the given page.
 */
public final class DeleteCaptureFilesAction implements Consumer<Object> {
    public final Context context;

    public DeleteCaptureFilesAction(Context context) {
        this.context = context;
    }

    @Override
    public final void accept(Object photoObj) {
        // A null page is ignored, while an argument of any other type makes the cast throw
        // ClassCastException.
        PhotoItem page = (PhotoItem) photoObj;
        if (page != null) {
            if (page.hasProcessedName())
                FileUtils.deleteFile(page.getProcessedPath(context));
            if (page.originalName != null && !page.originalName.isEmpty()) {
                FileUtils.deleteFile(page.getOriginalPath(context));
            }
        }
    }
}
