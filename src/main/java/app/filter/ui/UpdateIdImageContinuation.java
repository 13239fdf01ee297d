package app.filter.ui;

import android.graphics.Bitmap;

import app.dialog.ScanAction;

import app.document.PhotoItem;

import app.image.FileUtils;

import com.midarix.documentscanner.ui.filter.FilterImageViewModel;

import java.io.File;

/**
 * Saves the filtered bitmap for an ID page. The front side goes to the processed name and the back
 * side to the alternate name. Any other scan action writes nothing.
 */
public final class UpdateIdImageContinuation {
    public final FilterImageViewModel model;

    public UpdateIdImageContinuation(FilterImageViewModel filterImageViewModel) {
        this.model = filterImageViewModel;
    }

    /** Body of the view model's updateIdImage; runs off the main thread (file writes). */
    public final void run() {
        String path;
        Bitmap buildFilteredBitmap = FilterImageViewModel.buildFilteredBitmap(this.model);
        // On the first save, a new JPEG is created at quality 75 and its name is recorded. Later
        // saves overwrite that file through its path.
        if (this.model.getScanAction() == ScanAction.CROP_ID_FRONT) {
            PhotoItem photoItem = this.model.getCurrentPage();
            // A front or back scan action requires currentPage to be set.
            java.util.Objects.requireNonNull(photoItem);
            if (!photoItem.hasProcessedName()) {
                File createTempImageFile = FileUtils.createTempImageFile(this.model.getApplication(), "/processed", ".jpg");
                FileUtils.saveJpegWithQuality(createTempImageFile, buildFilteredBitmap, 75);
                // Only the file name is kept. getProcessedPath rebuilds the full path from the
                // application when it is needed.
                this.model.getCurrentPage().processedName = createTempImageFile.getName();
            } else {
                FilterImageViewModel filterImageViewModel = this.model;
                path = filterImageViewModel.getCurrentPage().getProcessedPath(filterImageViewModel.getApplication());
                FileUtils.saveJpegToPath(path, buildFilteredBitmap);
            }
        } else if (this.model.getScanAction() == ScanAction.CROP_ID_BACK) {
            PhotoItem photoItem2 = this.model.getCurrentPage();
            java.util.Objects.requireNonNull(photoItem2);
            if (!photoItem2.hasProcessedBackup()) {
                File file = FileUtils.createTempImageFile(this.model.getApplication(), "/processed", ".jpg");
                FileUtils.saveJpegWithQuality(file, buildFilteredBitmap, 75);
                this.model.getCurrentPage().processedAltName = file.getName();
            } else {
                FilterImageViewModel filterImageViewModel2 = this.model;
                path = filterImageViewModel2.getCurrentPage().getProcessedBackupPath(filterImageViewModel2.getApplication());
                FileUtils.saveJpegToPath(path, buildFilteredBitmap);
            }
        }
    }

}
