/*
 * inflate creates the detached CoordinatorLayout, and the constructor finds the preview, the
 * script group and the button inside it. OcrSettingsActivity then adds one radio button per script
 * to languageGroup at runtime and maps the checked child's index to the chosen script, so the
 * group needs no buttons in the layout.
 */
package com.midarix.documentscanner.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.midarix.documentscanner.R;

/**
 * View binding of layout activity_ocr_settings (the OCR settings screen): the page preview, the
 * script choice and the recognise button; the root anchors the snackbars.
 */
public final class ActivityOcrSettingsBinding implements ViewBinding {
    public final CoordinatorLayout rootLayout;
    public final ImageView previewImage;
    public final RadioGroup languageGroup;
    public final Button recognizeButton;

    private ActivityOcrSettingsBinding(CoordinatorLayout rootLayout) {
        this.rootLayout = rootLayout;
        previewImage = rootLayout.findViewById(R.id.previewImage);
        languageGroup = rootLayout.findViewById(R.id.languageGroup);
        recognizeButton = rootLayout.findViewById(R.id.recognizeButton);
    }

    public static ActivityOcrSettingsBinding inflate(LayoutInflater inflater) {
        // The cast throws ClassCastException if the root of activity_ocr_settings is not a
        // CoordinatorLayout.
        return new ActivityOcrSettingsBinding((CoordinatorLayout) inflater.inflate(R.layout.activity_ocr_settings, null, false));
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }
}
