// Stand-in for com.otaliastudios.cameraview.CameraException (CameraView 2.7.2): a failure of the
// camera device. Part of the camera device stand-in (see CameraView.java in this folder).
package com.otaliastudios.cameraview;

public class CameraException extends RuntimeException {
    public static final int REASON_UNKNOWN = 0;
    public static final int REASON_PICTURE_FAILED = 4;

    private final int reason;

    public CameraException(Throwable cause, int reason) {
        super(cause);
        this.reason = reason;
    }

    public CameraException(Throwable cause) {
        this(cause, REASON_UNKNOWN);
    }

    public int getReason() {
        return reason;
    }
}
