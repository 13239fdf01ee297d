/*
 * A reactive Consumer that removes the image files linked to the camera activity's current page.
 * The processed and processed backup files are deleted when their flags are set, and the original
 * and original backup files when their names are non-empty. Paths are resolved with the stored
 * context, and nothing happens when there is no current page.
 */
package app.camera;

import android.content.Context;

import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;

import app.document.PhotoItem;
import io.reactivex.functions.Consumer;
import app.image.FileUtils;

/**
 * Deletes the original and processed image files of the activity's current page.
 */
public final class ClearCaptureFilesAction implements Consumer<Object> {
    public final MainCameraViewActivity activity;
    public final Context context;

    public ClearCaptureFilesAction(MainCameraViewActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void accept(Object obj) {
        // The argument must be a BaseActivity.Mode or null; anything else makes the cast throw
        // ClassCastException.
        BaseActivity.Mode lastMode = (BaseActivity.Mode) obj;
        PhotoItem page = activity.currentPage;
        if (page != null) {
            if (page.hasProcessedName())
                FileUtils.deleteFile(page.getProcessedPath(context));
            if (page.hasProcessedBackup())
                FileUtils.deleteFile(page.getProcessedBackupPath(context));
            if (page.originalName != null && !page.originalName.isEmpty()) {
                FileUtils.deleteFile(page.getOriginalPath(context));
            }
            if (page.originalBackupName != null && !page.originalBackupName.isEmpty()) {
                FileUtils.deleteFile(page.getOriginalBackupPath(context));
            }
        }
    }
}
