package com.midarix.documentscanner.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.midarix.documentscanner.CropPageActivity;
import com.otaliastudios.cameraview.CameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import app.dialog.ScanAction;

/** Job 6: a document capture on the camera screen goes to the crop screen with the picture the camera took. */
@RunWith(RobolectricTestRunner.class)
public class CameraCaptureTest {

    @Test
    public void documentCaptureOpensCropWithTheTakenPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = File.createTempFile("page", ".jpg");
        Bitmap page = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            page.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.setProperty(CameraView.PICTURE_PROPERTY, picture.getPath());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000); // 4 KiB blocks: 400 MB free

        Intent intent = new Intent(app, CameraActivity.class);
        intent.putExtra("scan_action", ScanAction.NEW_DOC);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        CameraActivity activity = controller.get();
        assertTrue(activity.binding.cameraView.isOpened());

        activity.binding.captureButton.performClick();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CropPageActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(URI.create(next.getStringExtra("image_uri")));
        assertEquals(picture.length(), saved.length());
    }
}
