package app.image;

import java.util.Comparator;

import vision.Point2;

/**
 * Orders by y - x; the minimum is top-right and the maximum is bottom-left.
 */
public final class CornerDiffComparator implements Comparator<Point2> {
    @Override
    public final int compare(Point2 obj1, Point2 obj2) {
        final Point2 point1 = obj1;
        final Point2 point2 = obj2;
        return Double.valueOf(point1.y - point1.x).compareTo(point2.y - point2.x);
    }
}
