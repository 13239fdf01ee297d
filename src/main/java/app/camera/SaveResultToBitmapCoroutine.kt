/*
 * Routes a finished capture by pageType. Type 0 goes to savePicture, type 4 is written straight to
 * a new JPEG, and any other value is decoded to a bitmap that PurchaseUpdateListener receives.
 */
package app.camera

import com.otaliastudios.cameraview.PictureResult
import com.midarix.documentscanner.ui.camera.CameraViewModel
import app.callbacks.PurchaseUpdateListener
import utils.FileUtil
import analytics.AnalyticsLogger
import java.io.File

internal suspend fun CameraViewModel.saveResultToBitmap(result: PictureResult) {
    when (pageType) {
        0 -> {
            savePicture(result)
        }
        4 -> {
            val imageFile: File = FileUtil.createImageFile(app, "/original", ".jpg")
            // CameraView's toFile writes the file asynchronously, and ViewModelFileCallback is
            // notified when the write ends.
            result.toFile(imageFile, ViewModelFileCallback(this))
            // This is logged as soon as the write is requested, before it has finished.
            AnalyticsLogger.logEvent(app, "batch")
        }
        else -> {
            result.toBitmap(PurchaseUpdateListener(this))
        }
    }
}
