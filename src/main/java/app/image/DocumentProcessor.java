/*
 * Finds the four corners of a document in a photo and warps the photo so that quadrilateral
 * becomes an upright rectangle. detectCorners tries up to three strategies in turn: Hough lines on
 * a contrast-enhanced image, then convex hulls of contours, then per-channel binarized contours.
 * Each strategy yields corners ordered top-left, top-right, bottom-right, bottom-left in the input
 * bitmap's pixels, or null when all fail. warpPerspective and its bitmap wrapper turn such a
 * corner list into a rectified image. processInBackground chains loading, detection, warping, JPEG
 * saving and database storage per photo on an IO thread, while processAndSave only re-encodes and
 * stores photos as they are.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;

import storage.DocumentHelper;

import app.document.Document;
import app.document.PhotoItem;

import com.midarix.documentscanner.persistence.AppDatabase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import geometry.LineSegment;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.opencv.core.CvType;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import utils.PagesUpdatedEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.CLAHE;
import org.opencv.imgproc.Imgproc;

public final class DocumentProcessor {
    // Sorts candidate quadrilaterals by area, largest first
    public static Comparator<MatOfPoint2f> areaComparator = new Comparator<MatOfPoint2f>() {
        @Override
        public final int compare(MatOfPoint2f f1, MatOfPoint2f f2) {
            // Returns the area difference rounded up and cast to int, so for areas 100 and 400
            // compare(f1, f2) gives 300 and the larger contour sorts first; a difference between
            // -1 and 0 rounds to 0, so such pairs count as equal.
            return (int) Math.ceil(
                    Imgproc.contourArea(f2) - Imgproc.contourArea(f1));
        }
    };

    /**
     * Decodes the image scaled with CENTER_INSIDE to fit within 2960 by 2960 pixels, bypassing
     * Glide's memory and disk caches so each call reads the file afresh; get() blocks until
     * decoding ends, and Glide requires a background thread for it.
     */
    public static Bitmap loadBitmap(Context context, String path) throws ExecutionException, InterruptedException {
        return Glide.with(context).asBitmap().load(path)
                .override(2960, 2960).downsample(DownsampleStrategy.CENTER_INSIDE)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).submit().get();
    }

    /**
     * filter 1 or 2 masks the image to a centered window of different proportions before the line
     * search; any other value searches the whole image. Returns null only when all three
     * strategies fail.
     */
    public static List<PointF> detectCorners(final Bitmap bitmap, int filter) {
        final Mat source = new Mat();
        // source keeps the unmodified pixels because the contour fallbacks start again from it; it
        // is released on a line-path success, after being scaled down, or at the end through
        // scaledMat.
        Utils.bitmapToMat(bitmap, source);

        final int w = source.cols(), h = source.rows();
        final Mat transed = source.clone();

        // Boost local contrast of color images with CLAHE
        if (transed.channels() >= 3) {
            final Mat yuv = new Mat();
            Imgproc.cvtColor(transed, transed, 45);
            // Only channel 0 of the converted copy is equalized with CLAHE at clip limit 4 and
            // written back; the other channels pass through unchanged before the reverse
            // conversion.
            Core.extractChannel(transed, yuv, 0);

            final CLAHE clahe = Imgproc.createCLAHE();
            clahe.setClipLimit(4);
            clahe.apply(yuv, yuv);
            Core.insertChannel(yuv, transed, 0);

            Imgproc.cvtColor(transed, transed, 57);
            yuv.release();
        }

        Mat image = new Mat();
        // image holds the converted copy that every later step of the line search works on, so
        // transed can be released here.
        Imgproc.cvtColor(transed, image, 7);
        transed.release();

        final int ch = image.rows();
        final int cw = image.cols();

        final int cropW = image.cols();
        final int cropH = image.rows();

        image.type();

        double s = 1., maxLen = 1024;
        // s shrinks the longest side to 1024 pixels: for a 3000x2000 image s is 1024/3000, about
        // 0.341, giving about 1024x683, and detected points are divided by s later to map back.
        // Smaller images keep s = 1.
        int maxLenIndex = Math.max(cropW, cropH);

        if (maxLenIndex > maxLen) {
            s = maxLen / maxLenIndex;

            Mat sImage = new Mat();
            Imgproc.resize(image, sImage, new Size(), s, s);
            image = sImage;
        }

        // Smoothing, a 3x3 rectangular dilation and contrast stretching prepare the image before
        // masking and line detection.
        ImageProcessor.smoothImage(image);
        final Size kSize = new Size(3, 3);
        Imgproc.dilate(image, image, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, kSize));

        ImageProcessor.stretchContrast(image);

        // Blank out everything outside the centered guide frame
        if (filter == 1) {
            // For a 1024x768 image the window is (int)(768*0.8) = 614 tall and (int)(614/1.586) =
            // 387 wide; offsets are (int)((1024-387)*0.5) = 318 and (int)((768-614)*0.5) = 77, so
            // four rectangles with thickness -1 (filled) zero everything outside x 318 to 706 and
            // y 77 to 691.
            final int cameraLongSide = image.cols(),
                    cameraShortSide = image.rows();
            final int croppedLongSide_i = (int) (cameraShortSide * 0.8f);
            final float croppedShortSide_f = (float) (croppedLongSide_i / 1.586f);
            final int croppedShortSide_i = (int) croppedShortSide_f;
            final int widthByHorizontalOffset_i = (int) ((cameraLongSide - croppedShortSide_i) * 0.5f);
            final int heightByVerticalOffset_i = (int) ((cameraShortSide - croppedLongSide_i) * 0.5f);
            final Rect topBB = new Rect(0, 0, cameraLongSide, heightByVerticalOffset_i);
            final Rect leftBB = new Rect(0, 0, widthByHorizontalOffset_i, cameraShortSide);
            final Rect rightBB = new Rect(cameraLongSide - widthByHorizontalOffset_i, 0, widthByHorizontalOffset_i, cameraShortSide);
            final Rect bottomBB = new Rect(0, cameraShortSide - heightByVerticalOffset_i, cameraLongSide, heightByVerticalOffset_i);
            final Scalar filled = new Scalar(0);
            Imgproc.rectangle(image, topBB, filled, -1);
            Imgproc.rectangle(image, leftBB, filled, -1);
            Imgproc.rectangle(image, rightBB, filled, -1);
            Imgproc.rectangle(image, bottomBB, filled, -1);
        } else if (filter == 2) {
            // Same masking with divisor 1.408: for 1024x768 the window is 614 tall and
            // (int)(614/1.408) = 436 wide, leaving x 294 to 730.
            final int cameraLongSide = image.cols(),
                    cameraShortSide = image.rows();
            final int croppedLongSide_i = (int) (cameraShortSide * 0.8f);
            final float croppedShortSide_f = (float) (croppedLongSide_i / 1.408f);
            final int croppedShortSide_i = (int) croppedShortSide_f;
            final int widthByHorizontalOffset_i = (int) ((cameraLongSide - croppedShortSide_i) * 0.5f);
            final int heightByVerticalOffset_i = (int) ((cameraShortSide - croppedLongSide_i) * 0.5f);
            final Rect topBB = new Rect(0, 0, cameraLongSide, heightByVerticalOffset_i);
            final Rect leftBB = new Rect(0, 0, widthByHorizontalOffset_i, cameraShortSide);
            final Rect rightBB = new Rect(cameraLongSide - widthByHorizontalOffset_i, 0, widthByHorizontalOffset_i, cameraShortSide);
            final Rect bottomBB = new Rect(0, cameraShortSide - heightByVerticalOffset_i, cameraLongSide, heightByVerticalOffset_i);
            final Scalar filled = new Scalar(0);
            Imgproc.rectangle(image, topBB, filled, -1);
            Imgproc.rectangle(image, leftBB, filled, -1);
            Imgproc.rectangle(image, rightBB, filled, -1);
            Imgproc.rectangle(image, bottomBB, filled, -1);
        }

        final Size ksize = new Size(7, 7);
        final Mat gaussKernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, ksize);
        // A closing with the 7x7 rectangular element joins small gaps in edges before the Hough
        // search.
        Imgproc.morphologyEx(image, image, Imgproc.MORPH_CLOSE, gaussKernel);
        gaussKernel.release();

        final int cw3 = image.cols();
        final int ch3 = image.rows();

        final Mat lines = new Mat();
        // Minimum line length is a tenth of the shorter side but at least 50, so a 1024x683 image
        // needs 68.3 pixels and any image under 500 pixels on its short side uses 50.
        double lowThreshold = Math.min(image.cols(), image.rows()) * 0.1;
        double threshold3 = lowThreshold;
        if (threshold3 < 50) {
            threshold3 = 50;
        }
        // Searches at 1 pixel and 1 degree resolution, needs 50 votes and bridges gaps of up to 10
        // pixels; each row of lines holds x1, y1, x2, y2.
        Imgproc.HoughLinesP(image, lines, 1, Math.PI / 180, 50, threshold3, 10);
        image.release();

        final ArrayList<LineSegment> verticalSegments = new ArrayList<LineSegment>(),
                horizontalSegments = new ArrayList<LineSegment>();

        for (int i = 0; i < lines.rows(); i++) {
            final double[] data = lines.get(i, 0);
            final LineSegment longerSegment = new LineSegment(data[0], data[1], data[2], data[3]);
            double threshold = Math.min(cw3, ch3) * 0.1;
            if (threshold < 50) {
                threshold = 50;
            }
            // Skip lines near the image border or at roughly 45 degrees
            boolean keep = true;
            final double longerSegmentA = longerSegment.start.x;
            // With the margin at 68.3 for a 1024x683 image, a line is dropped if either endpoint
            // has x at most 68.3 or at least 955.7, or y at most 68.3 or at least 614.7, or if its
            // slope falls in either band.
            if (longerSegmentA <= threshold || longerSegmentA >= (cw3 - threshold) ||
                    longerSegment.end.x <= threshold || longerSegment.end.x >= (cw3 - threshold) ||
                    longerSegment.start.y <= threshold || longerSegment.start.y >= (ch3 - threshold) ||
                    longerSegment.end.y <= threshold || longerSegment.end.y >= (ch3 - threshold) ||
                    (longerSegment.slope > 0.8391 && longerSegment.slope < 1.1918) || (longerSegment.slope > -1.1918 && longerSegment.slope < -0.8391)) {
                keep = false;
            }
            if (keep) {
                // Extend the line across the whole image
                if (Math.abs(longerSegmentA - longerSegment.end.x) > Math.abs(
                        longerSegment.start.y - longerSegment.end.y)) {
                    // Segments wider than tall are redrawn from x = 0 to x = cw3 along y = slope*x
                    // + intercept; slope 0.1 and intercept 40 on a 1024-wide image give (0, 40) to
                    // (1024, 142.4). The segment object is mutated in place.
                    final double a = longerSegment.slope;
                    final double b = longerSegment.intercept;
                    longerSegment.start.x = 0;
                    longerSegment.start.y = b;
                    longerSegment.end.x = cw3;
                    longerSegment.end.y = a * cw3 + b;
                    horizontalSegments.add(longerSegment);
                } else {
                    // Other segments run from y = 0 to y = ch3 with x = (y - intercept) / slope;
                    // when slope is positive infinity the original x values are kept.
                    final double a = longerSegment.slope;
                    final double b = longerSegment.intercept;
                    longerSegment.start.y = 0;
                    longerSegment.end.y = ch3;
                    if (a != Double.POSITIVE_INFINITY) {
                        longerSegment.start.x = -b / a;
                        longerSegment.end.x = (ch3 - b) / a;
                    }
                    verticalSegments.add(longerSegment);
                }
            }
        }
        lines.release();

        // Merge nearly identical lines
        int j = 1;
        // Compares each pair i < j; on a merge line j is removed and j stays put because the next
        // line shifts into its slot, otherwise j advances. When j passes the end, i advances and j
        // restarts at i + 1. With fewer than two lines the loop does not run.
        for (int i = 0; i < horizontalSegments.size() - 1; ) {
            final LineSegment selectedHLS = horizontalSegments.get(i), otherHLS = horizontalSegments.get(j);
            final double distA = Math.pow((selectedHLS.start.x -
                    otherHLS.start.x), 2) + Math.pow((selectedHLS.start.y - otherHLS.start.y), 2);
            final double distB = Math.pow((selectedHLS.end.x - otherHLS.end.x), 2) + Math.pow((selectedHLS.end.y - otherHLS.end.y), 2);
            // Both endpoint pairs must lie within 5 pixels (squared distance at most 25); lines
            // (0,100)-(1024,110) and (0,103)-(1024,114) give 9 and 16, so line i becomes their
            // average (0,101.5)-(1024,112).
            if (distA <= 25 && distB <= 25) {
                selectedHLS.start.x = (selectedHLS.start.x + otherHLS.start.x) / 2;
                selectedHLS.start.y = (selectedHLS.start.y + otherHLS.start.y) / 2;
                selectedHLS.end.x = (selectedHLS.end.x + otherHLS.end.x) / 2;
                selectedHLS.end.y = (selectedHLS.end.y + otherHLS.end.y) / 2;
                horizontalSegments.remove(j);
            } else {
                j++;
            }

            if (j > horizontalSegments.size() - 1) {
                i++;
                j = i + 1;
            }
        }

        j = 1;
        // Same merge for the vertical lines, with the same 5-pixel endpoint rule.
        for (int i = 0; i < verticalSegments.size() - 1; ) {
            final LineSegment selectedVLS = verticalSegments.get(i);
            final LineSegment otherVLS = verticalSegments.get(j);
            final double distA = Math.pow((selectedVLS.start.x -
                    otherVLS.start.x), 2) + Math.pow((selectedVLS.start.y - otherVLS.start.y), 2);
            final double distB = Math.pow((selectedVLS.end.x - otherVLS.end.x), 2) + Math.pow((selectedVLS.end.y - otherVLS.end.y), 2);

            if (distA <= 25 && distB <= 25) {
                selectedVLS.start.x = (selectedVLS.start.x + otherVLS.start.x) / 2;
                selectedVLS.start.y = (selectedVLS.start.y + otherVLS.start.y) / 2;
                selectedVLS.end.x = (selectedVLS.end.x + otherVLS.end.x) / 2;
                selectedVLS.end.y = (selectedVLS.end.y + otherVLS.end.y) / 2;
                verticalSegments.remove(j);
            } else {
                j++;
            }

            if (j > verticalSegments.size() - 1) {
                i++;
                j = i + 1;
            }
        }

        Point[] corners = null;

        // Needs at least two lines in each direction after merging; otherwise corners stays null
        // and the contour fallback runs.
        if (horizontalSegments.size() >= 2 && verticalSegments.size() >= 2) {
            LineSegment topLine = new LineSegment();
            LineSegment bottomLine = new LineSegment();
            for (int i = 0; i < horizontalSegments.size(); i++) {
                final LineSegment line = horizontalSegments.get(i);
                // The first line seeds both extremes; later lines replace them when their
                // yPosition is smaller or larger, so topLine has the least yPosition and
                // bottomLine the greatest.
                if (i == 0) {
                    topLine = line;
                    bottomLine = topLine;
                } else {
                    if (line.yPosition() < topLine.yPosition()) {
                        topLine = line;
                    }
                    if (line.yPosition() > bottomLine.yPosition()) {
                        bottomLine = line;
                    }

                }
            }

            LineSegment leftLine = new LineSegment();
            LineSegment rightLine = new LineSegment();
            for (int i = 0; i < verticalSegments.size(); i++) {
                final LineSegment line = verticalSegments.get(i);
                // Same selection by xPosition: leftLine gets the smallest and rightLine the
                // largest.
                if (i == 0) {
                    leftLine = line;
                    rightLine = leftLine;
                } else {
                    if (line.xPosition() < leftLine.xPosition()) {
                        leftLine = line;
                    }
                    if (line.xPosition() > rightLine.xPosition()) {
                        rightLine = line;
                    }
                }
            }

            // Intersections are listed top-left, top-right, bottom-right, bottom-left, the order
            // warpPerspective maps onto the output rectangle.
            final Point[] points = new Point[]{ImageProcessor.lineIntersection(topLine, leftLine), ImageProcessor.lineIntersection(topLine, rightLine), ImageProcessor.lineIntersection(bottomLine, rightLine), ImageProcessor.lineIntersection(bottomLine, leftLine)};
            corners = new Point[4];
            for (int i = 0; i < 4; i++) {
                // Divides by s to return to full resolution, then clamps to the image; with s =
                // 0.341 an intersection at x = -12 becomes about -35.2 and then 0.
                double x = (double) (points[i].x / s);
                double y = (double) (points[i].y / s);

                if (x < 0) {
                    x = 0;
                } else if (x > cw) {
                    x = cw;
                }

                if (y < 0) {
                    y = 0;
                } else if (y > ch) {
                    y = ch;
                }

                corners[i] = new Point(x, y);
            }
        }

        final ArrayList<PointF> result = corners == null ? null : new ArrayList<PointF>();
        if (corners != null) {
            for (int i = 0; i < corners.length; i++) {
                result.add(new PointF((float) corners[i].x, (float) corners[i].y));
            }
        }

        // A line-path result returns at once; reaching past here means corners was null and source
        // is still needed.
        if (result != null) {
            source.release();
            return result;
        }

        // Fall back to contour detection on the original image
        double s2 = 1;
        final Mat scaledMat;
        maxLen = 1024;
        maxLenIndex = Math.max(w, h);

        if (maxLenIndex > maxLen) {
            s2 = maxLen / maxLenIndex;
            final Size sSize2 = new Size(w * s2, h * s2);
            scaledMat = new Mat(sSize2, source.type());
            Imgproc.resize(source, scaledMat, sSize2);
            source.release();
        } else {
            scaledMat = source;
        }

        final Mat clone2 = scaledMat.clone();
        final Mat gray2 = new Mat();
        final int colorCode2 = 6;
        Imgproc.cvtColor(clone2, gray2, colorCode2);
        clone2.release();

        // Same smoothing, contrast stretch and 3x3 closing as the line path, now on the fallback
        // image.
        ImageProcessor.smoothImage(gray2);
        ImageProcessor.stretchContrast(gray2);

        double kernelSize2 = 3.;
        final Size size2 = new Size(kernelSize2, kernelSize2);

        final Mat kernel2 = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, size2);
        Imgproc.morphologyEx(gray2, gray2, Imgproc.MORPH_CLOSE, kernel2);

        kernel2.release();

        final ArrayList<MatOfPoint> allContours2 = new ArrayList<MatOfPoint>();
        Imgproc.findContours(gray2, allContours2, new Mat(), 0, 1);
        // Sorted with ContourAreaComparator, so the hull loop and the first-match search below
        // visit contours in that order.
        Collections.sort(allContours2, new ContourAreaComparator());

        // With more than 10 contours, entries from index 4 up to but not including the last are
        // cleared, leaving five: the first four and the final one.
        if (allContours2.size() > 10) {
            final List<MatOfPoint> subList = allContours2.subList(4, allContours2.size() - 1);
            subList.clear();
        }

        final ArrayList<MatOfPoint> approxCurves = new ArrayList<MatOfPoint>();
        final Iterator<MatOfPoint> iterator = allContours2.iterator();

        // Replace each contour by its convex hull
        while (iterator.hasNext()) {
            final MatOfPoint contour2 = iterator.next();

            final MatOfInt hull = new MatOfInt();
            // convexHull yields indices into contour2 rather than points, so the hull is rebuilt
            // by looking each index up in the contour's point array.
            Imgproc.convexHull(contour2, hull);

            final Point[] arrPoint = contour2.toArray();
            final Point[] hullPoints = new Point[hull.rows()];

            // checkVector(1) returns how many single-channel elements the Mat holds as a vector,
            // or a negative value when its shape is not a vector, which raises the exception.
            int size = hull.checkVector(1);

            if (size < 0)
                throw new RuntimeException(new StringBuilder("Native Mat has unexpected type or size: ")
                        .append(hull.toString()).toString());

            int numElements = 1 * size;

            int[] buff = new int[numElements];

            // get is skipped for an empty hull, leaving an empty point array.
            if (size != 0)
                hull.get(0, 0, buff);

            final Integer[] tmp = new Integer[numElements];
            for (int i = 0; i < numElements; i++)
                tmp[i] = buff[i];

            final List<Integer> ind = Arrays.asList(tmp);

            for (int i = 0; i < ind.size(); i++) {
                hullPoints[i] = arrPoint[ind.get(i)];
            }

            approxCurves.add(new MatOfPoint(hullPoints));
        }

        // Take the first hull that approximates to a quadrilateral of sufficient area
        final Iterator<MatOfPoint> iterator2 = approxCurves.iterator();
        MatOfPoint2f approxCurve = null;
        while (iterator2.hasNext()) {
            final MatOfPoint hullContour = iterator2.next();
            final MatOfPoint2f approxCurve2 = new MatOfPoint2f();

            final MatOfPoint2f points2f = new MatOfPoint2f();
            // approxPolyDP needs floating-point points, so the hull is converted to CV_32FC2; the
            // tolerance is 2% of the closed perimeter, 8 pixels for a 400-pixel outline.
            hullContour.convertTo(points2f, CvType.CV_32FC2);

            final double arcLength = Imgproc.arcLength(points2f, true);
            final double epsilon = arcLength * 0.02;
            Imgproc.approxPolyDP(points2f, approxCurve2, epsilon, true);

            // Only a four-point result whose contour area exceeds 150 is accepted.
            if (approxCurve2.total() == 4 && Imgproc.contourArea(hullContour) > 150) {
                // The first match ends the search, so the sort order decides which contour is
                // used.
                approxCurve = approxCurve2;
                break;
            }
        }

        // Last resort: threshold each color channel and search for large convex quadrilaterals
        if (approxCurve == null) {
            final Mat cloneCopy = scaledMat.clone();
            // ccHeight is rows times columns, the pixel count the area limits below are fractions
            // of; the copy is median-blurred with a 9-pixel aperture.
            final int cWidth = cloneCopy.rows(), cHeight = cloneCopy.cols(), ccHeight = cWidth * cHeight;

            final Mat filters = new Mat();
            Imgproc.medianBlur(cloneCopy, filters, 9);
            cloneCopy.release();

            final Mat mGray = new Mat(filters.size(), 0);
            Mat bw = new Mat();

            final ArrayList<MatOfPoint> contours = new ArrayList<MatOfPoint>();
            final ArrayList<MatOfPoint2f> mCurve = new ArrayList<MatOfPoint2f>();

            final ArrayList<Mat> cSrc = new ArrayList<Mat>(), cDest = new ArrayList<Mat>();
            cSrc.add(filters);
            cDest.add(mGray);

            // mixChannels with the pair {c, 0} copies channel c into the single-channel mGray; the
            // four-channel Mat from bitmapToMat yields three passes over its first three channels.
            for (int c = 0; c < 3; c++) {
                final int channelPair[] = {c, 0};
                final MatOfInt fromTo = new MatOfInt(channelPair);
                Core.mixChannels(cSrc, cDest, fromTo);

                final int blockSize = 0, thresholdLimit = 2;

                // Pass 0 takes Canny edges (thresholds 10 and 20, 3x3 aperture, L2 gradient)
                // dilated by a 3x3 block to close gaps; pass 1 thresholds at 255 * 2 / 2 = 255.
                for (int ti = 0; ti < thresholdLimit; ti++) {
                    if (ti == 0) {
                        Imgproc.Canny(mGray, bw, 10, 20, 3, true);

                        final Size eSize = new Size(3, 3);
                        final Mat element = Mat.ones(eSize, CvType.CV_8U);
                        Imgproc.dilate(bw, bw, element);
                    } else {
                        Imgproc.threshold(mGray, bw, 255 * (ti + 1) / 2, 255.0, blockSize);
                    }

                    Imgproc.findContours(bw, contours, new Mat(), 1, 2);

                    // Every contour from every channel and pass is approximated with a 2%
                    // perimeter tolerance and judged on its own; qualifying quads accumulate in
                    // mCurve.
                    for (final MatOfPoint con : contours) {
                        final MatOfPoint2f toApproxContour2f = new MatOfPoint2f();
                        con.convertTo(toApproxContour2f, CvType.CV_32FC2);

                        final MatOfPoint2f approxCurve2f = new MatOfPoint2f();
                        final MatOfPoint approxContour = new MatOfPoint();
                        final double perimeter = Imgproc.arcLength(toApproxContour2f, true);
                        final double epsilon = 0.02 * perimeter;
                        Imgproc.approxPolyDP(toApproxContour2f, approxCurve2f, epsilon, true);
                        // approxContour is a MatOfPoint copy of the approximation, used only for
                        // the convexity check.
                        approxCurve2f.convertTo(approxContour, 4);

                        boolean shouldProcess = true;
                        if (approxCurve2f.rows() == 4) {
                            final double pArea = Math.abs(Imgproc.contourArea(approxCurve2f));
                            // Keeps quads whose absolute area lies between 20% and 98% of the
                            // image and that are convex. For 1024x768 that is 157286 to
                            // 770703.
                            if (pArea < ccHeight * 0.2 || pArea > ccHeight * 0.98 || !Imgproc.isContourConvex(approxContour)) {
                                shouldProcess = false;
                            }
                        } else {
                            shouldProcess = false;
                        }

                        if (shouldProcess) {
                            mCurve.add(approxCurve2f);
                        }
                    }
                }
            }

            filters.release();
            mGray.release();
            bw.release();

            if (mCurve.size() == 0) {
                // Null tells callers no document was found; processInBackground then saves the
                // photo unwarped.
                return null;
            }

            // The largest qualifying quad across all channels and passes wins.
            Collections.sort(mCurve, areaComparator);
            approxCurve = mCurve.get(0);
        }

        ArrayList<PointF> apt = null;
        if (approxCurve != null) {
            final Point[] obCord = approxCurve.toArray();

            // Order corners: top-left, top-right, bottom-right, bottom-left
            final ArrayList<Point> cc = new ArrayList<Point>(Arrays.asList(obCord));
            final Point[] pt = new Point[4];
            pt[0] = null;
            pt[1] = null;
            pt[2] = null;
            pt[3] = null;
            // For (10,10), (200,20), (210,300), (5,280) the sums are 20, 220, 510, 285 and the y-x
            // differences 0, -180, 90, 275, giving top-left (10,10), bottom-right (210,300),
            // top-right (200,20), bottom-left (5,280).
            final CornerSumComparator psc = new CornerSumComparator();
            final CornerDiffComparator pdc = new CornerDiffComparator();
            pt[0] = Collections.min(cc, psc);
            pt[2] = Collections.max(cc, psc);
            pt[1] = Collections.min(cc, pdc);
            pt[3] = Collections.max(cc, pdc);

            apt = new ArrayList<PointF>();
            for (int i = 0; i < 4; i++) {
                // Dividing by s2 maps the quad back to the size of the bitmap passed in.
                final float x2 = (float) (pt[i].x / s2);
                final float y2 = (float) (pt[i].y / s2);
                apt.add(new PointF(x2, y2));
            }

            approxCurve.release();
        }

        gray2.release();
        scaledMat.release();

        return apt;
    }

    /**
     * Converts the bitmap to a Mat, warps it, and copies the result into a new ARGB_8888 bitmap of
     * the output size with premultiplication off; the intermediate Mats are released here.
     */
    public static Bitmap warpBitmap(Bitmap bitmap, List<PointF> corners, double h2) {
        final Mat mat = new Mat();
        org.opencv.android.Utils.bitmapToMat(bitmap, mat);

        final Mat out = warpPerspective(mat, corners, h2);
        mat.release();

        final Bitmap warp = Bitmap.createBitmap(out.cols(), out.rows(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(out, warp, false);

        out.release();
        return warp;
    }

    /**
     * Re-encodes each photo, decoded at up to 4608 pixels per side, as a quality-75 JPEG in a new
     * temp file and records its name, with no corner detection or warping; the whole list is
     * stored in one savePhotos call after every file is written. Blocks on Glide, so it needs a
     * background thread.
     */
    public static void processAndSave(final Context context, final AppDatabase db, Document document, List<PhotoItem> list) throws ExecutionException, InterruptedException {
        for (PhotoItem photo : list) {
            final Bitmap originalBitmap = Glide.with(context).asBitmap().load(photo.getOriginalPath(context))
                    .override(4608, 4608)
                    .downsample(DownsampleStrategy.CENTER_INSIDE)
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).submit().get();
            final File newFile = FileUtils.createTempImageFile(context, "/processed", ".jpg");
            FileUtils.saveJpegWithQuality(newFile, originalBitmap, 75);
            photo.processedName = newFile.getName();
            // Recycling right after saving frees each large bitmap before the next one is decoded.
            originalBitmap.recycle();
        }
        DocumentHelper.savePhotos(db, document, list);
    }

    public static void processInBackground(final Context context, final AppDatabase db, Document document, List<PhotoItem> list) {
        // Photos are handled one after another on an IO thread; each result is delivered on the
        // main thread.
        Observable.fromIterable(list).subscribeOn(Schedulers.io()).map(new Function<PhotoItem, PhotoItem>() {
            @Override
            public final PhotoItem apply(PhotoItem f1) throws Exception {
                PhotoItem photo = f1;

                final Bitmap originalBitmap = Glide.with(context).asBitmap().load(photo.getOriginalPath(context))
                        .override(4608, 4608)
                        .downsample(DownsampleStrategy.CENTER_INSIDE)
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).submit().get();

                // Filter 0 applies no guide-frame mask, so the whole image is searched.
                final List<PointF> src = DocumentProcessor.detectCorners(originalBitmap, 0);
                Bitmap processedBitmap = originalBitmap;

                if (src != null) {
                    // Passing the bitmap's own height as h2 makes warpPerspective's ratio 1, so
                    // the corners are used unscaled.
                    processedBitmap = DocumentProcessor.warpBitmap(originalBitmap, src, originalBitmap.getHeight());
                }

                File newFile = FileUtils.createTempImageFile(context, "/processed", ".jpg");
                FileUtils.saveJpegWithQuality(newFile, processedBitmap, 75);
                photo.processedName = newFile.getName();

                // Each photo is stored as soon as its file exists, unlike processAndSave, which
                // stores the list at the end.
                DocumentHelper.savePhoto(db, document, photo);
                // When no corners were found processedBitmap is the same object as originalBitmap,
                // so both calls recycle that one bitmap.
                originalBitmap.recycle();
                processedBitmap.recycle();
                return photo;
            }

        }).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Observer<PhotoItem>() {
            @Override
            public final void onSubscribe(Disposable c_Disposable) {
            }

            @Override
            public final void onNext(PhotoItem mC_Object) {
                // One PagesUpdatedEvent is posted on the main thread for each finished photo.
                EventBus.getDefault().post(new PagesUpdatedEvent());
            }

            @Override
            public final void onError(Throwable throwable) {
                // An exception from any photo ends the stream, so photos after it are neither
                // processed nor saved; the error is only logged.
                Log.e("DocumentProcessor", "Background processing failed", throwable);
            }

            @Override
            public final void onComplete() {
            }
        });
    }

    /**
     * corners must hold at least four points ordered top-left, top-right, bottom-right,
     * bottom-left, measured on an image of height h2; ratio = srcMat height / h2 rescales them
     * onto srcMat.
     */
    public static Mat warpPerspective(Mat srcMat, List<PointF> corners, double h2) {
        Mat resultMat;
        Point[] rectPoints = new Point[4];
        rectPoints[0] = new Point(corners.get(0).x, corners.get(0).y);
        rectPoints[1] = new Point(corners.get(1).x, corners.get(1).y);
        rectPoints[2] = new Point(corners.get(2).x, corners.get(2).y);
        rectPoints[3] = new Point(corners.get(3).x, corners.get(3).y);

        Size size = srcMat.size();
        double h1 = size.height;
        double ratio = h1 / h2;

        Point point1 = rectPoints[0];
        Point point2 = rectPoints[1];
        Point point3 = rectPoints[2];
        Point point4 = rectPoints[3];

        double widthA = Math.pow(point3.x - point4.x, 2) + Math.pow(point3.y - point4.y, 2);
        double widthB = Math.pow(point2.x - point1.x, 2) + Math.pow(point2.y - point1.y, 2);

        // Width is the shorter of the top and bottom edges and height the shorter of the two
        // sides, both times ratio; corners (0,0), (400,0), (420,580), (0,580) with ratio 1 give
        // edges 420 and 400, so width 400, and sides about 580.3 and 580, so height 580.
        double maxWidth = Math.min(Math.sqrt(widthA), Math.sqrt(widthB));
        maxWidth *= ratio;

        double heightA = Math.pow(point2.x - point3.x, 2) + Math.pow(point2.y - point3.y, 2);
        double heightB = Math.pow(point1.x - point4.x, 2) + Math.pow(point1.y - point4.y, 2);

        double maxHeight = Math.min(Math.sqrt(heightA), Math.sqrt(heightB));
        maxHeight *= ratio;

        // intValue truncates, so a width of 400.7 becomes 400; the destination is four-channel
        // 8-bit.
        resultMat = new Mat(Double.valueOf(maxHeight).intValue(), Double.valueOf(maxWidth).intValue(), CvType.CV_8UC4);
        final Mat srcPoints = new Mat(4, 1, CvType.CV_32FC2);
        final Mat destPoints = new Mat(4, 1, CvType.CV_32FC2);

        final double[] srcPointsData = {
                rectPoints[0].x * ratio, rectPoints[0].y * ratio,
                rectPoints[1].x * ratio, rectPoints[1].y * ratio,
                rectPoints[2].x * ratio, rectPoints[2].y * ratio,
                rectPoints[3].x * ratio, rectPoints[3].y * ratio
        };
        srcPoints.put(0, 0, srcPointsData);

        // Each input corner maps to the matching corner of the output rectangle, so the first one
        // lands at (0,0).
        final double[] destPointsData = {
                0, 0,
                maxWidth, 0,
                maxWidth, maxHeight,
                0, maxHeight
        };
        destPoints.put(0, 0, destPointsData);

        final Mat perspectiveTransform = Imgproc.getPerspectiveTransform(srcPoints, destPoints);
        final Size resultSize = resultMat.size();
        // Warps the whole source into resultMat at its own size; the three point and transform
        // Mats are released afterwards, and the caller owns the returned Mat.
        Imgproc.warpPerspective(srcMat, resultMat, perspectiveTransform, resultSize);

        srcPoints.release();
        destPoints.release();
        perspectiveTransform.release();

        return resultMat;
    }
}
