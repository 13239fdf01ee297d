/*
 * Writes the filtered page to disk as a JPEG. It then stores the page, and also the document for a
 * new one, through the view model's DAO and repositories.
 */
package app.filter.ui

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.midarix.documentscanner.ui.filter.FilterImageViewModel
import app.dialog.ScanAction
import app.image.FileUtils

internal suspend fun UpdateDocumentPageCoroutine(viewModel: FilterImageViewModel) {
    val filteredBitmap = FilterImageViewModel.buildFilteredBitmap(viewModel)

    // The bitmap is only scaled down to fit within 2960 × 2960 with its aspect ratio kept. For
    // example, 4000 × 3000 becomes 2960 × 2220. The get() call blocks the thread until loading
    // finishes.
    val originBitmap = Glide.with(viewModel.application)
        .asBitmap()
        .load(filteredBitmap)
        .apply(
            RequestOptions()
                .override(2960, 2960)
                .centerInside()
        )
        .submit().get()
    val filteredPage = viewModel.currentPage!!
    // A page that already has a processed file is overwritten at the same path. Otherwise a new
    // file is created at quality 75 and its name is recorded on the page.
    if (filteredPage.hasProcessedName()) {
        FileUtils.saveJpegToPath(filteredPage.getProcessedPath(viewModel.application), originBitmap)
    } else {
        val diskBitmapFile = FileUtils.createTempImageFile(
            viewModel.application, "/processed", ".jpg")
        FileUtils.saveJpegWithQuality(
            diskBitmapFile, originBitmap, 75)
        filteredPage.processedName = diskBitmapFile.name
    }
    // For NEW_DOC, the document is inserted before its page, and the document is passed on.
    if (viewModel.scanAction == ScanAction.NEW_DOC) {
        viewModel.documentDao.insertDocument(viewModel.currentDoc!!)
    }
    // The page is inserted before the repository runs execute with the current document.
    viewModel.documentRepository.insertPageAsync(viewModel.currentPage!!)
    viewModel.docPageRepository.execute(viewModel.currentDoc!!)
}
