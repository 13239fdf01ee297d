package app.image;

import java.util.Comparator;

import org.opencv.imgproc.Imgproc;

import org.opencv.core.MatOfPoint;

/**
 * Orders ascending by the contour area of each element. Anything that is not a MatOfPoint throws
 * ClassCastException.
 */
public final class ContourAreaComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        double firstArea = Imgproc.contourArea((MatOfPoint) first);
        double secondArea = Imgproc.contourArea((MatOfPoint) second);
        return Double.compare(firstArea, secondArea);
    }
}
