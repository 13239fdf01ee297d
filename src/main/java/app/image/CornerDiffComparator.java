/*
 * Orders OpenCV points by y minus x, so the minimum lies toward the top-right and the maximum
 * toward the bottom-left in image coordinates.
 */
package app.image;

import java.util.Comparator;

import org.opencv.core.Point;

public final class CornerDiffComparator implements Comparator<Point> {
    @Override
    public final int compare(Point obj1, Point obj2) {
        final Point point1 = obj1;
        final Point point2 = obj2;
        return Double.valueOf(point1.y - point1.x).compareTo(point2.y - point2.x);
    }
}
