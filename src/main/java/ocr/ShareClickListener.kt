package ocr

import android.content.Intent
import android.view.View
import com.midarix.documentscanner.R
import com.midarix.documentscanner.ui.ocr.OcrResultActivity

/**
 * Shares the result text, as it reads at click time, through the system chooser.
 */
class ShareClickListener(
    private val activity: OcrResultActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, activity.binding.ocrResultText.text.toString())
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_text_title)))
    }
}
