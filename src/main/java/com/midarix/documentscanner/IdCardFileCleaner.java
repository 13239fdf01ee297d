/*
 * Ignores its argument and reads the activity's bitmapPage only when accept runs, removing the
 * processed, processed-backup, original and original-backup files that it names; with no page
 * nothing happens.
 */
package com.midarix.documentscanner;

import android.content.Context;

import io.reactivex.functions.Consumer;
import app.document.PhotoItem;
import app.image.FileUtils;

// Deletes the stored image files of the current ID card page
public final class IdCardFileCleaner implements Consumer<Object> {
    public final IDCardActivity activity;
    public final Context context;

    public IdCardFileCleaner(IDCardActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void accept(Object mode) {
        PhotoItem page = activity.bitmapPage;
        if (page != null) {
            // Each of the four deletions has its own name check, so an absent file is skipped
            // without affecting the others.
            if (page.hasProcessedName()) {
                String path = page.getProcessedPath(context);
                FileUtils.deleteFile(path);
            }
            if (page.hasProcessedBackup()) {
                FileUtils.deleteFile(page.getProcessedBackupPath(context));

            }
            // A null or empty originalName skips the original file; the same rule holds for
            // originalBackupName below.
            if (!(page.originalName == null || page.originalName.isEmpty())) {
                FileUtils.deleteFile(page.getOriginalPath(context));
            }
            if (!(page.originalBackupName == null || page.originalBackupName.isEmpty())) {
                FileUtils.deleteFile(page.getOriginalBackupPath(context));
            }
        }
    }

}
