/*
 * Image-processing helpers for scanned documents, built on OpenCV Mats made from Android Bitmaps
 * by BitmapMatUtil.toMat. Each filter that takes a Bitmap converts it once and passes it through a
 * chain of temporary Mats. It releases each temporary once the next step has used it, and returns
 * a new Mat that the caller owns and must release. toBitmap turns such a Mat back into a Bitmap.
 * enhanceScan and korniaCorrectShadows share a background-division scheme that relies on
 * clampToByte, while intersectLines is a separate geometric helper. The class keeps no state
 * between calls.
 */
package com.midarix.documentscanner.util;

import android.graphics.Bitmap;


import java.util.ArrayList;
import java.util.List;

import geometry.LineSegment;
import imaging.BitmapMatUtil;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * <h1>FilterUtil</h1>
 * FilterUtil class is used to provide some filters to scanned images.
 */
public class ImageFilterUtil {

    /**
     * Replaces the image by its Canny edges, with thresholds derived from the mean intensity.
     */
    public static void autoCanny(Mat mat) {
        // Only the first channel's mean is read, and the thresholds are that mean scaled by 0.67
        // and 1.33, clipped to 0..255. A mean of 120 gives 79.2 and 159.6, while a mean of 200
        // gives 134 and 255. Canny writes into the same Mat, so the caller's image is replaced.
        MatOfDouble mean = new MatOfDouble();
        MatOfDouble std = new MatOfDouble();
        Core.meanStdDev(mat, mean, std);
        double meanValue = mean.get(0, 0)[0];
        float sigma = 0.33f;
        double lower = Math.max(0.0, (1.0 - sigma) * meanValue);
        double upper = Math.min(255.0, meanValue * (1.0 + sigma));
        Imgproc.Canny(mat, mat, lower, upper, 3);
        mean.release();
        std.release();
    }

    /**
     * Divides each pixel by a local background estimate so uneven lighting flattens toward white.
     * The estimate is first clamped to the statistics of wide, text-like regions. If no such
     * region is found, the alpha-free image is returned without normalisation.
     */
    public static Mat enhanceScan(Bitmap bitmap) {
        // get Mat from bitmap
        Mat image = BitmapMatUtil.toMat(bitmap);

        // drop the alpha channel
        Mat gray = new Mat();
        Imgproc.cvtColor(image, gray, Imgproc.COLOR_RGBA2RGB);
        image.release();

        // get image information
        int imageRows = gray.rows();
        // Size, channel count and type are saved here because gray is released before the result
        // Mat is built from them.
        int imageCols = gray.cols();
        int imageChannels = gray.channels();
        int imageType = gray.type();

        // apply median filter of size 5
        Mat blurred = new Mat();
        Imgproc.medianBlur(gray, blurred, 5);

        // define structuring element for morphology operation
        Mat structElement = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(15.0, 15.0));

        // for non uniform background or non uniform lighting conditions
        // apply closing op using MORPH_CLOSE key
        Mat morph = new Mat();
        // Closing (dilate, then erode) with a 15x15 square fills dark strokes smaller than the
        // square with the brighter paper around them, so morph approximates the background without
        // text.
        Imgproc.morphologyEx(blurred, morph, Imgproc.MORPH_CLOSE, structElement, new Point(-1.0, -1.0), 1, Core.BORDER_DEFAULT);
        blurred.release();

        // using contours
        Mat tmpImage = new Mat();
        Mat sobelImage = new Mat();
        Mat edges = new Mat();

        // apply horizontal sobel gradient on the gray image
        Imgproc.cvtColor(gray, tmpImage, Imgproc.COLOR_RGB2GRAY);
        // Derivative orders dx=0 and dy=1 respond to intensity change along y, that is, to
        // horizontal edges such as text lines. The 8-bit output depth saturates negative responses
        // to 0.
        Imgproc.Sobel(tmpImage, sobelImage, 0, 0, 1, 3, 1.0, 0.0, Core.BORDER_DEFAULT);
        tmpImage.release();
        // With THRESH_OTSU the given threshold 0 is ignored and Otsu's method picks one from the
        // histogram, producing a 0/255 edge map.
        Imgproc.threshold(sobelImage, edges, 0, 255, Imgproc.THRESH_OTSU);
        sobelImage.release();

        structElement = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(30.0, 30.0));
        // The larger 30x30 closing joins neighbouring edge fragments into solid blobs, so a line
        // or block of text becomes one contour.
        Imgproc.morphologyEx(edges, edges, Imgproc.MORPH_CLOSE, structElement);

        List<MatOfPoint> contours = new ArrayList<>();
        Mat tmp = new Mat();

        // find contours using the thresholded sobel image
        Imgproc.findContours(edges, contours, tmp, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_NONE);
        edges.release();

        MatOfPoint2f[] contoursPoly = new MatOfPoint2f[contours.size()];
        ArrayList<Rect> rlist = new ArrayList<Rect>();

        // approximate contour using poly function
        for (int i = 0; i < contours.size(); i++) {
            // remove very small contours
            if (Imgproc.contourArea(contours.get(i)) > 100) {
                contoursPoly[i] = new MatOfPoint2f();
                // Only contours with area above 100 reach here; skipped ones leave their
                // contoursPoly slot null. The contour is simplified with a 3-pixel tolerance
                // before its bounding box is taken.
                Imgproc.approxPolyDP(new MatOfPoint2f(contours.get(i).toArray()), contoursPoly[i], 3, true);

                Rect rect = Imgproc.boundingRect(new MatOfPoint(contoursPoly[i].toArray()));

                // select only rectangle with width > height
                if (rect.width > rect.height) {
                    // A 200x40 box is kept and a 40x200 box is dropped.
                    rlist.add(rect);
                }
            }
        }
        // selected rectangles
        Rect rect[] = new Rect[rlist.size()];
        rlist.toArray(rect);

        if (rect.length == 0) {
            morph.release();
            tmp.release();
            structElement.release();
            return gray;
        }

        // calculate mask using rect found
        Mat mask = new Mat(gray.size(), CvType.CV_8U, Scalar.all(0));
        for (int i = 0; i < rect.length; i++) {
            // Thickness -1 fills each box, so the mask is nonzero over the union of all selected
            // boxes.
            Imgproc.rectangle(mask, rect[i], new Scalar(1), -1);
        }
        MatOfDouble mean = new MatOfDouble(), std = new MatOfDouble();

        // get mean and std deviation of pixels using filtered morph image
        Core.meanStdDev(morph, mean, std, mask);

        int maskRows = mask.rows();
        int maskCols = mask.cols();
        mask.release();

        double upperThresh[] = new double[3];
        double lowerThresh[] = new double[3];

        for (int i = 0; i < 3; i++) {
            double meanValue = mean.get(i, 0)[0];
            double stdValue = std.get(i, 0)[0];
            // Each channel's allowed band is the mean plus or minus one standard deviation; a mean
            // of 200 and std of 20 give 180..220.
            lowerThresh[i] = meanValue - stdValue;
            upperThresh[i] = meanValue + stdValue;
        }

        int totalBytes = (int) morph.total() * morph.channels();
        byte[] binaryArray = new byte[totalBytes];
        morph.get(0, 0, binaryArray);
        morph.release();

        // clamp each channel of the background estimate to mean +/- std
        for (int ch = 0; ch < 3; ch++) {
            for (int row = 0; row < maskRows; row++) {
                for (int col = 0; col < maskCols; col++) {
                    int index = (maskRows * col + row) * 3 + ch;
                    // Bytes are read unsigned with & 0xFF. A background value of 240 in a 180..220
                    // band becomes 220, and band limits outside 0..255 are clipped by clampToByte.
                    double value = binaryArray[index] & 0xFF;
                    if (value > upperThresh[ch]) {
                        binaryArray[index] = clampToByte(upperThresh[ch]);
                    } else if (value < lowerThresh[ch]) {
                        binaryArray[index] = clampToByte(lowerThresh[ch]);
                    }
                }
            }
        }

        totalBytes = (int) gray.total() * imageChannels;
        byte[] grayArray = new byte[totalBytes];
        gray.get(0, 0, grayArray);
        gray.release();
        // apply normalisation
        double diff;

        Mat resultImage = new Mat(imageRows, imageCols, imageType);

        for (int i = 0; i < grayArray.length; i++) {
            // binaryArray and grayArray have equal length because closing keeps gray's size and
            // channels. Pixel 100 over background 200 gives 127.5, stored as 127; pixel 210 over
            // 200 gives 267.75, clamped to 255. A zero background divides to Infinity in double
            // arithmetic, which clamps to 255, or to NaN when the pixel is also 0, which casts to
            // 0.
            diff = 255.0 / ((double) (binaryArray[i] & 0xFF));
            grayArray[i] = clampToByte(diff * ((double) (grayArray[i] & 0xFF)));
        }
        // image to be sent
        resultImage.put(0, 0, grayArray);
        return resultImage;
    }

    /**
     * After the two clips the cast truncates toward zero, so 200.7 becomes 200, stored as the
     * signed byte -56, which reads back as 200 through & 0xFF.
     */
    public static byte clampToByte(double value) {
        value = value > 255 ? 255
                : value;
        value = value < 0 ? 0
                : value;
        return (byte) value;
    }

    /**
     * Uses the same background division as enhanceScan but without contour detection or clamping:
     * each pixel is scaled by 255 over the closed, median-blurred value at the same position.
     */
    public static Mat korniaCorrectShadows(Bitmap bitmap) {
        Mat image = BitmapMatUtil.toMat(bitmap);
        Mat gray = new Mat();
        Imgproc.cvtColor(image, gray, Imgproc.COLOR_RGBA2RGB);
        image.release();
        // apply median filter of size 5
        Mat blurred = new Mat();
        Imgproc.medianBlur(gray, blurred, 5);

        // define structuring element for morphology operation
        Mat structElement = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(15.0, 15.0));

        // for non uniform background or non uniform lighting conditions
        // apply closing op using MORPH_CLOSE key
        Mat morph = new Mat();
        Imgproc.morphologyEx(blurred, morph, Imgproc.MORPH_CLOSE, structElement, new Point(-1.0, -1.0), 1, Core.BORDER_DEFAULT);
        // image_copy is another reference to gray, not a copy, so releasing it releases gray.
        Mat image_copy = gray;
        blurred.release();

        int morphRows = morph.rows();
        int morphPixels = morph.cols() * morphRows;
        byte[] binaryArray = new byte[morph.channels() * morphPixels];
        morph.get(0, 0, binaryArray);
        morph.release();

        int imageChannels = image_copy.channels();
        int imageRows = image_copy.rows();
        int imageCols = image_copy.cols();
        int imageType = image_copy.type();

        int totalBytes = (int) image_copy.total() * imageChannels;
        byte[] grayArray = new byte[totalBytes];
        image_copy.get(0, 0, grayArray);
        image_copy.release();
        // apply normalisation
        double diff;
        Mat resultImage = new Mat(imageRows, imageCols, imageType);
        for (int i = 0; i < grayArray.length; i++) {
            diff = 255.0 / ((double) (binaryArray[i] & 0xFF));
            grayArray[i] = clampToByte(diff * ((double) (grayArray[i] & 0xFF)));
        }
        resultImage.put(0, 0, grayArray);
        return resultImage;
    }

    public static Point intersectLines(LineSegment line1, LineSegment line2) {
        double x1 = line1.start.x, y1 = line1.start.y, x2 = line1.end.x, y2 = line1.end.y;
        double x3 = line2.start.x, y3 = line2.start.y, x4 = line2.end.x, y4 = line2.end.y;
        // Determinant form for where the two infinite lines through each segment's endpoints
        // cross, so the point may lie outside both segments. For (0,0)-(2,2) and (0,2)-(2,0), d is
        // -8, pre is 0 and post is -4, giving (1,1). Parallel lines make d zero and yield infinite
        // or NaN coordinates instead of an exception.
        double d = (x1 - x2) * (y3 - y4) - (x3 - x4) * (y1 - y2);
        double pre = x1 * y2 - y1 * x2, post = x3 * y4 - y3 * x4;
        return new Point((pre * (x3 - x4) - (x1 - x2) * post) / d,
                (pre * (y3 - y4) - (y1 - y2) * post) / d);
    }

    public static Mat removeShadow(Bitmap bitmap) {
        Mat image = BitmapMatUtil.toMat(bitmap);
        Mat gray = new Mat();
        Imgproc.cvtColor(image, gray, Imgproc.COLOR_RGB2GRAY);
        image.release();

        // estimate the background by dilation and median blur, then take the difference
        Mat morF = new Mat();
        Mat element = Mat.ones(new Size(7.0, 7.0), CvType.CV_8U);
        // Dilating with a 7x7 kernel takes the local maximum, which erases dark strokes thinner
        // than the kernel. The 21-pixel median then smooths the result into a background estimate.
        Imgproc.dilate(gray, morF, element);
        Imgproc.medianBlur(morF, morF, 21);
        image = new Mat();
        Core.absdiff(gray, morF, image);
        // The difference is small on paper and large on text; inverting it makes paper near 255
        // and text dark.
        Core.bitwise_not(image, image);
        gray.release();
        morF.release();
        Core.normalize(image, image, 0, 255, Core.NORM_MINMAX, CvType.CV_8U);
        // Values above 230 are cut to 230 (maxval is unused for THRESH_TRUNC), and the second
        // stretch maps 230 back to 255. With a minimum of 0, a pixel of 240 ends at 255 and one of
        // 115 at about 127.
        Imgproc.threshold(image, image, 230, 0, Imgproc.THRESH_TRUNC);
        Core.normalize(image, image, 0, 255, Core.NORM_MINMAX, CvType.CV_8U);
        return image;
    }

    public static Mat adaptiveBinarize(Bitmap bitmap){
        Mat image = BitmapMatUtil.toMat(bitmap);
        Mat gray = new Mat();
        Imgproc.cvtColor(image, gray, Imgproc.COLOR_RGB2GRAY);
        image.release();
        Mat dst = new Mat();
        // Each pixel becomes 255 when it exceeds the Gaussian-weighted mean of its 31x31
        // neighbourhood minus 10, otherwise 0. A local mean of 150 gives a threshold of 140, so
        // 145 turns white and 130 black.
        Imgproc.adaptiveThreshold(gray, dst, 255, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY, 31, 10);
        gray.release();
        return dst;
    }

    public static Bitmap toBitmap(Mat mat) {
        // The Bitmap takes its width from cols and its height from rows; the Mat is left
        // unreleased for the caller.
        Bitmap retBitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, retBitmap, false);
        return retBitmap;
    }

    /**
     * Stretches the luma channel and applies gamma correction.
     *
     * @param sourceBitmap - scanned image
     */
    public static Mat gammaCorrect(Bitmap sourceBitmap) {
        Mat image = BitmapMatUtil.toMat(sourceBitmap);
        Mat ycrcbImage = new Mat();
        Imgproc.cvtColor(image, ycrcbImage, Imgproc.COLOR_RGB2YCrCb);
        image.release();
        // separate YCrCb components
        List<Mat> channels = new ArrayList<>(3);
        Core.split(ycrcbImage, channels);
        // stretch the luma channel
        Mat lightness = channels.get(0);

        // Source and destination are the same Mat, so the luma is stretched in place (a Y range of
        // 30..220 spreads to 0..255), and merge then picks up the changed channel.
        Core.normalize(lightness, channels.get(0), 0, 255, Core.NORM_MINMAX);

        // merge channels back
        Mat rgbImage = new Mat();
        Core.merge(channels, ycrcbImage);

        Imgproc.cvtColor(ycrcbImage, rgbImage, Imgproc.COLOR_YCrCb2RGB);
        ycrcbImage.release();

        // apply gamma correction
        double GAMMA = 0.60;

        // Type 0 is CV_8UC1, giving a single-row table of 256 8-bit entries that LUT applies to
        // every channel of rgbImage.
        Mat lookUp = new Mat(1, 256, 0);
        byte[] lookUpArray = new byte[(int) (lookUp.total() * lookUp.channels())];

        for (int i = 0; i < lookUp.cols(); i++) {
            // An exponent of 0.6, below 1, brightens dark tones while keeping the ends fixed:
            // entry 0 stays 0, 255 stays 255, and 64 maps to round(0.436 * 255) = 111.
            int val = (int) Math.round(Math.pow(i / 255.0, GAMMA) * 255.0);

            val = (val > 255) ? 255
                    : (val < 0) ? 0 : val;

            lookUpArray[i] = (byte) val;
        }

        lookUp.put(0, 0, lookUpArray);

        Mat gammaImage = new Mat();
        Core.LUT(rgbImage, lookUp, gammaImage);
        rgbImage.release();
        return gammaImage;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotationAngle) {
        Mat image = BitmapMatUtil.toMat(bitmap);
        Mat rotatedImage = new Mat();
        // Java's % keeps the sign of the angle, so 450 becomes 90, -90 stays -90 and 720 becomes
        // 0. Angles not listed, including 0 and non-right angles, fall to default and leave the
        // image as is.
        switch (rotationAngle % 360) {
            case 90:
                Core.rotate(image, rotatedImage, Core.ROTATE_90_CLOCKWISE);
                break;
            case -90:
            case 270:
                Core.rotate(image, rotatedImage, Core.ROTATE_90_COUNTERCLOCKWISE);
                break;
            case -180:
            case 180:
                // Flip code -1 mirrors both axes, which equals a 180-degree turn.
                Core.flip(image, rotatedImage, -1);
                break;
            case -270:
                // Rotate code 0 is OpenCV's ROTATE_90_CLOCKWISE, matching a -270 turn.
                Core.rotate(image, rotatedImage, 0);
                break;
            default:
                rotatedImage = image;
        }
        // bitmap to be returned
        Bitmap result = toBitmap(rotatedImage);
        // The Bitmap already holds the pixels, so both Mats can be released; in the default case
        // they are the same Mat.
        image.release();
        rotatedImage.release();
        return result;
    }
}
