package app.image;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import geometry.LineSegment;
import sg.a_2;
import sg.b_2;
import sg.d_2;
import sg.e_2;
import sg.f_2;
import sg.g_2;
import sg.h_2;
import sg.i_2;

public final class ImageProcessor {
    public static Bitmap matToBitmap(Mat mat) {
        Bitmap bitmap;
        // mat.d() supplies the bitmap width and mat.r() the height.
        Utils.matToBitmap(mat, bitmap = Bitmap.createBitmap(mat.d(), mat.r(), Bitmap.Config.ARGB_8888), false);
        return bitmap;
    }

    /**
     * Returns the unflattened color matrix when no contour passes the filters. Otherwise every
     * byte is divided by a background estimate clamped to the masked statistics.
     */
    public static Mat enhanceText(Bitmap bitmap) {
        Mat source;
        Utils.bitmapToMat(bitmap, source = new Mat());
        Mat color;
        Imgproc.m(source, color = new Mat(), 1);
        source.q();
        int channels = color.a();
        int rows = color.r();
        int cols = color.d();
        int type = color.u();
        Mat blurred = new Mat();
        Imgproc.t(color, blurred, 5);
        Mat background = new Mat();
        Imgproc.v(blurred, background, Imgproc.q(new i_2(15.0D, 15.0D)), new f_2(-1.0D, -1.0D));
        blurred.q();
        Mat gray = new Mat();
        Mat processed = new Mat();
        Mat binary = new Mat();
        Imgproc.m(color, gray, 7);
        Imgproc.e(gray, processed);
        gray.q();
        Imgproc.z(processed, binary, 0.0D, 255.0D, 8);
        processed.q();
        Imgproc.u(binary, binary, Imgproc.q(new i_2(30.0D, 30.0D)));
        ArrayList<e_2> contours = new ArrayList<>();
        Imgproc.o(binary, contours, new Mat(), 0, 1);
        binary.q();
        d_2[] approximations = new d_2[contours.size()];
        ArrayList rects = new ArrayList<>();

        for (int i = 0; i < contours.size(); ++i) {
            // Only contours whose Imgproc.j value exceeds 100 are approximated. The others leave a
            // null slot in approximations.
            if (Imgproc.j(contours.get(i)) > 100.0D) {
                approximations[i] = new d_2();
                Imgproc.g(new d_2(contours.get(i).v()), approximations[i], 3.0D);
                g_2 rect;
                if ((rect = Imgproc.i(new e_2(approximations[i].v()))).c > rect.d) {
                    rects.add(rect);
                }
            }
        }

        // There is no rectangle to build a mask from, so the color matrix is returned as it
        // stands.
        if (rects.size() == 0) {
            return color;
        }

        Mat mask = new Mat(color.s(), a_2.a, new h_2());
        for (int i = 0; i < rects.size(); ++i) {
            Imgproc.w(mask, (g_2) rects.get(i), new h_2(1.0D));
        }

        b_2 mean = new b_2();
        b_2 stdDev = new b_2();
        Core.i(background, mean, stdDev, mask);
        int maskRows = mask.r();
        int maskCols = mask.d();
        mask.q();
        double[] lower = new double[3];
        double[] upper = new double[3];

        // Each channel gets a band of one standard deviation around the masked mean. For example,
        // mean 180 with deviation 20 gives 160 to 200.
        for (int i = 0; i < 3; ++i) {
            double channelMean = mean.k(i)[0];
            double channelStdDev = stdDev.k(i)[0];
            lower[i] = channelMean - channelStdDev;
            upper[i] = channelMean + channelStdDev;
        }

        // The buffer holds every element of background: element count times channel count.
        int total = (int) background.t();
        byte[] backgroundBytes = new byte[background.a() * total];
        background.h(backgroundBytes);
        background.q();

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

        int size = (int) color.t() * channels;
        byte[] colorBytes = new byte[size];
        color.h(colorBytes);
        color.q();
        Mat result = new Mat(rows, cols, type);

        // Divide each pixel by the background to flatten the lighting.
        for (int i = 0; i < size; ++i) {
            // A pixel of 100 on a background of 200 gives 127.5, truncated to 127. A zero
            // background byte yields Infinity, stored as 255, or NaN with a zero pixel, stored as
            // 0.
            colorBytes[i] = toClampedByte(255.0D / (backgroundBytes[i] & 0xff) * (colorBytes[i] & 0xff));
        }

        result.m(colorBytes);
        return result;
    }

    /**
     * Intersection of the infinite lines through each pair of points, so the result may lie
     * outside both segments. The a and b fields act as x and y. Example: (0,0)-(2,2) and
     * (0,2)-(2,0) meet at (1,1).
     */
    public static f_2 lineIntersection(LineSegment first, LineSegment second) {
        f_2 firstStart = first.start;
        double firstEndX = first.end.a;
        double firstStartY = firstStart.b;
        double firstEndY = first.end.b;
        f_2 secondStart = second.start;
        double secondEndX = second.end.a;
        double secondStartY = secondStart.b;
        double secondEndY = second.end.b;
        double numeratorX = (firstStart.a * firstEndY - firstStartY * firstEndX) * (secondStart.a - secondEndX) - (secondStart.a * secondEndY - secondStartY * secondEndX) * (firstStart.a - firstEndX);
        // This is zero for parallel or coincident lines, which gives infinite or NaN coordinates.
        double denominator = (firstStart.a - firstEndX) * (secondStartY - secondEndY) - (firstStartY - firstEndY) * (secondStart.a - secondEndX);
        return new f_2(numeratorX / denominator, ((firstStart.a * firstEndY - firstStartY * firstEndX) * (secondStartY - secondEndY) - (firstStartY - firstEndY) * (secondStart.a * secondEndY - secondStartY * secondEndX)) / denominator);
    }

    public static Mat applyGammaCorrection(Bitmap bitmap) {
        Mat source;
        Utils.bitmapToMat(bitmap, source = new Mat());
        Mat converted;
        Imgproc.m(source, converted = new Mat(), 37);
        source.q();
        ArrayList<Mat> channels = new ArrayList<>(3);
        Core.o(converted, channels);
        Core.l(channels.get(0), channels.get(0));
        Mat restored = new Mat();
        Core.j(channels, converted);
        Imgproc.m(converted, restored, 39);
        converted.q();
        // One row of 256 entries, one for each possible byte value.
        Mat lookupTable = new Mat(1, 256, 0);
        byte[] table = new byte[(int)(lookupTable.t() * lookupTable.a())];

        // Lookup table for a gamma of 0.6.
        for (int i = 0; i < lookupTable.d(); ++i) {
            // An exponent below 1 lifts dark and middle values: 64 maps to 111, while 0 and 255
            // stay the same.
            int value = (int)Math.round(Math.pow((double)i / 255.0D, 0.6D) * 255.0D);
            if (value > 255) {
                value = 255;
            } else if (value < 0) {
                value = 0;
            }

            table[i] = (byte)value;
        }

        lookupTable.m(table);
        Mat result = new Mat();
        Core.a(restored, lookupTable, result);
        restored.q();
        return result;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Mat mat;
        Utils.bitmapToMat(bitmap, mat = new Mat());
        Mat rotated = new Mat();
        // Java's % keeps the sign, so 450 becomes 90 and -450 becomes -90. Only 90, -90, -180 and
        // -270 change orientation, and 90 and -270 share one branch. Any other value gives a plain
        // conversion.
        degrees %= 360;
        if (degrees != -270) {
            if (degrees != -180) {
                if (degrees != -90) {
                    if (degrees == 90) {
                        Core.n(mat, rotated, 0);
                        mat = rotated;
                    }
                } else {
                    Core.n(mat, rotated, 2);
                    mat = rotated;
                }
            } else {
                Core.e(mat, rotated);
                mat = rotated;
            }
        } else {
            Core.n(mat, rotated, 0);
            mat = rotated;
        }

        return matToBitmap(mat);
    }

    public static void stretchContrast(Mat mat) {
        b_2 mean = new b_2();
        b_2 stdDev = new b_2();
        Core.h(mat, mean, stdDev);
        // Only the first channel's mean is used, whatever the channel count.
        double meanValue = mean.k(0)[0];
        // A mean of 150 gives bounds of about 100.5 and 199.5. A mean of 200 gives about 134 and
        // 255, the upper bound capped from 266.
        Imgproc.b(mat, mat, Math.max(0.0D, 0.6699999868869781D * meanValue), Math.min(255.0D, meanValue * 1.3300000131130219D));
        mean.q();
        stdDev.q();
    }

    public static void smoothImage(Mat mat) {
        Imgproc.t(mat, mat, 13);
        Imgproc.f(mat, mat, 13, 2.0D);
    }

    public static Mat removeShadows(Bitmap bitmap) {
        Mat source;
        Utils.bitmapToMat(bitmap, source = new Mat());
        Mat gray;
        Imgproc.m(source, gray = new Mat(), 7);
        source.q();
        Mat background = new Mat();
        Imgproc.n(gray, background, Mat.l(new i_2(7.0D, 7.0D)));
        Imgproc.t(background, background, 21);
        Mat difference = new Mat();
        Core.b(gray, background, difference);
        Core.c(difference, difference);
        gray.q();
        background.q();
        int matType = a_2.a;
        Core.m(difference, difference, matType);
        Imgproc.z(difference, difference, 230.0D, 0.0D, 2);
        Core.m(difference, difference, matType);
        return difference;
    }

    public static Mat denoiseBitmap(Bitmap bitmap) {
        Mat source;
        Utils.bitmapToMat(bitmap, source = new Mat());
        Mat gray;
        Imgproc.m(source, gray = new Mat(), 7);
        source.q();
        Mat result = new Mat();
        Imgproc.f(gray, result, 31, 10.0D);
        gray.q();
        return result;
    }

    public static Mat normalizeBackground(Bitmap bitmap) {
        Mat source;
        Utils.bitmapToMat(bitmap, source = new Mat());
        Mat color;
        Imgproc.m(source, color = new Mat(), 1);
        source.q();
        Mat blurred;
        Imgproc.t(color, blurred = new Mat(), 5);
        Mat background = new Mat();
        Imgproc.v(blurred, background, Imgproc.q(new i_2(15.0D, 15.0D)), new f_2(-1.0D, -1.0D));
        blurred.q();
        int backgroundRows = background.r();
        int backgroundPixels = background.d() * backgroundRows;
        byte[] backgroundBytes = new byte[background.a() * backgroundPixels];
        background.h(backgroundBytes);
        background.q();
        int channels = color.a();
        int rows = color.r();
        int cols = color.d();
        int type = color.u();
        int size = (int) color.t() * channels;
        byte[] colorBytes = new byte[size];
        color.h(colorBytes);
        color.q();
        Mat result = new Mat(rows, cols, type);

        // Divide each pixel by the background to flatten the lighting.
        for (int i = 0; i < size; ++i) {
            // Same arithmetic as in enhanceText, but the background is not clamped to a mean and
            // deviation band first.
            colorBytes[i] = toClampedByte(255.0D / (backgroundBytes[i] & 0xff) * (colorBytes[i] & 0xff));
        }

        result.m(colorBytes);
        return result;
    }

    /**
     * Clamps to 0..255 and truncates toward zero, and NaN becomes 0. Values from 128 up come back
     * as negative Java bytes with the same unsigned bits, so 200.7 becomes 200, stored as -56.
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
