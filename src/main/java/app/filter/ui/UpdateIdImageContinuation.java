/*
 * Writes the filtered bitmap of the current page to disk for ID scans. The front side goes to the
 * page's processed image and the back side to its alternate one. On a side's first save, a
 * temporary JPEG is created under /processed and its file name is recorded on the page. Later
 * saves overwrite the existing path.
 */
package app.filter.ui;

import android.graphics.Bitmap;

import app.dialog.ScanAction;

import app.document.PhotoItem;

import app.image.FileUtils;

import com.midarix.documentscanner.ui.filter.FilterImageViewModel;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class UpdateIdImageContinuation {
    public final FilterImageViewModel model;

    public UpdateIdImageContinuation(FilterImageViewModel filterImageViewModel) {
        this.model = filterImageViewModel;
    }

    /** Body of the view model's updateIdImage; runs off the main thread (file writes). */
    public final void run() {
        String path;
        // The bitmap is built before scanAction is checked, so it is still built when the action
        // is neither ID side, and then nothing is written.
        Bitmap buildFilteredBitmap = FilterImageViewModel.buildFilteredBitmap(this.model);
        if (this.model.scanAction == ScanAction.CROP_ID_FRONT) {
            PhotoItem photoItem = this.model.currentPage;
            // Throws if no current page is set.
            Intrinsics.checkNotNull(photoItem);
            if (!photoItem.hasProcessedName()) {
                File createTempImageFile = FileUtils.createTempImageFile(this.model.application, "/processed", ".jpg");
                // First saves use quality 75. The overwrite branch relies on the setting of
                // saveJpegToPath.
                FileUtils.saveJpegWithQuality(createTempImageFile, buildFilteredBitmap, 75);
                this.model.currentPage.processedName = createTempImageFile.getName();
            } else {
                FilterImageViewModel filterImageViewModel = this.model;
                path = filterImageViewModel.currentPage.getProcessedPath(filterImageViewModel.application);
                FileUtils.saveJpegToPath(path, buildFilteredBitmap);
            }
        } else if (this.model.scanAction == ScanAction.CROP_ID_BACK) {
            PhotoItem photoItem2 = this.model.currentPage;
            Intrinsics.checkNotNull(photoItem2);
            if (!photoItem2.hasProcessedBackup()) {
                File file = FileUtils.createTempImageFile(this.model.application, "/processed", ".jpg");
                FileUtils.saveJpegWithQuality(file, buildFilteredBitmap, 75);
                this.model.currentPage.processedAltName = file.getName();
            } else {
                FilterImageViewModel filterImageViewModel2 = this.model;
                path = filterImageViewModel2.currentPage.getProcessedBackupPath(filterImageViewModel2.application);
                FileUtils.saveJpegToPath(path, buildFilteredBitmap);
            }
        }
    }

}
