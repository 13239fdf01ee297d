/*
 * Deletes the files of the current bitmapPage on the IO dispatcher, and does nothing when
 * bitmapPage is null.
 */
package app.camera

import com.midarix.documentscanner.ui.camera.CameraViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CameraViewModel.DeleteNewIdDataJob() {
    val p = bitmapPage ?: return
    withContext(Dispatchers.IO) {
        DeleteNewIdFilesJob(p)

    }
}
