/*
 * Loads a retaken ID image from the uri on the IO dispatcher and passes the bitmap to
 * SaveRetakeIdBitmapJob.
 */
package app.camera

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.image.AppHelper
import com.midarix.documentscanner.ui.camera.CameraViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CameraViewModel.saveRetakeIdBitmap(uri: Uri) {
    val inputBitmap = withContext(Dispatchers.IO) {
        // Lazily create the shared helper instance
        if (AppHelper.instance == null) {
            AppHelper.instance = AppHelper()
        }
        val helper = AppHelper.instance!!
        helper.loadBitmap(app, uri)
    }
    // This launches a separate coroutine, so the function returns once the bitmap is loaded.
    // Exceptions from the job reach saveExceptionHandler instead of the caller.
    viewModelScope.launch(saveExceptionHandler) {
        SaveRetakeIdBitmapJob(inputBitmap)
    }
}
