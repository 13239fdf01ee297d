/*
 * Deletes, when run as an Rx consumer, the image files of the page the preview activity currently
 * holds: the processed and original images and a backup of each. A file is deleted only when its
 * name is set, and the argument is not used.
 */
package tasks;

import android.content.Context;

import com.midarix.documentscanner.ui.preview.PreviewActivityOld;

import app.document.PhotoItem;
import app.image.FileUtils;
import io.reactivex.functions.Consumer;

/**
 * Passport preview discard (background thread): deletes the capture's image files, each only
 * when its name is set. Receives the current mode.
 */
public final class DeletePageTask implements Consumer<Object> {
    public final PreviewActivityOld activity;
    public final Context context;

    public DeletePageTask(PreviewActivityOld activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void accept(Object mode) {
        // The page is read when accept runs, not when the task is built; a null page deletes
        // nothing.
        PhotoItem page = activity.bitmapPage;
        if (page != null) {
            if (page.hasProcessedName()) {
                FileUtils.deleteFile(page.getProcessedPath(context));
            }
            if (page.hasProcessedBackup()) {
                FileUtils.deleteFile(page.getProcessedBackupPath(context));
            }
            if (page.originalName != null && !page.originalName.isEmpty()) {
                FileUtils.deleteFile(page.getOriginalPath(context));
            }
            if (page.originalBackupName != null && !page.originalBackupName.isEmpty()) {
                FileUtils.deleteFile(page.getOriginalBackupPath(context));
            }
        }
    }
}
