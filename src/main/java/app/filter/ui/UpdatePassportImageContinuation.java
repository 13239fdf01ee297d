/*
 * Writes the filtered bitmap of the current page over the page's processed image path.
 */
package app.filter.ui;

import android.graphics.Bitmap;

import app.document.PhotoItem;

import app.image.FileUtils;

import com.midarix.documentscanner.ui.filter.FilterImageViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class UpdatePassportImageContinuation {
    public final FilterImageViewModel model;

    public UpdatePassportImageContinuation(FilterImageViewModel filterImageViewModel) {
        this.model = filterImageViewModel;
    }

    /** Body of the view model's updatePassportImage; runs off the main thread (file writes). */
    public final void run() {
        Bitmap buildFilteredBitmap = FilterImageViewModel.buildFilteredBitmap(this.model);
        PhotoItem photoItem = this.model.currentPage;
        Intrinsics.checkNotNull(photoItem);
        // Unlike the ID flow, there is no branch that creates a new file and records its name. The
        // bitmap always goes to getProcessedPath.
        FileUtils.saveJpegToPath(photoItem.getProcessedPath(this.model.application), buildFilteredBitmap);
    }

}
