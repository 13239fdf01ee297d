/*
 * Pairs the move-page screen's root with its document list, both passed in by the caller. Nothing
 * here inflates or looks up views, and getRoot returns that root as given.
 */
package com.midarix.documentscanner.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of R.layout.activity_move_page: the list of target documents.
 */
public final class ActivityMovePageBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final RecyclerView documentRecycler;

    public ActivityMovePageBinding(ConstraintLayout rootView, RecyclerView documentRecycler) {
        this.rootView = rootView;
        this.documentRecycler = documentRecycler;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
