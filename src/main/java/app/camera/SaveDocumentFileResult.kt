/*
 * Maps an optional file to a save result: a non-null file gives SaveBitmapDocSuccess, and null
 * gives SaveError.
 */
package app.camera

import com.midarix.documentscanner.ui.camera.CameraViewModel
import com.midarix.documentscanner.ui.camera.CameraViewModel.SaveResult
import java.io.File

suspend fun CameraViewModel.SaveDocumentFileResult(newFile: File?)
{
    if (newFile != null) {
        saveResults.emit(SaveResult.SaveBitmapDocSuccess(newFile))
    } else {
        saveResults.emit(SaveResult.SaveError)
    }
}
