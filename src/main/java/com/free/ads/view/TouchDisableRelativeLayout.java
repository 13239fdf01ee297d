/*
 * A relative layout that takes every touch event away from its children whenever
 * AdManager.isForbidden() returns true.
 */
package com.free.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import ad.manager.AdManager;

public class TouchDisableRelativeLayout extends RelativeLayout {
    public TouchDisableRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes the event to this layout's own onTouchEvent instead of to its
        // children.
        return AdManager.isForbidden();
    }
}
