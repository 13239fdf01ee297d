/*
 * Saves an image from a URI through the shared AppHelper. It emits a success result that carries
 * the new file, or SaveError, and then logs a document event.
 */
package app.camera

import android.net.Uri
import analytics.AnalyticsLogger
import app.image.AppHelper
import com.midarix.documentscanner.ui.camera.CameraViewModel
import com.midarix.documentscanner.ui.camera.CameraViewModel.SaveResult

suspend fun CameraViewModel.saveDocumentBitmap(uri: Uri)
{
    // Lazily create the shared helper instance.
    if (AppHelper.instance == null) {
        AppHelper.instance = AppHelper()
    }
    val helper = AppHelper.instance!!

    val newFile = helper.saveImageFromUri(this@saveDocumentBitmap.application, uri, false)
    // A null file is reported as SaveError rather than thrown. The analytics event is logged in
    // both cases.
    if (newFile != null) {
        saveResults.emit(SaveResult.SaveBitmapDocSuccess(newFile))
    } else {
        saveResults.emit(SaveResult.SaveError)
    }

    AnalyticsLogger.log(application, "document")
}
