package app.camera

import android.graphics.Bitmap
import app.image.FileUtil
import com.midarix.documentscanner.ui.camera.CameraViewModel
import com.midarix.documentscanner.ui.camera.CameraViewModel.UiEvent

internal suspend fun CameraViewModel.saveSignature(bitmap: Bitmap) {
    // Any exception from creating or writing the PNG gives the same capture error as a null file.
    try {
        val imageFile = FileUtil.createImageFile(app, "/signature", ".png")
        FileUtil.savePng(imageFile, bitmap)
        if (imageFile != null) {
            _saveResults.emit(UiEvent.OpenCropReedit(imageFile))
        } else {
            _saveResults.emit(UiEvent.ShowCaptureError)
        }
    } catch (e: Exception) {
        _saveResults.emit(UiEvent.ShowCaptureError)
    }
}
