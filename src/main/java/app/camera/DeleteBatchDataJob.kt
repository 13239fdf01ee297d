/*
 * Runs DeleteBatchFilesJob on the IO dispatcher and suspends the caller until that deletion pass
 * returns.
 */
package app.camera

import com.midarix.documentscanner.ui.camera.CameraViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CameraViewModel.DeleteBatchDataJob() {
    withContext(Dispatchers.IO) {
        DeleteBatchFilesJob()

    }
}
