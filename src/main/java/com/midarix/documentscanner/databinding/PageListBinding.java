/*
 * Holds the home screen's views, passed in already found by the caller and stored unchanged in
 * public final fields. Nothing here inflates, looks up or checks them, so a null argument stays a
 * null field. getRoot returns the ConstraintLayout passed first.
 */
package com.midarix.documentscanner.databinding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** Views of the home screen's layout R.layout.activity_main. */
public final class PageListBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final FloatingActionButton cameraFab;
    public final LinearLayout emptyView;
    public final ImageView emptyIcon;
    public final RecyclerView folderRecycler;
    public final ImageButton multiSelectButton;
    public final ImageButton sortButton;
    public final CardView utilityBar;
    public final ImageButton viewTypeButton;

    /**
     * Three ImageButton parameters (multi-select, sort, view type) are spread through the list, so
     * swapping two of them still compiles but binds the wrong button.
     */
    public PageListBinding(ConstraintLayout root, FloatingActionButton cameraFab, LinearLayout emptyView, ImageView emptyIcon,
                           RecyclerView folderRecycler, ImageButton multiSelectButton, ImageButton sortButton,
                           CardView utilityBar, ImageButton viewTypeButton) {
        this.root = root;
        this.cameraFab = cameraFab;
        this.emptyView = emptyView;
        this.emptyIcon = emptyIcon;
        this.folderRecycler = folderRecycler;
        this.multiSelectButton = multiSelectButton;
        this.sortButton = sortButton;
        this.utilityBar = utilityBar;
        this.viewTypeButton = viewTypeButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
