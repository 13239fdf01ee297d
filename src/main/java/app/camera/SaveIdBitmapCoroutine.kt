/*
 * Writes a captured ID bitmap to an original JPEG, then a processed, landscape copy at quality 75,
 * records both file names on the model's bitmapPage and emits a save result. A pageType 1 call
 * creates a fresh PhotoItem for the original. A pageType 2 call adds names to the existing page,
 * so a pageType 1 call must have set bitmapPage first, since the success result dereferences it
 * with !!.
 */
package app.camera

import android.graphics.Bitmap
import com.midarix.documentscanner.ui.camera.CameraViewModel
import analytics.AnalyticsLogger
import app.image.FileUtils
import app.image.ImageProcessor
import java.io.File
import utils.BitmapUtil
import app.document.PhotoItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend internal fun saveIdBitmap(model: CameraViewModel, bitmap: Bitmap, applyDiff: Boolean) {
        val originalFile =
                FileUtils.createTempImageFile(model.application,  "/original", ".jpg")
        withContext(Dispatchers.IO) {
            FileUtils.saveJpeg(originalFile, bitmap)
        }
        // A null file emits SaveError and skips both processing and name recording.
        if (originalFile == null) {
            model._saveResults.emit(CameraViewModel.SaveResult.SaveError)
        } else {
            if (model.pageType == 1) {
                val backupPage = PhotoItem(originalFile.name, "-1")
                model.bitmapPage = backupPage
                // The new page is also kept in savedState under the "bitmappage" key, next to the
                // bitmapPage field.
                model.savedState["bitmappage"] = backupPage
            } else if (model.pageType == 2) {
                // With pageType 2, names are only added to the page a pageType 1 call created, and
                // are silently skipped if bitmapPage is null.
                model.bitmapPage?.originalBackupName = originalFile.name
            }

            var processedBitmap: Bitmap? = null
            withContext(Dispatchers.Default) {
                // Mode 0 when applyDiff is set, 1 otherwise
                processedBitmap = withContext(Dispatchers.Default) {
                    BitmapUtil.process(bitmap, if (applyDiff) 0 else 1)
                }
                // Portrait results are turned to landscape
                if (processedBitmap!!.width < processedBitmap!!.height) {
                    // For example, a 1080x1920 result becomes 1920x1080; a square result is left
                    // unrotated because the test is strict.
                    processedBitmap = ImageProcessor.rotateBitmap(processedBitmap, -90)
                }
            }
            var processedFile: File? = null
            withContext(Dispatchers.IO) {
                processedFile =
                        FileUtils.createTempImageFile(model.application,  "/processed", ".jpg")
                FileUtils.saveJpegWithQuality(
                        processedFile,
                        processedBitmap,
                        75
                )
            }
            if (model.pageType == 1) {
                model.bitmapPage?.processedName = processedFile?.name
                // The first page only emits Idle, so only the pageType 2 path reports success with
                // the finished page.
                model._saveResults.emit(CameraViewModel.SaveResult.Idle)
            } else if (model.pageType == 2) {
                model.bitmapPage?.processedAltName = processedFile?.name
                model._saveResults.emit(
                        CameraViewModel.SaveResult.SaveBitmapIdBackSuccess(model.bitmapPage!!)
                )
            }
        }
        // This runs outside the null check, so the "id_card" event is logged even after a
        // SaveError.
        if (model.pageType == 2) {
            AnalyticsLogger.logEvent(model.application, "id_card")
        }
    }
