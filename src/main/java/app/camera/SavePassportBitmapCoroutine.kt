/*
 * Saves a captured passport photo as a JPEG under "/original", stores it as a page through
 * savePage and reports the outcome on saveResults. Only the JPEG write is moved to the IO
 * dispatcher.
 */
package app.camera

import android.graphics.Bitmap
import utils.FileUtil
import com.midarix.documentscanner.ui.camera.CameraViewModel
import com.midarix.documentscanner.ui.camera.CameraViewModel.SaveResult
import analytics.AnalyticsLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CameraViewModel.savePassportBitmap(
    bitmap: Bitmap,
    isUltraWideSelected: Boolean
) {
    val imageFile = FileUtil.createImageFile(app, "/original", ".jpg")
    withContext(Dispatchers.IO) {
        FileUtil.saveJpeg(imageFile, bitmap)
    }
    if (imageFile == null) {
        saveResults.emit(SaveResult.SaveError)
        // The "passport" event is logged on both the error path and the success path.
        AnalyticsLogger.logEvent(app, "passport")
        return
    }

    // The image file's name is reused as the page id, which ties the page to its file.
    val pageId = imageFile.name
    val savedPage = savePage(bitmap, pageId, isUltraWideSelected)
    saveResults.emit(SaveResult.SaveBitmapPassportSuccess(savedPage))
    AnalyticsLogger.logEvent(app, "passport")
}
