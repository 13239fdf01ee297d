/*
 * Opens the crop screen for the ID card side picked in a dialog. Item 0 sets CROP_ID_FRONT and
 * crops the page's original image, and item 1 sets CROP_ID_BACK and crops the original backup
 * image. Because the mode is global, the crop screen's observer later routes both to the filter
 * screen with request code 3001.
 */
package com.midarix.documentscanner;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class IdCardPickListener implements DialogInterface.OnClickListener {
    public final IDCardActivity idCardActivity;

    public IdCardPickListener(IDCardActivity idCardActivity) {
        this.idCardActivity = idCardActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String actualPath = "";
        // Any other index leaves the mode unchanged and the path empty, yet the crop screen is
        // still started with a file URI built from that empty path.
        if (which == 0) {
            BaseActivity.mode = BaseActivity.Mode.CROP_ID_FRONT;
            actualPath = idCardActivity.bitmapPage.getOriginalPath(idCardActivity);
        } else if (which == 1) {
            BaseActivity.mode = BaseActivity.Mode.CROP_ID_BACK;
            actualPath = idCardActivity.bitmapPage.getOriginalBackupPath(idCardActivity);

        }
        Intent intent = new Intent(idCardActivity, CropPageActivity.class);
        intent.putExtra("bitmappage", idCardActivity.bitmapPage);
        Uri uri = Uri.fromFile(new File(actualPath));
        intent.putExtra("image_uri", uri.toString());
        // reedit is false, and the page itself goes along as bitmappage.
        intent.putExtra("reedit", false);
        idCardActivity.startActivityForResult(intent, 3000);

    }
}
