/*
 * Saves a signature bitmap as a PNG under "/signature" and emits either SaveBitmapSignSuccess with
 * the file or SaveError.
 */
package app.camera

import android.graphics.Bitmap
import utils.FileUtil
import com.midarix.documentscanner.ui.camera.CameraViewModel
import com.midarix.documentscanner.ui.camera.CameraViewModel.SaveResult

internal suspend fun CameraViewModel.saveSignature(bitmap: Bitmap) {
    // Any exception thrown while creating or writing the file is reported as SaveError, so the
    // collector receives a result instead of the coroutine failing.
    try {
        val imageFile = FileUtil.createImageFile(app, "/signature", ".png")
        FileUtil.savePng(imageFile, bitmap)
        if (imageFile != null) {
            saveResults.emit(SaveResult.SaveBitmapSignSuccess(imageFile))
        } else {
            saveResults.emit(SaveResult.SaveError)
        }
    } catch (e: Exception) {
        saveResults.emit(SaveResult.SaveError)
    }
}
