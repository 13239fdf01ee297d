/*
 * Loads a bitmap from a URI on the IO dispatcher through the shared AppHelper. It then passes the
 * bitmap to saveIdBitmap in a new coroutine on viewModelScope.
 */
package app.camera

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.image.AppHelper
import com.midarix.documentscanner.ui.camera.CameraViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CameraViewModel.saveIDBitmap(uri: Uri)
{
    val bitmap = withContext(Dispatchers.IO) {
        // Lazily create the shared helper instance.
        if (AppHelper.instance == null) {
            AppHelper.instance = AppHelper()
        }
        val helper = AppHelper.instance!!
        return@withContext helper.loadBitmap(this@saveIDBitmap.application, uri)
    }

    // The launch returns at once, so this function finishes before the save does. Failures in the
    // save go to saveExceptionHandler, not to the caller.
    viewModelScope.launch(saveExceptionHandler) {
        saveIdBitmap(this@saveIDBitmap, bitmap, true)
    }
}
