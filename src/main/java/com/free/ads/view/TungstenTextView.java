/*
 * A text view that sets the bundled Tungsten-Bold font in both constructors.
 */
package com.free.ads.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TungstenTextView extends AppCompatTextView {

    public TungstenTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public TungstenTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(final Context context) {
        // Loads the font from assets on each construction; createFromAsset throws if the file is
        // not present at this path.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Tungsten-Bold.otf"));
    }
}
