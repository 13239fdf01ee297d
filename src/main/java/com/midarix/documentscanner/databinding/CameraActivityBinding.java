/*
 * inflate inflates camera_activity without a parent and passes it to bind, which casts the root;
 * the constructor then resolves each view inside it. bind can also wrap a view tree inflated
 * elsewhere. Each alias is copied from the field looked up just before it, so every name in a pair
 * is the same object, and hiding or changing the view through one name affects what the others
 * see. The binding keeps the views it found and is never refreshed, so it must be rebuilt if the
 * layout is inflated again.
 */
package com.midarix.documentscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.CameraOverlay;
import com.midarix.documentscanner.ui.camera.FlashOptionsView;
import com.otaliastudios.cameraview.CameraView;

/**
 * View binding of layout camera_activity (the camera screen). The screen's helpers know several
 * views under two names (from two versions of the screen); each such pair is bound to one view:
 * cameraOverlay/modeSelector/cardFrame, importImageButton/galleryButton, closeButton/backButton,
 * exampleContainer/exampleLayout/previewPanel, captureControls/controlsContainer,
 * progressBar/loadingView/progressOverlay, thumbnail/previewImage, thumbnailLayout/batchPreview,
 * drawer/bottomSheet.
 */
public final class CameraActivityBinding implements ViewBinding {
    public final DrawerLayout rootView;
    public final DrawerLayout drawer;
    public final DrawerLayout bottomSheet;
    public final CameraView cameraView;
    public final CameraOverlay cameraOverlay;
    public final CameraOverlay modeSelector;
    public final CameraOverlay cardFrame;
    public final TextView textOverlay;
    public final TextView backIcon;
    public final FlashOptionsView flashOptionsView;
    public final FrameLayout tabContainer;
    public final TabLayout tabLayout;
    public final HorizontalScrollView tabScrollView;
    public final LinearLayout exampleContainer;
    public final LinearLayout exampleLayout;
    public final LinearLayout previewPanel;
    public final ImageView exampleImage;
    public final Button startButton;
    public final TextView hintView;
    public final LinearLayout captureControls;
    public final LinearLayout controlsContainer;
    public final ImageButton captureButton;
    public final ImageButton importImageButton;
    public final ImageButton galleryButton;
    public final ImageButton closeButton;
    public final ImageButton backButton;
    public final LinearLayout doneContainer;
    public final FrameLayout thumbnailLayout;
    public final FrameLayout batchPreview;
    public final ImageView thumbnail;
    public final ImageView previewImage;
    public final TextView previewNumber;
    public final FrameLayout progressBar;
    public final FrameLayout loadingView;
    public final FrameLayout progressOverlay;

    /**
     * Private, so instances come only from inflate or bind.
     */
    private CameraActivityBinding(DrawerLayout rootView) {
        this.rootView = rootView;
        // drawer and bottomSheet are the root itself, not a child found by ID.
        drawer = rootView;
        bottomSheet = rootView;
        // Each lookup searches the whole tree under the root. A missing ID leaves a null field
        // with no error at this point.
        cameraView = rootView.findViewById(R.id.cameraView);
        cameraOverlay = rootView.findViewById(R.id.cameraOverlay);
        // Aliases must stay after their source: Java rejects reading a final field before it is
        // assigned, so moving an alias above its lookup will not compile.
        modeSelector = cameraOverlay;
        cardFrame = cameraOverlay;
        textOverlay = rootView.findViewById(R.id.textOverlay);
        backIcon = rootView.findViewById(R.id.backIcon);
        flashOptionsView = rootView.findViewById(R.id.flashOptionsView);
        tabContainer = rootView.findViewById(R.id.tabContainer);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        tabScrollView = rootView.findViewById(R.id.tabScrollView);
        exampleContainer = rootView.findViewById(R.id.exampleContainer);
        exampleLayout = exampleContainer;
        previewPanel = exampleContainer;
        exampleImage = rootView.findViewById(R.id.exampleImage);
        startButton = rootView.findViewById(R.id.startButton);
        hintView = rootView.findViewById(R.id.hintView);
        captureControls = rootView.findViewById(R.id.captureControls);
        controlsContainer = captureControls;
        captureButton = rootView.findViewById(R.id.captureButton);
        importImageButton = rootView.findViewById(R.id.importImageButton);
        galleryButton = importImageButton;
        closeButton = rootView.findViewById(R.id.closeButton);
        backButton = closeButton;
        doneContainer = rootView.findViewById(R.id.doneContainer);
        thumbnailLayout = rootView.findViewById(R.id.thumbnailLayout);
        batchPreview = thumbnailLayout;
        thumbnail = rootView.findViewById(R.id.thumbnail);
        previewImage = thumbnail;
        previewNumber = rootView.findViewById(R.id.previewNumber);
        progressBar = rootView.findViewById(R.id.progressBar);
        // All three progress names refer to one FrameLayout, so showing or hiding it through any
        // of them changes the same view.
        loadingView = progressBar;
        progressOverlay = progressBar;
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }

    public static CameraActivityBinding inflate(LayoutInflater inflater) {
        // The root is returned unattached; the caller must attach it.
        return bind(inflater.inflate(R.layout.camera_activity, null, false));
    }

    public static CameraActivityBinding bind(View view) {
        // The cast throws ClassCastException if view is not a DrawerLayout, for example if a child
        // view is passed instead of the layout root.
        return new CameraActivityBinding((DrawerLayout) view);
    }
}
