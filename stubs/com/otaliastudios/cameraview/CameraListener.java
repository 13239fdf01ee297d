// Stand-in for com.otaliastudios.cameraview.CameraListener (CameraView 2.7.2): the events of the
// camera device stand-in (see CameraView.java in this folder).
package com.otaliastudios.cameraview;

public abstract class CameraListener {
    public void onCameraOpened() {
    }

    public void onCameraClosed() {
    }

    public void onCameraError(CameraException exception) {
    }

    public void onPictureTaken(PictureResult result) {
    }
}
