/*
 * Runs the image pipeline on a synthetic photo, a white quadrilateral filled on a dark 800x600
 * bitmap. The detector must find its four corners within 12 px per axis. The warp must return a
 * bitmap sized from the found quad, and the denoise step must binarise a grey stripe drawn on it.
 * A second test checks 180 and 270 degree rotation by where a single red pixel lands. Each test
 * asserts that OpenCV's native library loads before calling into the processors, and native
 * graphics mode makes Canvas draw real pixels.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 7 (corner detection, warp) and job 8 (a scan filter) on a drawn page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentProcessorTest {
    /**
     * The detected corners are compared with these rows by index, so the detector must return them
     * in this order: top-left, top-right, bottom-right, bottom-left.
     */
    private static final float[][] PAGE = {{150, 100}, {620, 130}, {600, 500}, {130, 470}};

    @Test
    public void detectsPageCornersWarpsAndFilters() {
        assertTrue(OpenCVLoader.initDebug());
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(40, 40, 40));
        Path page = new Path();
        page.moveTo(PAGE[0][0], PAGE[0][1]);
        // Lines go to the other three corners after moveTo; close() adds the edge back to the
        // first corner so that the fill covers the whole quad.
        for (int i = 1; i < 4; i++) page.lineTo(PAGE[i][0], PAGE[i][1]);
        page.close();
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawPath(page, paint);

        List<PointF> corners = DocumentProcessor.detectCorners(photo, 0);
        assertNotNull(corners);
        assertEquals(4, corners.size());
        for (int i = 0; i < 4; i++) {
            assertEquals("x of corner " + i, PAGE[i][0], corners.get(i).x, 12);
            assertEquals("y of corner " + i, PAGE[i][1], corners.get(i).y, 12);
        }

        // Each side of the output is the shorter of the two opposite edges of the found quad.
        Bitmap flat = DocumentProcessor.warpBitmap(photo, corners, photo.getHeight());
        // With the exact corners the top and bottom edges are both hypot(470, 30) ≈ 470.96, so
        // width is 470 after the int cast truncates, and the sides are hypot(20, 370) ≈ 370.54, so
        // height is 370. The test expects the warp to size its output in the same way.
        int width = (int) Math.min(dist(corners.get(0), corners.get(1)), dist(corners.get(3), corners.get(2)));
        int height = (int) Math.min(dist(corners.get(1), corners.get(2)), dist(corners.get(0), corners.get(3)));
        assertEquals(width, flat.getWidth());
        assertEquals(height, flat.getHeight());
        // OR-ing in a full alpha byte compares only the colour channels, so a pixel whose alpha is
        // not full still counts as opaque white.
        assertEquals(Color.WHITE, flat.getPixel(width / 2, height / 2) | 0xff000000);

        // Adaptive binarisation turns a grey stroke on the page black and the blank page white.
        new Canvas(flat).drawRect(100, 150, 300, 156, grey(90));
        // denoiseBitmap returns a Mat, which is turned back into a Bitmap for pixel checks; the
        // stripe spans y 150 to 156 and is sampled in row 153, and blank paper is sampled at y
        // 250.
        Bitmap scan = ImageProcessor.matToBitmap(ImageProcessor.denoiseBitmap(flat));
        assertEquals(Color.BLACK, scan.getPixel(200, 153));
        assertEquals(Color.WHITE, scan.getPixel(200, 250));
    }

    @Test
    public void rotatesByPositiveAnglesToo() {
        assertTrue(OpenCVLoader.initDebug());
        Bitmap photo = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        photo.setPixel(0, 0, Color.RED);
        // At 180 degrees the frame stays 80x40 and the top-left pixel must move to the opposite
        // corner, (79, 39).
        Bitmap halfTurn = ImageProcessor.rotateBitmap(photo, 180);
        assertEquals(Color.RED, halfTurn.getPixel(79, 39));
        // At 270 degrees the dimensions swap to 40x80 and the red pixel at (0, 0) must end at (0,
        // 79), the bottom-left, which fixes the direction of the turn.
        Bitmap threeQuarters = ImageProcessor.rotateBitmap(photo, 270);
        assertEquals(40, threeQuarters.getWidth());
        assertEquals(Color.RED, threeQuarters.getPixel(0, 79));
    }

    private static Paint grey(int level) {
        Paint paint = new Paint();
        paint.setColor(Color.rgb(level, level, level));
        return paint;
    }

    private static double dist(PointF a, PointF b) {
        // Euclidean distance between two points, used to predict the size of the warp output.
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
