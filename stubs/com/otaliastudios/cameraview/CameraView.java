// Stand-in for com.otaliastudios.cameraview.CameraView (CameraView 2.7.2) and the camera device
// behind it, which can't be had here. It keeps the library's calls the app makes (lifecycle
// binding, open/close with the camera permission, flash, takePicture/takePictureSnapshot, listeners).
// A picture it "takes" is the image file that the run names in the system property
// "cameraview.picture" (a test or a try sets it to a page image); with no such file the capture
// fails with a CameraException, as a device error would. There are no built-in pictures.
package com.otaliastudios.cameraview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.controls.Flash;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraView extends FrameLayout implements DefaultLifecycleObserver {
    /** The system property naming the image file that a capture delivers. */
    public static final String PICTURE_PROPERTY = "cameraview.picture";
    static final int PERMISSION_REQUEST_CODE = 16;

    private final CopyOnWriteArrayList<CameraListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LifecycleOwner lifecycleOwner;
    private Flash flash = Flash.OFF;
    private boolean playSounds = true;
    private boolean opened;
    private boolean takingPicture;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        if (lifecycleOwner != null) lifecycleOwner.getLifecycle().removeObserver(this);
        lifecycleOwner = owner;
        if (owner != null) owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        open();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        close();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        close();
        listeners.clear();
        lifecycleOwner = null;
    }

    /** Opens the camera; without the camera permission it asks the hosting activity for it first. */
    public void open() {
        if (opened) return;
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
            }
            return;
        }
        opened = true;
        for (CameraListener listener : listeners) listener.onCameraOpened();
    }

    public void close() {
        if (!opened) return;
        opened = false;
        takingPicture = false;
        for (CameraListener listener : listeners) listener.onCameraClosed();
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isTakingPicture() {
        return takingPicture;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public Flash getFlash() {
        return flash;
    }

    public void setPlaySounds(boolean playSounds) {
        this.playSounds = playSounds;
    }

    public boolean getPlaySounds() {
        return playSounds;
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void removeCameraListener(CameraListener listener) {
        listeners.remove(listener);
    }

    public void takePicture() {
        capture(false);
    }

    public void takePictureSnapshot() {
        capture(true);
    }

    private void capture(boolean snapshot) {
        // As in the library, a capture needs an open camera and only one runs at a time.
        if (!opened || takingPicture) return;
        takingPicture = true;
        String path = System.getProperty(PICTURE_PROPERTY);
        byte[] data = null;
        IOException failure = null;
        if (path == null || path.isEmpty()) {
            failure = new IOException("no picture source: system property " + PICTURE_PROPERTY + " is not set");
        } else {
            try {
                data = Files.readAllBytes(new File(path).toPath());
            } catch (IOException e) {
                failure = e;
            }
        }
        final byte[] picture = data;
        final IOException error = failure;
        mainHandler.post(() -> {
            takingPicture = false;
            if (picture != null) {
                PictureResult result = new PictureResult(picture, snapshot);
                for (CameraListener listener : listeners) listener.onPictureTaken(result);
            } else {
                CameraException exception = new CameraException(error, CameraException.REASON_PICTURE_FAILED);
                for (CameraListener listener : listeners) listener.onCameraError(exception);
            }
        });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
