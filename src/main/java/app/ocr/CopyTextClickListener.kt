/*
 * A click handler that copies the OCR result text to the system clipboard and confirms with a
 * short toast.
 */
package app.ocr

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.midarix.documentscanner.R
import com.midarix.documentscanner.ui.ocr.OcrResultActivity

class CopyTextClickListener(
    private val activity: OcrResultActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The text is read at click time, so the clip holds whatever the view shows at that
        // moment.
        val clip = ClipData.newPlainText("label", activity.binding.ocrResultText.text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(
            activity.applicationContext, R.string.copy_text, Toast.LENGTH_SHORT
        ).show()
    }
}
