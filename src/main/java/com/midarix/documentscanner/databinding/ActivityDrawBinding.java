/*
 * Holds the draw screen's views in final fields set once by the constructor from views already
 * found by the caller. Nothing here inflates, looks up or checks them, so a null argument stays a
 * null field. getRoot returns the ConstraintLayout passed first.
 */
package com.midarix.documentscanner.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brinevo.drawview.CircleView;
import com.brinevo.drawview.DrawView;
import com.brinevo.motionview.MotionView;

/**
 * View binding of activity_draw: the views the draw screen looks up, bound by DrawActivity.onCreate.
 */
public final class ActivityDrawBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageButton brushButton;
    public final DrawView drawView;
    public final ImageButton eraseButton;
    public final ImageButton lineButton;
    public final MotionView motionView;
    public final SeekBar widthBar;
    public final CircleView widthCircle;
    public final LinearLayout widthContainer;

    /**
     * Three ImageButton parameters (brush, erase, line) sit among the others, so passing two of
     * them in swapped order still compiles but binds the wrong button.
     */
    public ActivityDrawBinding(ConstraintLayout root, ImageButton brushButton, DrawView drawView,
                               ImageButton eraseButton, ImageButton lineButton, MotionView motionView,
                               SeekBar widthBar, CircleView widthCircle, LinearLayout widthContainer) {
        this.root = root;
        this.brushButton = brushButton;
        this.drawView = drawView;
        this.eraseButton = eraseButton;
        this.lineButton = lineButton;
        this.motionView = motionView;
        this.widthBar = widthBar;
        this.widthCircle = widthCircle;
        this.widthContainer = widthContainer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
