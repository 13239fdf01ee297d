package com.midarix.documentscanner.ui.ocr

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ocr.OcrSettingsEventsSubscriber
import app.ocr.runTextRecognitionCoroutine
import com.midarix.documentscanner.BaseActivity
import com.midarix.documentscanner.R
import com.midarix.documentscanner.databinding.ActivityOcrSettingsBinding
import kotlinx.coroutines.launch

/**
 * OCR settings: shows the page, lets the user pick the script to read and recognises the text;
 * the result opens OcrResultActivity. Started by the page editor with the page's path in "image_loc".
 */
class OcrSettingsActivity : BaseActivity() {
    val viewModel: OcrSettingsViewModel by viewModels()
    lateinit var binding: ActivityOcrSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOcrSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // One button per script; the button's index is the view model's ocrLanguage.
        resources.getStringArray(R.array.ocr_languages).forEach { name ->
            binding.languageGroup.addView(RadioButton(this).apply {
                id = View.generateViewId()
                text = name
            })
        }
        (binding.languageGroup.getChildAt(viewModel.ocrLanguage) as? RadioButton)?.isChecked = true
        binding.languageGroup.setOnCheckedChangeListener { group, checkedId ->
            viewModel.ocrLanguage = group.indexOfChild(group.findViewById(checkedId))
        }
        binding.recognizeButton.setOnClickListener {
            viewModel.viewModelScope.launch { runTextRecognitionCoroutine(viewModel) }
        }

        // After a recreation the page is already loaded.
        viewModel.bitmap?.let { binding.previewImage.setImageBitmap(it) }
        lifecycleScope.launch { OcrSettingsEventsSubscriber(this@OcrSettingsActivity).subscribeOcrSettingsEvents() }
    }

    companion object {
        const val EXTRA_IMAGE_LOC = "image_loc"

        /** The view model as OcrSettingsEventsSubscriber reads it. */
        @JvmStatic
        fun getViewModel(activity: OcrSettingsActivity) = activity.viewModel
    }
}
