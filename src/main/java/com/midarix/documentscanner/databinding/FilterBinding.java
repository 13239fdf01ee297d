/*
 * Every view arrives through the public constructor, already found by the caller, and is stored as
 * given. Three extra fields reuse those same arguments under other names: filterPanel is the
 * seek-bar container, collapsedButton the up button and expandedButton the down button. Code using
 * either name gets the same object. getRoot returns the ConstraintLayout passed first.
 */
package com.midarix.documentscanner.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of R.layout.activity_filter_image, looked up by FilterImageActivity.
 */
public final class FilterBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final SeekBar brightnessBar;
    public final SeekBar contrastBar;
    public final ImageView imageView;
    public final RecyclerView previewRecycler;
    public final LinearLayout recyclerContainer;
    public final LinearLayout seekBarContainer;
    public final ImageButton seekBarDownButton;
    public final ImageButton seekBarUpButton;
    public final ImageButton seekbarResetButton;
    public final TextView valueText;
    // The names BottomPanelToggle reads the panel and its two buttons by.
    public final LinearLayout filterPanel;
    public final ImageButton collapsedButton;
    public final ImageButton expandedButton;

    /**
     * There are eleven arguments, and most of the views share a few types: three ImageButtons, two
     * SeekBars and two LinearLayouts. Passing them out of order still compiles but binds the wrong
     * view, and through the aliases it also swaps what the panel toggle sees.
     */
    public FilterBinding(ConstraintLayout rootView, SeekBar brightnessBar, SeekBar contrastBar, ImageView imageView,
                         RecyclerView previewRecycler, LinearLayout recyclerContainer, LinearLayout seekBarContainer,
                         ImageButton seekBarDownButton, ImageButton seekBarUpButton, ImageButton seekbarResetButton,
                         TextView valueText) {
        this.rootView = rootView;
        this.brightnessBar = brightnessBar;
        this.contrastBar = contrastBar;
        this.imageView = imageView;
        this.previewRecycler = previewRecycler;
        this.recyclerContainer = recyclerContainer;
        this.seekBarContainer = seekBarContainer;
        this.seekBarDownButton = seekBarDownButton;
        this.seekBarUpButton = seekBarUpButton;
        this.seekbarResetButton = seekbarResetButton;
        this.valueText = valueText;
        // The aliases copy the parameters, so each one is null only if its source argument was
        // null.
        this.filterPanel = seekBarContainer;
        // The up button serves as the collapsed-state button and the down button as the expanded
        // one. Swapping these two lines would invert which button each name returns.
        this.collapsedButton = seekBarUpButton;
        this.expandedButton = seekBarDownButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
