package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import storage.DocumentHelper;

import app.document.Document;
import app.document.PhotoItem;

import com.midarix.documentscanner.persistence.AppDatabase;

import caching.CachePolicy;
import decoding.Downsampling;
import disposables.Disposable2;
import events.EventDispatcher;
import functions.BitmapProcessor;
import geometry.LineSegment;
import mainthread.UiSchedulers;
import reactive.CaptureCallback;
import reactive.Observable2;
import schedulers.WorkSchedulers;
import vision.BoundingBox;
import vision.Contour;
import vision.Contour2f;
import vision.Dimensions;
import vision.IntMat;
import vision.PixelType;
import vision.Point2;
import vision.ScalarValue;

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

/**
 * Finds a document's four corners in a bitmap and warps and saves photos from those corners.
 */
public final class DocumentProcessor {
    // Sorts candidate quadrilaterals by area, largest first
    public static Comparator<Contour2f> areaComparator = new Comparator<Contour2f>() {
        @Override
        public final int compare(Contour2f f1, Contour2f f2) {
            // The difference is rounded up before the int cast, so 0.3 gives 1 but -0.7 gives 0.
            // Pairs whose second-minus-first value falls in (-1, 0] therefore compare as equal.
            return (int) Math.ceil(
                    Imgproc.j(f2) - Imgproc.j(f1));
        }
    };

    /**
     * Blocks the calling thread until the load completes. Interruption or a failed load surfaces
     * as the declared exceptions.
     */
    public static Bitmap loadBitmap(Context context, String path) throws ExecutionException, InterruptedException {
        return com.bumptech.glide.b_2.e(context).a().G(path)
                .l(2960, 2960).h(Downsampling.BOUNDED)
                .r().g(CachePolicy.FOR_IMAGES).I().get();
    }

    /**
     * Returns four corners in source-bitmap pixels, ordered top-left, top-right, bottom-right,
     * bottom-left, or null when nothing qualifies. The filter value 1 or 2 masks outside a centred
     * guide frame; any other value skips masking.
     */
    public static List<PointF> detectCorners(final Bitmap bitmap, int filter) {
        final Mat source = new Mat();
        Utils.a(bitmap, source);

        // Kept unscaled for the contour fallback, which resizes from the original source.
        final int w = source.d(), h = source.r();
        final Mat transed = source.clone();

        // Boost local contrast of color images with CLAHE
        if (transed.a() >= 3) {
            final Mat yuv = new Mat();
            Imgproc.m(transed, transed, 45);
            Core.d(transed, yuv);

            final CLAHE clahe = Imgproc.l();
            clahe.b();
            clahe.a(yuv, yuv);
            Core.g(yuv, transed);

            Imgproc.m(transed, transed, 57);
            yuv.q();
        }

        Mat image = new Mat();
        Imgproc.m(transed, image, 7);
        transed.q();

        final int ch = image.r();
        final int cw = image.d();

        final int cropW = image.d();
        final int cropH = image.r();

        // Width and height were read beforehand, because the corner clamp and the frame maths
        // depend on them.
        image.u();

        // Caps the longer side at 1024. For example, 4000x3000 gives s = 0.256 and a 1024x768
        // working image. Corners are divided by s later to map back.
        double s = 1., maxLen = 1024;
        int maxLenIndex = Math.max(cropW, cropH);

        if (maxLenIndex > maxLen) {
            s = maxLen / maxLenIndex;

            Mat sImage = new Mat();
            Imgproc.y(image, sImage, new Dimensions(), s, s);
            image = sImage;
        }

        ImageProcessor.smoothImage(image);
        final Dimensions kSize = new Dimensions(3, 3);
        Imgproc.n(image, image, Imgproc.q(kSize));

        ImageProcessor.stretchContrast(image);

        // Blank out everything outside the centered guide frame
        if (filter == 1) {
            // The frame is sized from the short side. For 1024x768: 768 * 0.8 = 614, 614 / 1.586 =
            // 387, side bands (1024 - 387) / 2 = 318, top and bottom bands (768 - 614) / 2 = 77.
            final int cameraLongSide = image.d(),
                    cameraShortSide = image.r();
            final int croppedLongSide_i = (int) (cameraShortSide * 0.8f);
            final float croppedShortSide_f = (float) (croppedLongSide_i / 1.586f);
            final int croppedShortSide_i = (int) croppedShortSide_f;
            final int widthByHorizontalOffset_i = (int) ((cameraLongSide - croppedShortSide_i) * 0.5f);
            final int heightByVerticalOffset_i = (int) ((cameraShortSide - croppedLongSide_i) * 0.5f);
            final BoundingBox topBB = new BoundingBox(0, 0, cameraLongSide, heightByVerticalOffset_i);
            final BoundingBox leftBB = new BoundingBox(0, 0, widthByHorizontalOffset_i, cameraShortSide);
            final BoundingBox rightBB = new BoundingBox(cameraLongSide - widthByHorizontalOffset_i, 0, widthByHorizontalOffset_i, cameraShortSide);
            final BoundingBox bottomBB = new BoundingBox(0, cameraShortSide - heightByVerticalOffset_i, cameraLongSide, heightByVerticalOffset_i);
            final ScalarValue filled = new ScalarValue();
            Imgproc.w(image, topBB, filled);
            Imgproc.w(image, leftBB, filled);
            Imgproc.w(image, rightBB, filled);
            Imgproc.w(image, bottomBB, filled);
        } else if (filter == 2) {
            // Same band layout as filter 1 with a 1.408 divisor. For 1024x768: 614 / 1.408 = 436,
            // side bands (1024 - 436) / 2 = 294.
            final int cameraLongSide = image.d(),
                    cameraShortSide = image.r();
            final int croppedLongSide_i = (int) (cameraShortSide * 0.8f);
            final float croppedShortSide_f = (float) (croppedLongSide_i / 1.408f);
            final int croppedShortSide_i = (int) croppedShortSide_f;
            final int widthByHorizontalOffset_i = (int) ((cameraLongSide - croppedShortSide_i) * 0.5f);
            final int heightByVerticalOffset_i = (int) ((cameraShortSide - croppedLongSide_i) * 0.5f);
            final BoundingBox topBB = new BoundingBox(0, 0, cameraLongSide, heightByVerticalOffset_i);
            final BoundingBox leftBB = new BoundingBox(0, 0, widthByHorizontalOffset_i, cameraShortSide);
            final BoundingBox rightBB = new BoundingBox(cameraLongSide - widthByHorizontalOffset_i, 0, widthByHorizontalOffset_i, cameraShortSide);
            final BoundingBox bottomBB = new BoundingBox(0, cameraShortSide - heightByVerticalOffset_i, cameraLongSide, heightByVerticalOffset_i);
            final ScalarValue filled = new ScalarValue();
            Imgproc.w(image, topBB, filled);
            Imgproc.w(image, leftBB, filled);
            Imgproc.w(image, rightBB, filled);
            Imgproc.w(image, bottomBB, filled);
        }

        final Dimensions ksize = new Dimensions(7, 7);
        final Mat gaussKernel = Imgproc.q(ksize);
        Imgproc.u(image, image, gaussKernel);

        final int cw3 = image.d();
        final int ch3 = image.r();

        final Mat lines = new Mat();
        // Takes 10% of the shorter side with a floor of 50. For 1024x768 that is 76.8; for 400x300
        // it is 50.
        double lowThreshold = Math.min(image.d(), image.r()) * 0.1;
        double threshold3 = lowThreshold;
        if (threshold3 < 50) {
            threshold3 = 50;
        }
        Imgproc.d(image, lines, threshold3);
        image.q();

        final ArrayList<LineSegment> verticalSegments = new ArrayList<LineSegment>(),
                horizontalSegments = new ArrayList<LineSegment>();

        for (int i = 0; i < lines.r(); i++) {
            final double[] data = lines.k(i);
            final LineSegment longerSegment = new LineSegment(data[0], data[1], data[2], data[3]);
            // Same margin as threshold3: 10% of the shorter side, at least 50 px.
            double threshold = Math.min(cw3, ch3) * 0.1;
            if (threshold < 50) {
                threshold = 50;
            }
            // Skip lines near the image border or at roughly 45 degrees
            boolean keep = true;
            final double longerSegmentA = longerSegment.start.x;
            // Any endpoint inside the border margin drops the line. The slope bands are tan 40° to
            // tan 50° on either sign, so lines within five degrees of a diagonal are dropped as
            // well.
            if (longerSegmentA <= threshold || longerSegmentA >= (cw3 - threshold) ||
                    longerSegment.end.x <= threshold || longerSegment.end.x >= (cw3 - threshold) ||
                    longerSegment.start.y <= threshold || longerSegment.start.y >= (ch3 - threshold) ||
                    longerSegment.end.y <= threshold || longerSegment.end.y >= (ch3 - threshold) ||
                    (longerSegment.slope > 0.8391 && longerSegment.slope < 1.1918) || (longerSegment.slope > -1.1918 && longerSegment.slope < -0.8391)) {
                keep = false;
            }
            // A segment counts as horizontal when its x span exceeds its y span. It is then
            // stretched from x = 0 to cw3; otherwise it is stretched from y = 0 to ch3.
            if (keep) {
                // Extend the line across the whole image
                if (Math.abs(longerSegmentA - longerSegment.end.x) > Math.abs(
                        longerSegment.start.y - longerSegment.end.y)) {
                    final double a = longerSegment.slope;
                    final double b = longerSegment.intercept;
                    longerSegment.start.x = 0;
                    longerSegment.start.y = b;
                    longerSegment.end.x = cw3;
                    longerSegment.end.y = a * cw3 + b;
                    horizontalSegments.add(longerSegment);
                } else {
                    final double a = longerSegment.slope;
                    final double b = longerSegment.intercept;
                    longerSegment.start.y = 0;
                    longerSegment.end.y = ch3;
                    // An infinite slope means a truly vertical line, so both endpoints keep their
                    // x and only y is stretched.
                    if (a != Double.POSITIVE_INFINITY) {
                        longerSegment.start.x = -b / a;
                        longerSegment.end.x = (ch3 - b) / a;
                    }
                    verticalSegments.add(longerSegment);
                }
            }
        }

        // Merge nearly identical lines
        int j = 1;
        // Compares every pair i < j. A squared distance of 25 means both endpoints lie within 5
        // px. The merged line keeps the averaged endpoints at index i. After a removal j stays
        // put, because the next candidate has shifted into it. Once j runs past the end, i
        // advances.
        for (int i = 0; i < horizontalSegments.size() - 1; ) {
            final LineSegment selectedHLS = horizontalSegments.get(i), otherHLS = horizontalSegments.get(j);
            final double distA = Math.pow((selectedHLS.start.x -
                    otherHLS.start.x), 2) + Math.pow((selectedHLS.start.y - otherHLS.start.y), 2);
            final double distB = Math.pow((selectedHLS.end.x - otherHLS.end.x), 2) + Math.pow((selectedHLS.end.y - otherHLS.end.y), 2);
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
        // Same pairwise merge as for the horizontal lines, with the same 5 px endpoint tolerance.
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

        Point2[] corners = null;

        // Needs at least two lines in each direction; otherwise the contour fallback below runs.
        if (horizontalSegments.size() >= 2 && verticalSegments.size() >= 2) {
            LineSegment topLine = new LineSegment();
            LineSegment bottomLine = new LineSegment();
            // The horizontal line with the smallest yPosition() becomes the top, and the one with
            // the largest becomes the bottom. With a single distinct value, both refer to the same
            // line.
            for (int i = 0; i < horizontalSegments.size(); i++) {
                final LineSegment line = horizontalSegments.get(i);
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

            // Intersections are taken in top-left, top-right, bottom-right, bottom-left order.
            // warpPerspective relies on this order.
            final Point2[] points = new Point2[]{ImageProcessor.lineIntersection(topLine, leftLine), ImageProcessor.lineIntersection(topLine, rightLine), ImageProcessor.lineIntersection(bottomLine, rightLine), ImageProcessor.lineIntersection(bottomLine, leftLine)};
            corners = new Point2[4];
            for (int i = 0; i < 4; i++) {
                // Undoes the downscale, then clamps to the source size. With s = 0.256, an x of
                // 500 maps to 1953.1.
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

                corners[i] = new Point2(x, y);
            }
        }

        final ArrayList<PointF> result = corners == null ? null : new ArrayList<PointF>();
        if (corners != null) {
            for (int i = 0; i < corners.length; i++) {
                result.add(new PointF((float) corners[i].x, (float) corners[i].y));
            }
        }

        // A line-based result wins, and the contour search below only runs without one.
        if (result != null)
            return result;

        // Fall back to contour detection on the original image
        double s2 = 1;
        // Rescales the original source independently of the line pass. Its own factor s2 maps
        // corners back.
        final Mat scaledMat;
        maxLen = 1024;
        maxLenIndex = Math.max(w, h);

        if (maxLenIndex > maxLen) {
            s2 = maxLen / maxLenIndex;
            final Dimensions sSize2 = new Dimensions(w * s2, h * s2);
            scaledMat = new Mat(sSize2, source.u());
            Imgproc.x(source, scaledMat, sSize2);
        } else {
            scaledMat = source;
        }

        final Mat clone2 = scaledMat.clone();
        final Mat gray2 = new Mat();
        final int colorCode2 = 6;
        Imgproc.m(clone2, gray2, colorCode2);
        clone2.q();

        ImageProcessor.smoothImage(gray2);
        ImageProcessor.stretchContrast(gray2);

        double kernelSize2 = 3.;
        final Dimensions size2 = new Dimensions(kernelSize2, kernelSize2);

        final Mat kernel2 = Imgproc.q(size2);
        Imgproc.u(gray2, gray2, kernel2);

        kernel2.q();

        final ArrayList<Contour> allContours2 = new ArrayList<Contour>();
        Imgproc.o(gray2, allContours2, new Mat(), 0, 1);
        // Runs before the hull step, so hulls are tried in this sorted order and the first
        // qualifying one wins.
        Collections.sort(allContours2, new ContourAreaComparator());

        // With more than 10 contours, the range from index 4 up to but not including the last is
        // removed.
        if (allContours2.size() > 10) {
            final List<Contour> subList = allContours2.subList(4, allContours2.size() - 1);
            subList.clear();
        }

        final ArrayList<Contour> approxCurves = new ArrayList<Contour>();
        final Iterator<Contour> iterator = allContours2.iterator();

        // Replace each contour by its convex hull
        while (iterator.hasNext()) {
            final Contour contour2 = iterator.next();

            final IntMat hull = new IntMat();
            // hull receives indices into contour2's points rather than coordinates.
            Imgproc.k(contour2, hull);

            final Point2[] arrPoint = contour2.toArray();
            final Point2[] hullPoints = new Point2[hull.r()];

            // A negative element count aborts the whole detection with an exception. A count of
            // zero skips reading the buffer.
            int size = hull.b(1);

            if (size < 0)
                throw new RuntimeException(android.support.v4.media.e_2.a("Native Mat has unexpected type or size: ")
                        .append(hull.toString()).toString());

            int numElements = 1 * size;

            int[] buff = new int[numElements];

            if (size != 0)
                hull.j(buff);

            final Integer[] tmp = new Integer[numElements];
            for (int i = 0; i < numElements; i++)
                tmp[i] = buff[i];

            final List<Integer> ind = Arrays.asList(tmp);

            // Rebuilds the hull as points by looking up each index in arrPoint.
            for (int i = 0; i < ind.size(); i++) {
                hullPoints[i] = arrPoint[ind.get(i)];
            }

            approxCurves.add(new Contour(hullPoints));
        }

        // Take the first hull that approximates to a quadrilateral of sufficient area
        final Iterator<Contour> iterator2 = approxCurves.iterator();
        Contour2f approxCurve = null;
        while (iterator2.hasNext()) {
            final Contour hullContour = iterator2.next();
            final Contour2f approxCurve2 = new Contour2f();

            final Contour2f points2f = new Contour2f();
            hullContour.e(points2f, PixelType.POINT_2F);

            final double arcLength = Imgproc.h(points2f);
            // The tolerance is 2% of the perimeter; for example, a 2000 px outline allows 40 px.
            final double epsilon = arcLength * 0.02;
            Imgproc.g(points2f, approxCurve2, epsilon);

            // Only a four-point result whose Imgproc.j value exceeds 150 is accepted.
            if (approxCurve2.t() == 4 && Imgproc.j(hullContour) > 150) {
                approxCurve = approxCurve2;
                break;
            }
        }

        // Last resort: threshold each color channel and search for large convex quadrilaterals
        if (approxCurve == null) {
            final Mat cloneCopy = scaledMat.clone();
            // Despite the names, ccHeight is rows times columns, so it is the pixel count used for
            // the 20% to 98% bounds below.
            final int cWidth = cloneCopy.r(), cHeight = cloneCopy.d(), ccHeight = cWidth * cHeight;

            final Mat filters = new Mat();
            Imgproc.t(cloneCopy, filters, 9);
            cloneCopy.q();

            // A single-channel buffer the same size as filters, refilled with one channel per
            // pass.
            final Mat mGray = new Mat(filters.s(), 0);
            Mat bw = new Mat();

            final ArrayList<Contour> contours = new ArrayList<Contour>();
            final ArrayList<Contour2f> mCurve = new ArrayList<Contour2f>();

            final ArrayList<Mat> cSrc = new ArrayList<Mat>(), cDest = new ArrayList<Mat>();
            cSrc.add(filters);
            cDest.add(mGray);

            for (int c = 0; c < 3; c++) {
                // Copies channel c of filters into channel 0 of mGray. This expects filters to
                // have at least three channels.
                final int channelPair[] = {c, 0};
                final IntMat fromTo = new IntMat(channelPair);
                Core.k(cSrc, cDest, fromTo);

                final int blockSize = 0, thresholdLimit = 2;

                // Two passes per channel. The second uses 255 * 2 / 2 = 255 in integer arithmetic.
                for (int ti = 0; ti < thresholdLimit; ti++) {
                    if (ti == 0) {
                        Imgproc.a(mGray, bw);

                        final Dimensions eSize = new Dimensions(3, 3);
                        final Mat element = Mat.l(eSize);
                        Imgproc.n(bw, bw, element);
                    } else {
                        Imgproc.z(mGray, bw, 255 * (ti + 1) / 2, 255.0, blockSize);
                    }

                    // Results are added into contours, which is never cleared inside these loops,
                    // so each pass re-examines everything found so far.
                    Imgproc.o(bw, contours, new Mat(), 1, 2);

                    for (final Contour con : contours) {
                        final Contour2f toApproxContour2f = new Contour2f();
                        con.e(toApproxContour2f, PixelType.POINT_2F);

                        final Contour2f approxCurve2f = new Contour2f();
                        final Contour approxContour = new Contour();
                        final double perimeter = Imgproc.h(toApproxContour2f);
                        final double epsilon = 0.02 * perimeter;
                        Imgproc.g(toApproxContour2f, approxCurve2f, epsilon);
                        approxCurve2f.e(approxContour, 4);

                        boolean shouldProcess = true;
                        if (approxCurve2f.r() == 4) {
                            final double pArea = Math.abs(Imgproc.j(approxCurve2f));
                            // Keeps quads whose absolute area lies between 20% and 98% of the
                            // image and that pass Imgproc.s. For 1024x768 that is 157286 to
                            // 770703.
                            if (pArea < ccHeight * 0.2 || pArea > ccHeight * 0.98 || !Imgproc.s(approxContour)) {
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

            filters.q();
            mGray.q();
            bw.q();

            // With no candidate from any channel, detection gives up and returns null.
            if (mCurve.size() == 0) {
                return null;
            }

            // Uses areaComparator, so the largest surviving quad is taken.
            Collections.sort(mCurve, areaComparator);
            approxCurve = mCurve.get(0);
        }

        ArrayList<PointF> apt = null;
        if (approxCurve != null) {
            final Point2[] obCord = approxCurve.toArray();

            // Order corners: top-left, top-right, bottom-right, bottom-left
            final ArrayList<Point2> cc = new ArrayList<Point2>(Arrays.asList(obCord));
            final Point2[] pt = new Point2[4];
            pt[0] = null;
            pt[1] = null;
            pt[2] = null;
            pt[3] = null;
            final CornerSumComparator psc = new CornerSumComparator();
            final CornerDiffComparator pdc = new CornerDiffComparator();
            // In image coordinates with y pointing down, the smallest x+y is top-left and the
            // largest is bottom-right. The smallest y-x is top-right and the largest is
            // bottom-left. For a square (0,0),(10,0),(10,10),(0,10), the sums are 0,10,20,10 and
            // the differences are 0,-10,0,10.
            pt[0] = Collections.min(cc, psc);
            pt[2] = Collections.max(cc, psc);
            pt[1] = Collections.min(cc, pdc);
            pt[3] = Collections.max(cc, pdc);

            apt = new ArrayList<PointF>();
            for (int i = 0; i < 4; i++) {
                // Dividing by s2 returns the corners to source-bitmap pixels.
                final float x2 = (float) (pt[i].x / s2);
                final float y2 = (float) (pt[i].y / s2);
                apt.add(new PointF(x2, y2));
            }

            approxCurve.q();
        }

        gray2.q();
        scaledMat.q();

        return apt;
    }

    /**
     * Produces a new ARGB_8888 bitmap sized to the warped result. The input bitmap is left as it
     * is.
     */
    public static Bitmap warpBitmap(Bitmap bitmap, List<PointF> corners, double h2) {
        final Mat mat = new Mat();
        org.opencv.android.Utils.a(bitmap, mat);

        final Mat out = warpPerspective(mat, corners, h2);
        mat.q();

        final Bitmap warp = Bitmap.createBitmap(out.d(), out.r(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.b(out, warp, false);

        out.q();
        return warp;
    }

    /**
     * Re-encodes each photo as a JPEG at quality 75 without corner detection. Records are saved
     * only after the loop, so a failure part way leaves files already written but none recorded.
     */
    public static void processAndSave(final Context context, final AppDatabase db, Document document, List<PhotoItem> list) throws ExecutionException, InterruptedException {
        for (PhotoItem photo : list) {
            final Bitmap originalBitmap = com.bumptech.glide.b_2.e(context).a().G(photo.getOriginalPath(context))
                    .l(4608, 4608)
                    .h(Downsampling.BOUNDED)
                    .r().g(CachePolicy.FOR_IMAGES).I().get();
            // The record stores only the file name, not the full path.
            final File newFile = FileUtils.createTempImageFile(context, "/processed", ".jpg");
            FileUtils.saveJpegWithQuality(newFile, originalBitmap, 75);
            photo.processedName = newFile.getName();
            originalBitmap.recycle();
        }
        DocumentHelper.savePhotos(db, document, list);
    }

    /**
     * Each photo is loaded, deskewed when corners are found, written as a JPEG at quality 75 and
     * saved on its own off the main thread. Results are then delivered on the main thread.
     */
    public static void processInBackground(final Context context, final AppDatabase db, Document document, List<PhotoItem> list) {
        Observable2.fromIterable(list).subscribeOn(WorkSchedulers.BACKGROUND).map(new BitmapProcessor<PhotoItem, PhotoItem>() {
            @Override
            public final PhotoItem apply(PhotoItem f1) throws Exception {
                PhotoItem photo = f1;

                final Bitmap originalBitmap = com.bumptech.glide.b_2.e(context).a().G(photo.getOriginalPath(context))
                        .l(4608, 4608)
                        .h(Downsampling.BOUNDED)
                        .r().g(CachePolicy.FOR_IMAGES).I().get();

                // Filter 0 means no guide-frame masking.
                final List<PointF> src = DocumentProcessor.detectCorners(originalBitmap, 0);
                Bitmap processedBitmap = originalBitmap;

                // When no corners are found, the unwarped bitmap is saved as it is.
                if (src != null) {
                    // Passing the bitmap's own height makes the ratio in warpPerspective equal to
                    // 1.
                    processedBitmap = DocumentProcessor.warpBitmap(originalBitmap, src, originalBitmap.getHeight());
                }

                File newFile = FileUtils.createTempImageFile(context, "/processed", ".jpg");
                FileUtils.saveJpegWithQuality(newFile, processedBitmap, 75);
                photo.processedName = newFile.getName();

                // Saved per photo, so photos finished before a failure stay recorded.
                DocumentHelper.savePhoto(db, document, photo);
                originalBitmap.recycle();
                processedBitmap.recycle();
                return photo;
            }

        }).observeOn(
                UiSchedulers.mainThread()).subscribe(new CaptureCallback<PhotoItem>() {
            @Override
            public final void onSubscribe(Disposable2 c_Disposable) {
            }

            @Override
            public final void onNext(PhotoItem mC_Object) {
                // Posts one event per processed photo on the main thread.
                EventDispatcher.getDefault().post(new AdCacheManager());
            }

            @Override
            public final void onError(Throwable throwable) {
                throwable.getMessage();
            }

            @Override
            public final void onComplete() {
            }
        });
    }

    /**
     * Corners must be in top-left, top-right, bottom-right, bottom-left order and measured in an
     * image of height h2. They are scaled by h1 / h2 into srcMat's coordinates.
     */
    public static Mat warpPerspective(Mat srcMat, List<PointF> corners, double h2) {
        Mat resultMat;
        Point2[] rectPoints = new Point2[4];
        rectPoints[0] = new Point2(corners.get(0).x, corners.get(0).y);
        rectPoints[1] = new Point2(corners.get(1).x, corners.get(1).y);
        rectPoints[2] = new Point2(corners.get(2).x, corners.get(2).y);
        rectPoints[3] = new Point2(corners.get(3).x, corners.get(3).y);

        Dimensions size = srcMat.s();
        double h1 = size.height;
        double ratio = h1 / h2;

        Point2 point1 = rectPoints[0];
        Point2 point2 = rectPoints[1];
        Point2 point3 = rectPoints[2];
        Point2 point4 = rectPoints[3];

        double widthA = Math.pow(point3.x - point4.x, 2) + Math.pow(point3.y - point4.y, 2);
        double widthB = Math.pow(point2.x - point1.x, 2) + Math.pow(point2.y - point1.y, 2);

        // Each output side takes the shorter of its two opposite edges. For example, top 800 and
        // bottom 780 give a width of 780, before scaling by the ratio.
        double maxWidth = Math.min(Math.sqrt(widthA), Math.sqrt(widthB));
        maxWidth *= ratio;

        double heightA = Math.pow(point2.x - point3.x, 2) + Math.pow(point2.y - point3.y, 2);
        double heightB = Math.pow(point1.x - point4.x, 2) + Math.pow(point1.y - point4.y, 2);

        double maxHeight = Math.min(Math.sqrt(heightA), Math.sqrt(heightB));
        maxHeight *= ratio;

        // The doubles are truncated to ints for the output size, so 780.9 becomes 780.
        resultMat = new Mat(Double.valueOf(maxHeight).intValue(), Double.valueOf(maxWidth).intValue(), PixelType.IMAGE);
        final Mat srcPoints = new Mat(4, 1, PixelType.POINT_2F);
        final Mat destPoints = new Mat(4, 1, PixelType.POINT_2F);

        final double[] srcPointsData = {
                rectPoints[0].x * ratio, rectPoints[0].y * ratio,
                rectPoints[1].x * ratio, rectPoints[1].y * ratio,
                rectPoints[2].x * ratio, rectPoints[2].y * ratio,
                rectPoints[3].x * ratio, rectPoints[3].y * ratio
        };
        srcPoints.n(srcPointsData);

        // The target rectangle uses the same corner order as srcPointsData, so the two arrays must
        // stay aligned.
        final double[] destPointsData = {
                0, 0,
                maxWidth, 0,
                maxWidth, maxHeight,
                0, maxHeight
        };
        destPoints.n(destPointsData);

        final Mat perspectiveTransform = Imgproc.p(srcPoints, destPoints);
        final Dimensions resultSize = resultMat.s();
        Imgproc.A(srcMat, resultMat, perspectiveTransform, resultSize);

        srcPoints.q();
        destPoints.q();
        perspectiveTransform.q();

        return resultMat;
    }
}
