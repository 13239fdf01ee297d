package app.ocr

import callback.DialogCallback
import com.midarix.documentscanner.ui.ocr.OcrResultActivity
import com.midarix.documentscanner.ui.ocr.OcrSettingsActivity

/**
 * After the "enter" interstitial (closed, or not shown), opens the OCR result screen with the
 * page's path (name) and the recognised text (extra).
 */
class EnterScreenAction(
    private val activity: OcrSettingsActivity,
    private val name: String,
    private val extra: String
) : DialogCallback {
    override fun onAdShowed() {
    }

    override fun onAdClosed() {
        OcrResultActivity.start(activity, name, extra)
    }

    override fun onAdShowFailed() {
        OcrResultActivity.start(activity, name, extra)
    }
}
