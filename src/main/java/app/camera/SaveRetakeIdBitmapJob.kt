package app.camera

import analytics.AnalyticsLogger
import android.graphics.Bitmap
import com.midarix.documentscanner.ui.camera.CameraViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Writes the retaken bitmap for the current ID page off the main thread. Nothing is written when
 * there is no page.
 */
suspend fun CameraViewModel.SaveRetakeIdBitmapJob(bitmap: Bitmap) {
    val p = bitmapPage
    if (p != null) {
        withContext(Dispatchers.IO) {
            SaveRetakeIdFilesJob(p, bitmap)

        }
    }
    // the retake is logged even when there is no current ID page
    AnalyticsLogger.logEvent(application, "id_card_retake")
}
