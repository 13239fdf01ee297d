package editpage

import android.content.Intent
import android.widget.Toast
import com.midarix.documentscanner.R
import com.midarix.documentscanner.ui.edit.EditPageActivity
import com.midarix.documentscanner.ui.edit.EditPageViewModel.UiEvent

/**
 * Reacts to the page editor's view model events until the activity's scope ends.
 */
suspend fun collectUiEvents(activity: EditPageActivity) {
    activity.viewModel.uiEvents.collect { event ->
        when (event) {
            is UiEvent.ShowProgressBar -> activity.showLoading(event.text)
            is UiEvent.HideProgressBar -> activity.hideLoading()
            is UiEvent.DismissDialog -> activity.hideLoading()
            is UiEvent.PageDeleted -> {
                if (event.isDeleteWholeDocument) {
                    activity.finish()
                } else {
                    val viewModel = activity.viewModel
                    // The deleted page leaves the list, so the index may point past its end.
                    if (viewModel.currentPageIndex >= viewModel.pagesState.value.size - 1) {
                        viewModel.currentPageIndex = maxOf(0, viewModel.currentPageIndex - 1)
                    }
                    viewModel.refreshPagesList()
                }
            }
            is UiEvent.StartOcrPage -> {
                // The OCR screen lives in another part of the app; it is reached by class name.
                val intent = Intent().setClassName(activity, "com.midarix.documentscanner.ui.ocr.OcrSettingsActivity")
                intent.putExtra("image_loc", event.currentBitmapLoc)
                if (intent.resolveActivity(activity.packageManager) != null) activity.startActivity(intent)
            }
            is UiEvent.SavePageToGallerySuccess -> Toast.makeText(
                activity, activity.getString(R.string.save_to_gallery_success, event.fileName), Toast.LENGTH_SHORT
            ).show()
            is UiEvent.BitmapPageChanged -> activity.pageAdapter.notifyItemChanged(event.index)
        }
    }
}
