/*
 * Deletes up to four files of one ID page: processed, processed backup, original and original
 * backup. Each is deleted only when its name check passes. It runs synchronously, which is why
 * DeleteNewIdDataJob moves it to the IO dispatcher.
 */
package app.camera

import app.document.PhotoItem
import app.image.FileUtils
import com.midarix.documentscanner.ui.camera.CameraViewModel

fun CameraViewModel.DeleteNewIdFilesJob(page: PhotoItem) {
    if (page.hasProcessedName()) {
        FileUtils.deleteFile(page.getProcessedPath(application))
    }
    if (page.hasProcessedBackup()) {
        FileUtils.deleteFile(page.getProcessedBackupPath(application))
    }
    val originalName = page.originalName
    if (originalName != null && originalName.length > 0) {
        FileUtils.deleteFile(page.getOriginalPath(application))
    }
    val p = page
    if (p.originalBackupName != null && p.originalBackupName!!.length != 0) {
        FileUtils.deleteFile(p.getOriginalBackupPath(application))
    }
}
