/*
 * Copies the current page's output file into the device gallery under albumDir, with progress
 * events around the work. On API 29 and above, FileUtils.saveImageToGallery does the save; below
 * that, the file is copied to a unique path in the public Pictures directory and then
 * media-scanned. The page's file is left unchanged, and the result either reports success or
 * dismisses the dialog.
 */
package app.editpage

import android.app.Application
import android.os.Build
import android.os.Environment
import app.image.FileUtils
import com.midarix.documentscanner.R
import com.midarix.documentscanner.ui.edit.EditPageViewModel
import com.midarix.documentscanner.ui.edit.EditPageViewModel.UiEvent
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveCurrentPageToGalleryJob(viewModel: EditPageViewModel, albumDir: String) {
    val application = viewModel.getApplication<Application>()

    val msg = application.getString(R.string.copy_pictures)
    viewModel.mutableUiEvents.emit(UiEvent.ShowProgressBar(msg))

    // Only the pre-29 branch uses this path, but it is resolved on every call.
    val picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
    val filePath = viewModel.currentPage.getOutputPath(application)

    // An empty result means the copy failed
    val importedDir = withContext(Dispatchers.IO) {
        // The string returned by saveImageToGallery decides success here, while the older branch
        // returns albumDir itself.
        if (Build.VERSION.SDK_INT >= 29) {
            FileUtils.saveImageToGallery(application, filePath, albumDir, "")
        } else {
            val newFilePath = FileUtils.uniqueFilePath(picDir, albumDir, ".jpg")
            try {
                FileUtils.copyFile(filePath, newFilePath)
                // The media scan makes the copied file visible to gallery apps. Only IOException
                // is turned into failure, so any other exception from the copy or the scan escapes
                // this job.
                FileUtils.scanMediaFile(application, newFilePath)
                albumDir
            } catch (e: IOException) {
                ""
            }
        }
    }

    if (importedDir.isNotEmpty()) {
        // The event carries albumDir, not the string returned from the save.
        viewModel.mutableUiEvents.emit(UiEvent.SavePageToGallerySuccess(albumDir))
    } else {
        viewModel.mutableUiEvents.emit(UiEvent.DismissDialog)
    }

    // This is reached on both the success path and the failure path, so the progress bar always
    // closes unless an exception escapes.
    viewModel.mutableUiEvents.emit(UiEvent.HideProgressBar)
}
