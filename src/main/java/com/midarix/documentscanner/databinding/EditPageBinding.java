/*
 * inflate inflates activity_edit_page without a parent, finds the info text, the page pager and
 * the OCR and rotate containers inside it, and hands them to the private constructor. inflate is
 * therefore the only way to get an instance. Each lookup takes its type from the matching
 * constructor parameter.
 */
package com.midarix.documentscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.midarix.documentscanner.R;

/**
 * Views of R.layout.activity_edit_page used by the page editor.
 */
public final class EditPageBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView infoText;
    public final ViewPager2 viewPager;
    public final LinearLayout ocrContainer;
    public final LinearLayout rotateContainer;

    private EditPageBinding(ConstraintLayout rootView, TextView infoText, ViewPager2 viewPager,
                            LinearLayout ocrContainer, LinearLayout rotateContainer) {
        this.rootView = rootView;
        this.infoText = infoText;
        this.viewPager = viewPager;
        this.ocrContainer = ocrContainer;
        this.rotateContainer = rotateContainer;
    }

    public static EditPageBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_edit_page, null, false);
        // A view of the wrong class under one of these IDs throws ClassCastException right here,
        // and so does a root that is not a ConstraintLayout.
        return new EditPageBinding((ConstraintLayout) root, root.findViewById(R.id.infoText),
                root.findViewById(R.id.viewPager), root.findViewById(R.id.ocrContainer),
                root.findViewById(R.id.rotateContainer));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
