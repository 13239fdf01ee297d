package com.midarix.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.midarix.documentscanner.ui.filter.FilterImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import app.dialog.ScanAction;
import app.image.ImageSingleton;

/** Job 7: the crop screen finds the drawn page's corners, warps it on confirm and opens the filter screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropPageActivityTest {
    // top-left, top-right, bottom-right, bottom-left of a light page on a dark 800x600 photo
    public static final float[][] PAGE = {{150, 100}, {620, 130}, {600, 500}, {130, 470}};

    /** Writes the photo as a JPEG file and returns the file. */
    public static File writePhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(40, 40, 40));
        Path page = new Path();
        page.moveTo(PAGE[0][0], PAGE[0][1]);
        for (int i = 1; i < 4; i++) page.lineTo(PAGE[i][0], PAGE[i][1]);
        page.close();
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawPath(page, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void detectsCornersAndWarpsIntoTheFilterScreen() throws Exception {
        BaseActivity.mode = BaseActivity.Mode.NEW_FOLDER;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropPageActivity.class);
        intent.putExtra("image_uri", writePhoto().toURI().toString());
        CropPageActivity activity = Robolectric.buildActivity(CropPageActivity.class, intent).setup().get();
        for (int i = 0; i < 300 && activity.pointsMap.size() < 4; i++) idle(1);

        // the points are on the preview (the photo scaled into the frame); keys 0 TL, 1 TR, 2 BL, 3 BR
        float scale = activity.sourceBitmap.getWidth() / 800f;
        Map<Integer, PointF> points = activity.polygonView.getPoints();
        int[] corner = {0, 1, 3, 2};
        for (int k = 0; k < 4; k++) {
            assertEquals(PAGE[corner[k]][0] * scale, points.get(k).x, 12 * scale + 1);
            assertEquals(PAGE[corner[k]][1] * scale, points.get(k).y, 12 * scale + 1);
        }

        // dragging the top-left handle moves its point, and the magnifier follows it (the warp keeps the shorter edges)
        View handle = activity.polygonView.getChildAt(0);
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, -5, -5, 0));
        idle(10);
        assertNotNull(activity.magnifierView.getDrawable());
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, -5, -5, 0));
        idle(10);
        assertEquals(points.get(0).x - 5, activity.polygonView.getPoints().get(0).x, 0.5);

        shadowOf(activity).clickMenuItem(R.id.action_confirm);
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            idle(1);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(FilterImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ScanAction.NEW_DOC, next.getSerializableExtra("scan_action"));
        assertNotNull(next.getSerializableExtra("current_doc"));
        // the warped page: the shorter opposite edges, ~470 x ~370 in full-size pixels
        assertEquals(465, ImageSingleton.bitmap.getWidth(), 20);
        assertEquals(365, ImageSingleton.bitmap.getHeight(), 20);

        // the filter screen saved the page: the new document opens
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals(DocumentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
