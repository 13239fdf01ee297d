/*
 * inflate builds the layout without a parent, then the private constructor finds each child by ID
 * inside it, so every field is set before getRoot is attached. findViewById returns null for a
 * missing ID, so a layout that loses one of these IDs gives a null field here instead of an error.
 */
package com.midarix.documentscanner.databinding;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.midarix.documentscanner.R;

/**
 * View binding of layout activity_ocr_result (the OCR result screen): the page image, the
 * recognised text and the copy and share buttons.
 */
public final class ActivityOcrResultBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final PhotoView photoView;
    public final EditText ocrResultText;
    public final LinearLayout copyContainer;
    public final LinearLayout shareContainer;

    private ActivityOcrResultBinding(LinearLayout rootView) {
        this.rootView = rootView;
        photoView = rootView.findViewById(R.id.photoView);
        ocrResultText = rootView.findViewById(R.id.ocrResultText);
        copyContainer = rootView.findViewById(R.id.copyContainer);
        shareContainer = rootView.findViewById(R.id.shareContainer);
    }

    public static ActivityOcrResultBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the caller must attach the returned root. The
        // cast throws if the layout's root is not a LinearLayout.
        return new ActivityOcrResultBinding((LinearLayout) inflater.inflate(R.layout.activity_ocr_result, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
