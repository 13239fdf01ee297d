package app.image;

import java.util.Comparator;

import org.opencv.imgproc.Imgproc;

import sg.e_2;

/**
 * Orders ascending by the Imgproc.j value of each element. Anything that is not an e_2 throws
 * ClassCastException.
 */
public final class ContourAreaComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        double firstArea = Imgproc.j((e_2) first);
        double secondArea = Imgproc.j((e_2) second);
        return Double.compare(firstArea, secondArea);
    }
}
