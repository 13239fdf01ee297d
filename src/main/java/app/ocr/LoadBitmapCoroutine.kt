/*
 * Decodes the image at the model's imagePath into a size-bounded bitmap, stores it on the model,
 * and reports the outcome through model.state as either a bitmap state or a load error.
 */
package app.ocr

import android.app.Application
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.midarix.documentscanner.ui.ocr.OcrSettingsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadBitmapCoroutine(model: OcrSettingsViewModel) {
    val application = model.getApplication<Application>()
    // get() blocks until decoding finishes, so it runs on the IO dispatcher. CENTER_INSIDE keeps
    // the aspect ratio within an imageSize square, e.g. 4000x3000 with imageSize 1000 gives about
    // 1000x750.
    model.bitmap = withContext(Dispatchers.IO) {
        Glide.with(application.applicationContext)
            .asBitmap()
            .load(model.imagePath)
            .override(model.imageSize, model.imageSize)
            .downsample(DownsampleStrategy.CENTER_INSIDE)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .submit()
            .get()
    }

    // A null bitmap emits LoadError instead.
    model.bitmap?.let {
        model.state.emit(OcrSettingsViewModel.OcrSettingsState.OcrSettingsStateBitmap(it))
    } ?: model.state.emit(OcrSettingsViewModel.OcrSettingsState.OcrSettingsStateLoadError)
}
