/*
 * Turns the corners the user dragged into a cropped, straightened bitmap and records new pages for
 * the session. The polygon points are mapped from view coordinates back to bitmap coordinates and
 * ordered. They go with the view height to a perspective warp, and the result is rotated by the
 * container's rotation. In signature mode the warp becomes a thresholded image with a transparent
 * background, scaled to fit 1000×1000 and saved as PNG at imageUri. NEW_FOLDER stores a new
 * Document and its PhotoItem in ComponentHolder.instance, and NEW_PAGE stores a new PhotoItem
 * there.
 */
package com.midarix.documentscanner;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.FutureTarget;

import io.reactivex.functions.Function;
import app.document.Document;
import app.document.PhotoItem;
import inject.ComponentHolder;
import app.image.DocumentProcessor;
import app.image.FileUtils;
import app.image.ImageProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public final class CropResultMapper implements Function<Object, Object> {
    public final CropPageActivity activity;

    public CropResultMapper(CropPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object input) throws Exception {
        Matrix matrix = new Matrix();
        // The image matrix maps bitmap pixels to view pixels, so its inverse maps the polygon's
        // view points onto the bitmap; if it cannot be inverted, invert leaves matrix as the
        // identity and the points stay in view coordinates.
        activity.sourceImageView.getImageMatrix().invert(matrix);

        List<PointF> points = activity.polygonView.getUnorderedPointsList();
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            float[] f = new float[]{
                    point.x,
                    point.y
            };
            // mapPoints rewrites the array in place, and the mapped point replaces the original in
            // the same list slot.
            matrix.mapPoints(f);
            points.set(i, new PointF(f[0], f[1]));
        }

        // The warp takes the corners as top-left, top-right, bottom-right, bottom-left: top-left
        // has the smallest x + y, bottom-right the largest, top-right the largest x - y and
        // bottom-left the smallest. An empty list leaves the slots null, and the warp then throws.
        PointF[] sortedPoints = new PointF[4];
        // Example: (10,10), (100,12), (95,120), (8,115) have sums 20, 112, 215, 123 and
        // differences 0, 88, -25, -107, giving top-left (10,10), top-right (100,12), bottom-right
        // (95,120), bottom-left (8,115). Strict comparisons keep the first point on a tie.
        for (PointF p : points) {
            if (sortedPoints[0] == null || p.x + p.y < sortedPoints[0].x + sortedPoints[0].y) sortedPoints[0] = p;
            if (sortedPoints[2] == null || p.x + p.y > sortedPoints[2].x + sortedPoints[2].y) sortedPoints[2] = p;
            if (sortedPoints[1] == null || p.x - p.y > sortedPoints[1].x - sortedPoints[1].y) sortedPoints[1] = p;
            if (sortedPoints[3] == null || p.x - p.y < sortedPoints[3].x - sortedPoints[3].y) sortedPoints[3] = p;
        }

        Bitmap newBitmap;
        if (BaseActivity.mode == BaseActivity.Mode.SIGNATURE) {
            Bitmap bitmapSig = activity.croppedBitmap;
            List<PointF> pointFS = Arrays.asList(sortedPoints);
            // The view height is passed as the ratio, the same value the other branch hands to
            // warpBitmap.
            double ratio = activity.sourceImageView.getHeight();
            Mat origin = new Mat();
            Utils.bitmapToMat(bitmapSig, origin);
            Mat mat_signature = DocumentProcessor.warpPerspective(origin, pointFS, ratio);
            String dumpIndex = mat_signature.toString();

            Mat grayMat = new Mat(mat_signature.cols(), mat_signature.rows(), CvType.CV_8UC1);
            Mat threshMat = new Mat(mat_signature.cols(), mat_signature.rows(), CvType.CV_8UC1);
            // Gray, then a 5×5 box blur, then Otsu: the 0.0 threshold is ignored and Otsu picks
            // the level, so pixels above it become 255.
            Imgproc.cvtColor(mat_signature, grayMat, Imgproc.COLOR_RGB2GRAY);
            Imgproc.blur(grayMat, grayMat, new Size(5.0, 5.0));
            Imgproc.threshold(grayMat, threshMat, 0.0, 255.0, Imgproc.THRESH_OTSU);
            // Back to three channels so that Core.split yields the three colour planes used below.
            Imgproc.cvtColor(threshMat, threshMat, Imgproc.COLOR_GRAY2RGB);

            List<Mat> channels = new ArrayList<>(3);
            Core.split(threshMat, channels);

            // bitmapWithAlpha is the same Mat as grayMat, so the inverse threshold overwrites the
            // blurred gray: a pixel of 60 becomes alpha 255 and one of 200 becomes 0, making dark
            // ink opaque and light paper transparent.
            Mat bitmapWithAlpha = grayMat;
            Imgproc.threshold(grayMat, bitmapWithAlpha, 120.0, 255.0, Imgproc.THRESH_BINARY_INV);

            Mat element = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(3.0, 3.0), new Point(1.0, 1.0));
            // A 3×3 dilation widens each opaque region by one pixel on every side, thickening thin
            // strokes.
            Imgproc.dilate(bitmapWithAlpha, bitmapWithAlpha, element);

            // The three channels of threshMat plus bitmapWithAlpha as the fourth (alpha) channel
            List<Mat> matRgba = new ArrayList<Mat>(4);
            matRgba.add(channels.get(0));
            matRgba.add(channels.get(1));
            matRgba.add(channels.get(2));
            matRgba.add(bitmapWithAlpha);

            // threshMat is reused as the four-channel output; its three-channel data was already
            // split out.
            Core.merge(matRgba, threshMat);
            Bitmap result = Bitmap.createBitmap(mat_signature.cols(), mat_signature.rows(), Bitmap.Config.ARGB_8888);

            // true stores the colour premultiplied by alpha in the ARGB_8888 bitmap.
            Utils.matToBitmap(threshMat, result, true);

            // Releasing grayMat also covers bitmapWithAlpha, since they are the same object.
            grayMat.release();
            threshMat.release();
            mat_signature.release();
            origin.release();
            for (Mat channel : channels) {
                channel.release();
            }

            // Glide loads the in-memory bitmap without disk caching and scales it down, keeping
            // aspect ratio, to fit within 1000×1000; get() blocks until it is done.
            FutureTarget<Bitmap> request = Glide.with(activity).asBitmap().load(result).override(1000, 1000)
                    .downsample(DownsampleStrategy.CENTER_INSIDE).diskCacheStrategy(DiskCacheStrategy.NONE).submit();

            // The rotation in degrees is truncated to int, so 90.0 becomes 90.
            float degreeRotate = activity.container.getRotation();

            newBitmap = ImageProcessor.rotateBitmap((Bitmap) request.get(), (int) degreeRotate);
            // PNG keeps the alpha channel, so the transparent background survives in the saved
            // file.
            FileUtils.savePngToPath(activity.imageUri.getPath(), newBitmap);
        } else {
            newBitmap = DocumentProcessor.warpBitmap(activity.croppedBitmap, Arrays.asList(sortedPoints), activity.sourceImageView.getHeight());
            float degreeRotate = activity.container.getRotation();
            newBitmap = ImageProcessor.rotateBitmap(newBitmap, (int) degreeRotate);
        }

        // Only NEW_FOLDER and NEW_PAGE write to the holder; every other mode returns the bitmap
        // without touching it.
        if (BaseActivity.mode != BaseActivity.Mode.RECROP) {
            if (BaseActivity.mode == BaseActivity.Mode.NEW_FOLDER) {
                Document document = new Document(new Date());
                // The page is named after the file name of imageUri and linked to the new document
                // by its id.
                PhotoItem page = new PhotoItem(new File(activity.imageUri.getPath()).getName(), document.id);
                if (ComponentHolder.instance == null) {
                    ComponentHolder.instance = new ComponentHolder();
                }
                ComponentHolder session = ComponentHolder.instance;
                session.gateway = document;
                if (ComponentHolder.instance == null) {
                    ComponentHolder.instance = new ComponentHolder();
                }
                ComponentHolder currentSession = ComponentHolder.instance;
                currentSession.cacheGateway = page;
            } else if (BaseActivity.mode == BaseActivity.Mode.NEW_PAGE) {
                if (ComponentHolder.instance == null) {
                    ComponentHolder.instance = new ComponentHolder();
                }
                ComponentHolder session = ComponentHolder.instance;
                Document document = session.gateway;
                // The new page goes after the last one: if the last position is 2, it gets 3.
                // lastPage and the holder's document are dereferenced, so both must be set.
                PhotoItem lastPage = activity.db.pageDao().getPhoto(document.id);
                PhotoItem page = new PhotoItem(new File(activity.imageUri.getPath()).getName(), document.id);
                page.state = lastPage.state + 1;
                if (ComponentHolder.instance == null) {
                    ComponentHolder.instance = new ComponentHolder();
                }
                ComponentHolder currentSession = ComponentHolder.instance;
                currentSession.cacheGateway = page;
            }
        }
        return newBitmap;
    }
}
