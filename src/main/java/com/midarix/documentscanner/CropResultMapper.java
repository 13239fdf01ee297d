package com.midarix.documentscanner;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import ie.c_2;
import app.document.Document;
import app.document.PhotoItem;
import session.ScanSession;
import app.image.DocumentProcessor;
import app.image.FileUtils;
import app.image.ImageProcessor;
import app.image.PointXComparator;
import app.image.PointYComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Maps the polygon drawn on screen to a warped, rotated bitmap. For NEW_FOLDER and NEW_PAGE it
 * also records the new page in ScanSession.
 */
public final class CropResultMapper implements c_2 {
    public final CropPageActivity activity;

    public CropResultMapper(CropPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object input) throws Exception {
        Matrix matrix = new Matrix();
        // The inverted view matrix turns on-screen coordinates into bitmap pixels. The points list
        // is rewritten in place.
        activity.sourceImageView.getImageMatrix().invert(matrix);

        List<PointF> points = activity.polygonView.getUnorderedPointsList();
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            float[] f = new float[]{
                    point.x,
                    point.y
            };
            matrix.mapPoints(f);
            points.set(i, new PointF(f[0], f[1]));
        }

        // The points are stored as extremes: 0 is the leftmost, 1 the topmost, 2 the rightmost and
        // 3 the bottommost. One point that is both leftmost and topmost fills two slots. An empty
        // list throws NoSuchElementException.
        PointF[] sortedPoints = new PointF[4];
        PointXComparator pxc = new PointXComparator();
        PointYComparator pyc = new PointYComparator();
        sortedPoints[0] = Collections.min(points, pxc);
        sortedPoints[2] = Collections.max(points, pxc);
        sortedPoints[1] = Collections.min(points, pyc);
        sortedPoints[3] = Collections.max(points, pyc);

        Bitmap newBitmap;
        if (BaseActivity.mode == BaseActivity.Mode.SIGNATURE) {
            Bitmap bitmapSig = activity.croppedBitmap;
            List<PointF> pointFS = Arrays.asList(sortedPoints);
            double ratio = activity.sourceImageView.getHeight();
            Mat origin = new Mat();
            Utils.bitmapToMat(bitmapSig, origin);
            Mat mat_signature = DocumentProcessor.warpPerspective(origin, pointFS, ratio);
            String dumpIndex = mat_signature.toString();

            Mat grayMat = new Mat(mat_signature.d(), mat_signature.r(), sg.a_2.a);
            Mat threshMat = new Mat(mat_signature.d(), mat_signature.r(), sg.a_2.a);
            Imgproc.m(mat_signature, grayMat, 7);
            Imgproc.c(grayMat, grayMat, new sg.i_2(5.0, 5.0));
            Imgproc.z(grayMat, threshMat, 0.0, 255.0, 8);
            Imgproc.m(threshMat, threshMat, 8);

            List<Mat> channels = new ArrayList<>(3);
            // Split must come before the merge below, which overwrites threshMat.
            Core.split(threshMat, channels);

            // This is the same Mat as grayMat, not a copy, so the threshold writes over grayMat.
            Mat bitmapWithAlpha = grayMat;
            Imgproc.z(grayMat, bitmapWithAlpha, 120.0, 255.0, 1);

            Mat element = Imgproc.r(new sg.i_2(3.0, 3.0), new sg.f_2(1.0, 1.0));
            Imgproc.n(bitmapWithAlpha, bitmapWithAlpha, element);

            // The three channels of threshMat plus bitmapWithAlpha as the fourth (alpha) channel
            List<Mat> matRgba = new ArrayList<Mat>(4);
            matRgba.add(channels.get(0));
            matRgba.add(channels.get(1));
            matRgba.add(channels.get(2));
            matRgba.add(bitmapWithAlpha);

            // The four channels merge back into threshMat, which becomes the source for the
            // ARGB_8888 bitmap.
            Core.j(matRgba, threshMat);
            Bitmap result = Bitmap.createBitmap(mat_signature.d(), mat_signature.r(), Bitmap.Config.ARGB_8888);

            Utils.matToBitmap(threshMat, result, true);

            grayMat.q();
            threshMat.q();
            mat_signature.q();

            // The result is reloaded through Glide with a 1000x1000 override before it is rotated.
            n3.d_2 request = ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(activity)
                    .a().load(result).override(1000, 1000)).h(e3.l_2.b)).r()).g(x2.m_2.a)).I();

            float degreeRotate = activity.container.getRotation();

            // The rotation is truncated to int, so 90.0 gives 90 and 45.7 gives 45.
            newBitmap = ImageProcessor.rotateBitmap((Bitmap) request.get(), (int) degreeRotate);
            // Only the signature is written to imageUri. CropPageObserver returns that path as
            // "signature_path".
            FileUtils.savePngToPath(activity.imageUri.getPath(), newBitmap);
        } else {
            newBitmap = DocumentProcessor.warpBitmap(activity.croppedBitmap, Arrays.asList(sortedPoints), activity.sourceImageView.getHeight());
            float degreeRotate = activity.container.getRotation();
            newBitmap = ImageProcessor.rotateBitmap(newBitmap, (int) degreeRotate);
        }

        // RECROP leaves the session document and page as they are.
        if (BaseActivity.mode != BaseActivity.Mode.RECROP) {
            if (BaseActivity.mode == BaseActivity.Mode.NEW_FOLDER) {
                // A new document stamped with the current time, whose page is named after the
                // image file.
                Document document = new Document(new Date());
                PhotoItem page = new PhotoItem(new File(activity.imageUri.getPath()).getName(), document.id);
                if (ScanSession.instance == null) {
                    ScanSession.instance = new ScanSession();
                }
                ScanSession session = ScanSession.instance;
                session.document = document;
                if (ScanSession.instance == null) {
                    ScanSession.instance = new ScanSession();
                }
                ScanSession currentSession = ScanSession.instance;
                currentSession.page = page;
            } else if (BaseActivity.mode == BaseActivity.Mode.NEW_PAGE) {
                if (ScanSession.instance == null) {
                    ScanSession.instance = new ScanSession();
                }
                ScanSession session = ScanSession.instance;
                Document document = session.document;
                // The new page goes after the last one: if the last position is 2, it gets 3.
                // lastPage and session.document are dereferenced, so both must be set.
                PhotoItem lastPage = activity.appDatabase.pageDao().getLastPage(document.id);
                PhotoItem page = new PhotoItem(new File(activity.imageUri.getPath()).getName(), document.id);
                page.position = lastPage.position + 1;
                if (ScanSession.instance == null) {
                    ScanSession.instance = new ScanSession();
                }
                ScanSession currentSession = ScanSession.instance;
                currentSession.page = page;
            }
        }
        return newBitmap;
    }
}
