// Stand-in for com.otaliastudios.cameraview.controls.Flash (CameraView 2.7.2): the flash modes.
// Part of the camera device stand-in (see CameraView.java in this folder).
package com.otaliastudios.cameraview.controls;

public enum Flash {
    OFF, ON, AUTO, TORCH
}
