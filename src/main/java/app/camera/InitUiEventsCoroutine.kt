/*
 * Turns the camera view model's save outcomes into screen changes while the activity is at least
 * started. repeatOnLifecycle starts collecting saveState each time the activity reaches STARTED
 * and cancels the collection when it drops below that state. Events that arrive while the screen
 * is stopped are therefore not handled here. Every success outcome opens the next activity and
 * then finishes the camera screen. Idle and SaveError keep the camera open and reopen the drawer.
 */
package app.camera

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.dialog.ScanAction
import com.midarix.documentscanner.BaseActivity
import com.midarix.documentscanner.CropPageActivity
import com.midarix.documentscanner.DocumentActivity
import com.midarix.documentscanner.IDCardActivity
import com.midarix.documentscanner.R
import com.midarix.documentscanner.ui.camera.CameraActivity
import com.midarix.documentscanner.ui.camera.CameraViewModel.SaveResult
import com.midarix.documentscanner.ui.preview.PreviewActivityOld
import inject.ComponentHolder
import java.io.File

internal suspend fun CameraActivity.initUiEvents() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.saveState.collect { event ->
            binding.loadingView.visibility = View.GONE
            when (event) {
                is SaveResult.SaveBitmapDocSuccess -> {
                    val intent = Intent(this@initUiEvents, CropPageActivity::class.java)
                    // The saved file goes to the crop screen as a file: URI string under the
                    // "image_uri" key.
                    intent.putExtra("image_uri", event.file.toURI().toString())
                    startActivity(intent)
                    finish()
                }
                is SaveResult.SaveBitmapSignSuccess -> {
                    val intent = Intent(this@initUiEvents, CropPageActivity::class.java)
                    intent.putExtra("image_uri", event.file.toURI().toString())
                    // The camera activity finishes right after this, so
                    // FLAG_ACTIVITY_FORWARD_RESULT sends the crop screen's result to whichever
                    // activity started the camera.
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                    startActivity(intent)
                    finish()
                }
                is SaveResult.Idle -> {
                    // Idle sets page type 2, restores the back icon, opens the drawer and
                    // re-enables capture, leaving the user on this screen.
                    viewModel.setPageType(2)
                    binding.backIcon.setText(R.string.ic_back)
                    binding.drawer.open()
                    enableCaptureButtons()
                }
                is SaveResult.SaveBitmapIdBackSuccess -> {
                    val intent = Intent(this@initUiEvents, IDCardActivity::class.java)
                    intent.putExtra("bitmappage", event.idBitmapPage)
                    startActivity(intent)
                    finish()
                }
                is SaveResult.SaveBitmapPassportSuccess -> {
                    val intent = Intent(this@initUiEvents, PreviewActivityOld::class.java)
                    intent.putExtra("bitmappage", event.passportBitmapPage)
                    startActivity(intent)
                    finish()
                }
                is SaveResult.RetakeIdSuccess -> {
                    val idBitmapPage = event.idBitmapPage
                    // Only RETAKE_ID_BACK picks the back-side crop mode and the backup original
                    // path; any other scan action is treated as the front side.
                    val idPath = if (viewModel.scanAction == ScanAction.RETAKE_ID_BACK) {
                        // BaseActivity.mode is shared static state and is set here before the crop
                        // screen is started.
                        BaseActivity.mode = BaseActivity.Mode.CROP_ID_BACK
                        idBitmapPage.getOriginalBackupPath(this@initUiEvents)
                    } else {
                        BaseActivity.mode = BaseActivity.Mode.CROP_ID_FRONT
                        idBitmapPage.getOriginalPath(this@initUiEvents)
                    }
                    val intent = Intent(this@initUiEvents, CropPageActivity::class.java)
                    intent.putExtra("bitmappage", idBitmapPage)
                    // The chosen path is converted with Uri.fromFile, giving the same file: URI
                    // form as the other crop launches.
                    intent.putExtra("image_uri", Uri.fromFile(File(idPath)).toString())
                    intent.putExtra("reedit", false)
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                    startActivity(intent)
                    finish()
                    enableCaptureButtons()
                }
                is SaveResult.BatchPagesSaved -> {
                    // Register the document with the shared holder if none is set yet
                    if (ComponentHolder.instance == null) {
                        ComponentHolder.instance = ComponentHolder()
                    }
                    val componentHolder = ComponentHolder.instance!!
                    // The view model's document becomes the holder's gateway only when no gateway
                    // is held yet; an existing gateway is left as it is.
                    if (componentHolder.gateway == null) {
                        if (ComponentHolder.instance == null) {
                            ComponentHolder.instance = ComponentHolder()
                        }
                        val holder = ComponentHolder.instance!!
                        // The !! throws if the view model has no document at this point.
                        holder.gateway = viewModel.document!!
                    }
                    // DocumentActivity always gets the view model's document, even when the holder
                    // already had a different gateway.
                    val document = viewModel.document!!
                    hideLoading()
                    DocumentActivity.start(this@initUiEvents, document)
                    finish()
                }
                is SaveResult.SaveError -> {
                    // A short toast is shown and the drawer is reopened, so the user can try again
                    // without leaving the camera.
                    Toast.makeText(this@initUiEvents, R.string.capture_error2, Toast.LENGTH_SHORT).show()
                    binding.drawer.open()
                }
            }
        }
    }
}
