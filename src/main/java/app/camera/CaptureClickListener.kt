/*
 * Handles a tap on the capture button. It ignores taps while a picture is already being taken and
 * refuses the tap when storage is low. Otherwise it shows the loading view and then takes one of
 * two paths. Signature scans take a snapshot at once. Other scans first enforce the batch page
 * limit, then lock the thumbnail strip and the gallery and close buttons, then take a full
 * picture.
 */
package app.camera

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import app.dialog.ScanAction
import app.image.FileUtils
import com.midarix.documentscanner.R
import com.midarix.documentscanner.ui.camera.CameraActivity

class CaptureClickListener(private val activity: CameraActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val binding = activity.binding
        // A second tap during an ongoing capture returns before any view state changes, so the
        // controls are never locked twice.
        if (binding.cameraView.isTakingPicture) {
            return
        }
        if (FileUtils.isLowStorage()) {
            activity.showInsufficientStorageToast(activity)
            return
        }
        // The prior visibility is kept so that the page-limit branch can restore it when it
        // returns without taking a picture.
        val previousLoadingVisibility = binding.loadingView.visibility
        binding.loadingView.visibility = View.VISIBLE
        val viewModel = activity.viewModel
        val scanAction = viewModel.scanAction
        if (scanAction === ScanAction.SIGNATURE) {
            // Signature scans skip both the batch page limit and the control locking below.
            binding.cameraView.takePictureSnapshot()
        } else {
            val viewModel2 = activity.viewModel
            val pages = viewModel2.pagesFlow.value
            // batch mode (page type 4) takes at most 10 pages
            if (viewModel2.pageType == 4 && pages.size >= 10) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.batch_exceed_page_number, 10),
                    Toast.LENGTH_SHORT
                ).show()
                binding.loadingView.visibility = previousLoadingVisibility
                return
            }
            // The first child of the tab scroll view is cast to LinearLayout, and each of its
            // children is made unclickable. Nothing in this listener turns them back on.
            val thumbLayout = binding.tabScrollView.getChildAt(0) as LinearLayout
            thumbLayout.setEnabled(false)
            val childCount = thumbLayout.childCount
            for (i in 0 until childCount) {
                thumbLayout.getChildAt(i).setClickable(false)
            }
            binding.galleryButton.setClickable(false)
            binding.closeButton.setClickable(false)
            if (activity.viewModel.pageType == 4) {
                binding.batchPreview.setVisibility(View.INVISIBLE)
            }
            binding.cameraView.takePicture()
        }
    }
}
