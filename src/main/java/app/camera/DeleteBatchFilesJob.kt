/*
 * Deletes the processed and original image files of every page in pagesFlow. A file is skipped
 * when its name is absent or empty. The list itself is left unchanged, and the deletion runs
 * synchronously.
 */
package app.camera

import app.image.FileUtils
import com.midarix.documentscanner.ui.camera.CameraViewModel

fun CameraViewModel.DeleteBatchFilesJob() {
    val pageList = pagesFlow.value
    for (page in pageList) {
        if (page.hasProcessedName()) {
            FileUtils.deleteFile(page.getProcessedPath(application))
        }
        val originalName = page.originalName
        if (originalName != null && originalName.length > 0) {
            FileUtils.deleteFile(page.getOriginalPath(application))
        }
    }
}
