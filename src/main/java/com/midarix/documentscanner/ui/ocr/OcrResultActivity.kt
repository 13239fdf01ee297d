/*
 * Shows the recognized text of one scan next to its image, with copy and share actions wired to
 * their containers; the text is set at once from the view model, while the image arrives later as
 * a LoadImageSuccess event.
 */
package com.midarix.documentscanner.ui.ocr

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.midarix.documentscanner.databinding.ActivityOcrResultBinding
import kotlinx.coroutines.launch
import com.midarix.documentscanner.BaseActivity
import app.ocr.CopyTextClickListener
import ocr.ShareClickListener

class OcrResultActivity : BaseActivity() {
    val viewModel: OcrResultViewModel by viewModels()
    lateinit var binding: ActivityOcrResultBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOcrResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ocrResultText.setText(viewModel.ocrResult)
        binding.copyContainer.setOnClickListener(CopyTextClickListener(this))
        binding.shareContainer.setOnClickListener(ShareClickListener(this))

        // Collects for as long as the lifecycle scope lives; events other than LoadImageSuccess
        // are ignored.
        lifecycleScope.launch {
            viewModel.events.collect { event ->
                if (event is OcrResultViewModel.OcrResultState.LoadImageSuccess) {
                    binding.photoView.setImageBitmap(event.bitmap)
                }
            }
        }
    }

    companion object {
        const val EXTRA_IMAGE_LOC = "image_loc"
        const val EXTRA_OCR_RESULT = "ocr_result"

        /**
         * The extras go under the same keys the view model reads from its SavedStateHandle, so
         * both sides must keep these constants in step.
         */
        fun start(context:Context, imageLoc: String, ocrResult: String){
            val intent = Intent(context, OcrResultActivity::class.java)
            intent.putExtra(EXTRA_IMAGE_LOC, imageLoc)
            intent.putExtra(EXTRA_OCR_RESULT, ocrResult)
            context.startActivity(intent)
        }
    }
}
