// Stand-in for com.otaliastudios.cameraview.BitmapCallback (CameraView 2.7.2): receives the decoded
// picture, or null when decoding failed. Part of the camera device stand-in.
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
