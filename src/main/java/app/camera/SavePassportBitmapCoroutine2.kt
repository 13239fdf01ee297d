/*
 * Loads a passport bitmap from a URI on the IO dispatcher, then hands it to the model's
 * savePassportBitmap in a separate coroutine in viewModelScope.
 */
package app.camera

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.midarix.documentscanner.ui.camera.CameraViewModel
import app.image.AppHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend internal fun savePassportBitmap(model: CameraViewModel,uri: Uri) {
        // get bitmap
        val bitmap = withContext(Dispatchers.IO) {
            // Creates the shared AppHelper on first use.
            if (AppHelper.instance == null) {
                AppHelper.instance = AppHelper()
            }
            val helper = AppHelper.instance!!
            helper.loadBitmap(model.application, uri)
        }

        // The save runs under saveExceptionHandler, and this function returns without waiting for
        // it.
        model.viewModelScope.launch(model.saveExceptionHandler) {
            model.savePassportBitmap(bitmap, true)
        }
    }
