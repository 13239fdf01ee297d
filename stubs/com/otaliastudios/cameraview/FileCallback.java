// Stand-in for com.otaliastudios.cameraview.FileCallback (CameraView 2.7.2): receives the file a
// picture was written to, or null when writing failed. Part of the camera device stand-in.
package com.otaliastudios.cameraview;

import java.io.File;

public interface FileCallback {
    void onFileReady(File file);
}
