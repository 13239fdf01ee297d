/*
 * Replaces one side of an ID page with a retaken bitmap. It deletes that side's processed file and
 * clears its processed name, writes the bitmap as a quality-100 JPEG over that side's original
 * file, and then emits RetakeIdSuccess for the page.
 */
package app.camera

import android.graphics.Bitmap
import app.document.PhotoItem
import app.image.FileUtils
import com.midarix.documentscanner.ui.camera.CameraViewModel
import java.io.File

suspend fun CameraViewModel.SaveRetakeIdFilesJob(page: PhotoItem, bitmap: Bitmap) {
    val outFile: File?
    // page type 1 is the front side of the ID, 2 the back side
    when (pageType) {
        1 -> {
            outFile = File(page.getOriginalPath(application))
            FileUtils.deleteFile(page.getProcessedPath(application))
            page.processedName = ""
        }

        2 -> {
            // The back side lives under the backup paths, and its processed name is kept in
            // processedAltName.
            outFile = File(page.getOriginalBackupPath(application))
            FileUtils.deleteFile(page.getProcessedBackupPath(application))
            page.processedAltName = ""
        }

        else -> outFile = null
    }
    FileUtils.saveJpegWithQuality(outFile, bitmap, 100)

    saveResults.emit(CameraViewModel.SaveResult.RetakeIdSuccess(page))
}
