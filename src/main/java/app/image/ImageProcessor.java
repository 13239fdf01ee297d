/*
 * Applies OpenCV document-cleanup pipelines to camera images. Every Bitmap entry point except
 * rotateBitmap converts its input with Utils.bitmapToMat, runs a fixed sequence of filters and
 * returns a new Mat that the caller owns; matToBitmap turns such a Mat back into a Bitmap.
 * enhanceText and normalizeBackground both estimate a smooth background with a median blur plus a
 * 15x15 closing, then divide each pixel by it to even out lighting. stretchContrast and
 * smoothImage instead overwrite a Mat the caller passes in.
 */
package app.image;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import geometry.LineSegment;
import org.opencv.core.CvType;
import org.opencv.core.MatOfDouble;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;

public final class ImageProcessor {
    /**
     * The bitmap is ARGB_8888, and the false flag leaves alpha unpremultiplied.
     */
    public static Bitmap matToBitmap(Mat mat) {
        Bitmap bitmap;
        // mat.cols() supplies the bitmap width and mat.rows() the height.
        Utils.matToBitmap(mat, bitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888), false);
        return bitmap;
    }

    /**
     * Estimates the paper background, measures its color statistics only inside wide blobs found
     * from vertical gradients, clamps the background to those statistics and divides the image by
     * it. If no wide blob is found, the color image is returned unchanged.
     */
    public static Mat enhanceText(Bitmap bitmap) {
        Mat source;
        Utils.bitmapToMat(bitmap, source = new Mat());
        Mat color;
        Imgproc.cvtColor(source, color = new Mat(), 1);
        source.release();
        int channels = color.channels();
        int rows = color.rows();
        int cols = color.cols();
        int type = color.type();
        Mat blurred = new Mat();
        Imgproc.medianBlur(color, blurred, 5);
        Mat background = new Mat();
        // The median blur removes speckle. The 15x15 closing then fills dark strokes narrower than
        // the kernel, so mostly the paper shade remains. The anchor (-1,-1) centers the kernel.
        Imgproc.morphologyEx(blurred, background, Imgproc.MORPH_CLOSE, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(15.0D, 15.0D)), new Point(-1.0D, -1.0D));
        blurred.release();
        Mat gray = new Mat();
        Mat processed = new Mat();
        Mat binary = new Mat();
        Imgproc.cvtColor(color, gray, 7);
        // With dx 0 and dy 1 this is a vertical derivative, which reacts to the horizontal top and
        // bottom edges of text strokes.
        Imgproc.Sobel(gray, processed, CvType.CV_8U, 0, 1);
        gray.release();
        Imgproc.threshold(processed, binary, 0.0D, 255.0D, 8);
        processed.release();
        // A 30x30 closing merges nearby edge fragments into solid blobs roughly the size of words
        // or lines.
        Imgproc.morphologyEx(binary, binary, Imgproc.MORPH_CLOSE, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(30.0D, 30.0D)));
        ArrayList<MatOfPoint> contours = new ArrayList<>();
        Imgproc.findContours(binary, contours, new Mat(), 0, 1);
        binary.release();
        MatOfPoint2f[] approximations = new MatOfPoint2f[contours.size()];
        ArrayList rects = new ArrayList<>();

        for (int i = 0; i < contours.size(); ++i) {
            // Only contours whose Imgproc.contourArea value exceeds 100 are approximated. The others leave a
            // null slot in approximations.
            if (Imgproc.contourArea(contours.get(i)) > 100.0D) {
                approximations[i] = new MatOfPoint2f();
                Imgproc.approxPolyDP(new MatOfPoint2f(contours.get(i).toArray()), approximations[i], 3.0D, true);
                Rect rect;
                // Only blobs wider than they are tall are kept, which favors runs of text over
                // vertical strokes or noise.
                if ((rect = Imgproc.boundingRect(new MatOfPoint(approximations[i].toArray()))).width > rect.height) {
                    rects.add(rect);
                }
            }
        }

        if (rects.size() == 0) {
            background.release();
            return color;
        }

        // The mask starts at zero and each kept rectangle is filled with 1, because thickness -1
        // draws a filled shape. meanStdDev then only counts pixels where the mask is nonzero.
        Mat mask = new Mat(color.size(), CvType.CV_8U, new Scalar(0));
        for (int i = 0; i < rects.size(); ++i) {
            Imgproc.rectangle(mask, (Rect) rects.get(i), new Scalar(1.0D), -1);
        }

        MatOfDouble mean = new MatOfDouble();
        MatOfDouble stdDev = new MatOfDouble();
        Core.meanStdDev(background, mean, stdDev, mask);
        int maskRows = mask.rows();
        int maskCols = mask.cols();
        mask.release();
        double[] lower = new double[3];
        double[] upper = new double[3];

        // Three channels are read because color has three. For a channel with mean 200 and
        // deviation 15, the allowed background range is 185 to 215.
        for (int i = 0; i < 3; ++i) {
            double channelMean = mean.get(i, 0)[0];
            double channelStdDev = stdDev.get(i, 0)[0];
            lower[i] = channelMean - channelStdDev;
            upper[i] = channelMean + channelStdDev;
        }

        int total = (int) background.total();
        byte[] backgroundBytes = new byte[background.channels() * total];
        background.get(0, 0, backgroundBytes);
        background.release();

        // Clamp the background estimate to mean +/- standard deviation per channel.
        for (int channel = 0; channel < 3; ++channel) {
            for (int row = 0; row < maskRows; ++row) {
                for (int col = 0; col < maskCols; ++col) {
                    int index = (maskRows * col + row) * 3 + channel;
                    double value = backgroundBytes[index] & 0xff;
                    if (value > upper[channel]) {
                        backgroundBytes[index] = toClampedByte(upper[channel]);
                    } else if (value < lower[channel]) {
                        backgroundBytes[index] = toClampedByte(lower[channel]);
                    }
                }
            }
        }

        // The background came from color through size- and type-preserving filters, so
        // backgroundBytes and colorBytes have the same length and layout.
        int size = (int) color.total() * channels;
        byte[] colorBytes = new byte[size];
        color.get(0, 0, colorBytes);
        color.release();
        Mat result = new Mat(rows, cols, type);

        // Divide each pixel by the background to flatten the lighting.
        for (int i = 0; i < size; ++i) {
            // A background of 200 and a pixel of 100 give 127.5, stored as 127. A background byte
            // of 0 gives infinity, which clamps to 255, or NaN when the pixel is also 0, which
            // stores 0.
            colorBytes[i] = toClampedByte(255.0D / (backgroundBytes[i] & 0xff) * (colorBytes[i] & 0xff));
        }

        result.put(0, 0, colorBytes);
        return result;
    }

    /**
     * Intersection of the infinite lines through each pair of points, so the result may lie
     * outside both segments. Example: (0,0)-(2,2) and
     * (0,2)-(2,0) meet at (1,1).
     */
    public static Point lineIntersection(LineSegment first, LineSegment second) {
        Point firstStart = first.start;
        double firstEndX = first.end.x;
        double firstStartY = firstStart.y;
        double firstEndY = first.end.y;
        Point secondStart = second.start;
        double secondEndX = second.end.x;
        double secondStartY = secondStart.y;
        double secondEndY = second.end.y;
        double numeratorX = (firstStart.x * firstEndY - firstStartY * firstEndX) * (secondStart.x - secondEndX) - (secondStart.x * secondEndY - secondStartY * secondEndX) * (firstStart.x - firstEndX);
        // The denominator is zero when the lines are parallel or a segment has equal endpoints.
        // The returned coordinates are then infinite or NaN.
        double denominator = (firstStart.x - firstEndX) * (secondStartY - secondEndY) - (firstStartY - firstEndY) * (secondStart.x - secondEndX);
        return new Point(numeratorX / denominator, ((firstStart.x * firstEndY - firstStartY * firstEndX) * (secondStartY - secondEndY) - (firstStartY - firstEndY) * (secondStart.x * secondEndY - secondStartY * secondEndX)) / denominator);
    }

    /**
     * Stretches channel 0 of the converted color space to the full 0 to 255 range, converts back,
     * then brightens midtones with a gamma lookup table.
     */
    public static Mat applyGammaCorrection(Bitmap bitmap) {
        Mat source;
        Utils.bitmapToMat(bitmap, source = new Mat());
        Mat converted;
        Imgproc.cvtColor(source, converted = new Mat(), 37);
        source.release();
        ArrayList<Mat> channels = new ArrayList<>(3);
        Core.split(converted, channels);
        // Min-max normalization maps this channel's own extremes to 0 and 255; a range of 40 to
        // 200 maps 40 to 0 and 200 to 255.
        Core.normalize(channels.get(0), channels.get(0), 0, 255, Core.NORM_MINMAX);
        Mat restored = new Mat();
        Core.merge(channels, converted);
        Imgproc.cvtColor(converted, restored, 39);
        converted.release();
        // One row of 256 entries, one for each possible input byte value.
        Mat lookupTable = new Mat(1, 256, 0);
        byte[] table = new byte[(int)(lookupTable.total() * lookupTable.channels())];

        // Lookup table for a gamma of 0.6.
        for (int i = 0; i < lookupTable.cols(); ++i) {
            // As an example, i = 64 gives (64/255)^0.6 ≈ 0.436, times 255 ≈ 111, so dark tones are
            // lifted.
            int value = (int)Math.round(Math.pow((double)i / 255.0D, 0.6D) * 255.0D);
            if (value > 255) {
                value = 255;
            } else if (value < 0) {
                value = 0;
            }

            table[i] = (byte)value;
        }

        lookupTable.put(0, 0, table);
        Mat result = new Mat();
        // LUT replaces every byte of every channel by its table entry.
        Core.LUT(restored, lookupTable, result);
        restored.release();
        return result;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Mat mat;
        Utils.bitmapToMat(bitmap, mat = new Mat());
        Mat rotated = new Mat();
        // Java's % keeps the sign, so 450 becomes 90 and -450 becomes -90. Only 90, -90, -180 and
        // -270 have a branch, and 90 and -270 share one; 180 and 270 first take their negative twin.
        // Any other value gives a plain conversion.
        degrees %= 360;
        if (degrees > 90) {
            degrees -= 360;
        }
        if (degrees != -270) {
            if (degrees != -180) {
                if (degrees != -90) {
                    if (degrees == 90) {
                        Core.rotate(mat, rotated, 0);
                        mat = rotated;
                    }
                } else {
                    Core.rotate(mat, rotated, 2);
                    mat = rotated;
                }
            } else {
                // Flipping both axes at once is the same as a half turn.
                Core.flip(mat, rotated, -1);
                mat = rotated;
            }
        } else {
            Core.rotate(mat, rotated, 0);
            mat = rotated;
        }

        // When no branch matched, the unrotated Mat is converted. After a quarter turn the output
        // bitmap takes the swapped width and height from the rotated Mat.
        return matToBitmap(mat);
    }

    /**
     * Despite the name, the Mat is replaced in place by a Canny edge map. Its thresholds come from
     * the mean of the first channel only.
     */
    public static void stretchContrast(Mat mat) {
        MatOfDouble mean = new MatOfDouble();
        MatOfDouble stdDev = new MatOfDouble();
        Core.meanStdDev(mat, mean, stdDev);
        double meanValue = mean.get(0, 0)[0];
        // A mean of 120 gives thresholds of about 80.4 and 159.6. Each bound is capped to the
        // range 0 to 255.
        Imgproc.Canny(mat, mat, Math.max(0.0D, 0.6699999868869781D * meanValue), Math.min(255.0D, meanValue * 1.3300000131130219D));
        mean.release();
        stdDev.release();
    }

    /**
     * Works in place. The median blur with kernel 13 removes speckle, then each pixel becomes 255
     * or 0 by comparing it with a Gaussian-weighted 13x13 neighborhood mean minus 2.
     */
    public static void smoothImage(Mat mat) {
        Imgproc.medianBlur(mat, mat, 13);
        Imgproc.adaptiveThreshold(mat, mat, 255, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY, 13, 2.0D);
    }

    /**
     * Produces a grayscale image whose uneven shading is flattened, by comparing each pixel with a
     * blurred, dilated estimate of the background.
     */
    public static Mat removeShadows(Bitmap bitmap) {
        Mat source;
        Utils.bitmapToMat(bitmap, source = new Mat());
        Mat gray;
        Imgproc.cvtColor(source, gray = new Mat(), 7);
        source.release();
        Mat background = new Mat();
        // Dilation with a 7x7 block spreads bright paper over thin dark strokes. The median blur
        // of 21 then smooths what remains into a background estimate.
        Imgproc.dilate(gray, background, Mat.ones(new Size(7.0D, 7.0D), CvType.CV_8U));
        Imgproc.medianBlur(background, background, 21);
        Mat difference = new Mat();
        Core.absdiff(gray, background, difference);
        // Inverting the absolute difference makes pixels close to the background nearly white,
        // while text stays dark.
        Core.bitwise_not(difference, difference);
        gray.release();
        background.release();
        int matType = CvType.CV_8U;
        Core.normalize(difference, difference, 0, 255, Core.NORM_MINMAX, matType);
        Imgproc.threshold(difference, difference, 230.0D, 0.0D, 2);
        // The second normalization stretches the thresholded result back to the full 0 to 255
        // range.
        Core.normalize(difference, difference, 0, 255, Core.NORM_MINMAX, matType);
        return difference;
    }

    public static Mat denoiseBitmap(Bitmap bitmap) {
        Mat source;
        Utils.bitmapToMat(bitmap, source = new Mat());
        Mat gray;
        Imgproc.cvtColor(source, gray = new Mat(), 7);
        source.release();
        Mat result = new Mat();
        // Each pixel becomes 255 if it exceeds the Gaussian-weighted mean of its 31x31
        // neighborhood minus 10, otherwise 0, which tolerates gradual lighting changes.
        Imgproc.adaptiveThreshold(gray, result, 255, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY, 31, 10.0D);
        gray.release();
        return result;
    }

    /**
     * The same background division as enhanceText, without the mask statistics or clamping step.
     */
    public static Mat normalizeBackground(Bitmap bitmap) {
        Mat source;
        Utils.bitmapToMat(bitmap, source = new Mat());
        Mat color;
        Imgproc.cvtColor(source, color = new Mat(), 1);
        source.release();
        Mat blurred;
        Imgproc.medianBlur(color, blurred = new Mat(), 5);
        Mat background = new Mat();
        Imgproc.morphologyEx(blurred, background, Imgproc.MORPH_CLOSE, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(15.0D, 15.0D)), new Point(-1.0D, -1.0D));
        blurred.release();
        int backgroundRows = background.rows();
        int backgroundPixels = background.cols() * backgroundRows;
        byte[] backgroundBytes = new byte[background.channels() * backgroundPixels];
        background.get(0, 0, backgroundBytes);
        background.release();
        int channels = color.channels();
        int rows = color.rows();
        int cols = color.cols();
        int type = color.type();
        int size = (int) color.total() * channels;
        byte[] colorBytes = new byte[size];
        color.get(0, 0, colorBytes);
        color.release();
        Mat result = new Mat(rows, cols, type);

        // Divide each pixel by the background to flatten the lighting.
        for (int i = 0; i < size; ++i) {
            colorBytes[i] = toClampedByte(255.0D / (backgroundBytes[i] & 0xff) * (colorBytes[i] & 0xff));
        }

        result.put(0, 0, colorBytes);
        return result;
    }

    /**
     * Values are clamped to 0 to 255, then truncated toward zero. A value like 200.7 becomes 200,
     * which is stored as the signed byte -56; callers read it back with & 0xff.
     */
    public static byte toClampedByte(double value) {
        if (value > 255.0D) {
            value = 255.0D;
        } else if (value < 0.0D) {
            value = 0.0D;
        }
        return (byte) (int) value;
    }
}
