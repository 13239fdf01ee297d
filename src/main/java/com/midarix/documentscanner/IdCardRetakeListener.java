/*
 * Starts the camera again to retake the ID card side chosen in a dialog, passing the page, a
 * ScanAction and a numeric page type. Item 0 retakes the front as type 1, and item 1 the back as
 * type 2. Each also sets the matching global mode.
 */
package com.midarix.documentscanner;

import android.content.DialogInterface;
import android.content.Intent;

import com.midarix.documentscanner.ui.camera.CameraActivity;

import app.dialog.ScanAction;

public final class IdCardRetakeListener implements DialogInterface.OnClickListener {
    public final IDCardActivity idCardActivity;

    public IdCardRetakeListener(IDCardActivity idCardActivity) {
        this.idCardActivity = idCardActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The front values are defaults: an index other than 0 or 1 still sends RETAKE_ID_FRONT
        // and type 1 but leaves the mode unchanged.
        ScanAction action = ScanAction.RETAKE_ID_FRONT;
        int type = 1;
        if (which == 0) {
            BaseActivity.mode = BaseActivity.Mode.RETAKE_ID_FRONT;
        } else if (which == 1) {
            BaseActivity.mode = BaseActivity.Mode.RETAKE_ID_BACK;
            action = ScanAction.RETAKE_ID_BACK;
            type = 2;
        }
        Intent intent = new Intent(idCardActivity, CameraActivity.class);
        intent.putExtra("bitmappage", idCardActivity.bitmapPage);
        intent.putExtra("scan_action", action);
        intent.putExtra("page_type", type);
        // Request code 3000, the same one this activity uses to start cropping.
        idCardActivity.startActivityForResult(intent, 3000);

    }
}
