package app.filter.ui;

import android.graphics.Bitmap;

import app.dialog.ScanAction;

import app.document.PhotoItem;

import app.image.FileUtils;

import bf.j_2;

import com.midarix.documentscanner.ui.filter.FilterImageViewModel;

import ef.d_2;

import gf.e_2;
import gf.h_2;

import h7.a0_2;

import java.io.File;

import kf.p_2;

import app.core.s_2;

import tf.x_2;

/**
 * Saves the filtered bitmap for an ID page. The front side goes to the processed name and the back
 * side to the alternate name. Any other scan action writes nothing.
 */
@e_2(c = "com.midarix.documentscanner.ui.filter.FilterImageViewModel$updateIdImage$2", f = "FilterImageViewModel.kt", l = {}, m = "invokeSuspend")
public final class UpdateIdImageContinuation extends h_2 implements p_2 {
    public final FilterImageViewModel model;

    public UpdateIdImageContinuation(FilterImageViewModel filterImageViewModel, d_2<? super UpdateIdImageContinuation> continuation) {
        super(continuation);
        this.model = filterImageViewModel;
    }

    @Override
    public final Object p(Object obj) {
        String path;
        a0_2.f(obj);
        Bitmap buildFilteredBitmap = FilterImageViewModel.buildFilteredBitmap(this.model);
        // On the first save, a new JPEG is created at quality 75 and its name is recorded. Later
        // saves overwrite that file through its path.
        if (this.model.scanAction == ScanAction.CROP_ID_FRONT) {
            PhotoItem photoItem = this.model.currentPage;
            // A front or back scan action requires currentPage to be set.
            s_2.b(photoItem);
            if (!photoItem.hasProcessedName()) {
                File createTempImageFile = FileUtils.createTempImageFile(this.model.application, "/processed", ".jpg");
                FileUtils.saveJpegWithQuality(createTempImageFile, buildFilteredBitmap, 75);
                // Only the file name is kept. getProcessedPath rebuilds the full path from the
                // application when it is needed.
                this.model.currentPage.processedName = createTempImageFile.getName();
            } else {
                FilterImageViewModel filterImageViewModel = this.model;
                path = filterImageViewModel.currentPage.getProcessedPath(filterImageViewModel.application);
                FileUtils.saveJpegToPath(path, buildFilteredBitmap);
            }
        } else if (this.model.scanAction == ScanAction.CROP_ID_BACK) {
            PhotoItem photoItem2 = this.model.currentPage;
            s_2.b(photoItem2);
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
        // Returns the same result for every scan action, including those that save nothing.
        return j_2.a;
    }

    @Override
    public final Object l(Object obj, Object obj2) {
        // Builds a fresh instance through b and runs it at once.
        return ((UpdateIdImageContinuation) b((x_2) obj, (d_2) obj2)).p(j_2.a);
    }

    @Override
    public final d_2<j_2> b(Object obj, d_2<?> continuation) {
        return (d_2<j_2>) (d_2) new UpdateIdImageContinuation(this.model, (d_2) continuation);
    }
}
