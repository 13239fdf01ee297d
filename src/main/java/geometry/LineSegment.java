package geometry;

import org.opencv.core.Point;

/**
 * A line through two points, with the slope and y-intercept of the line y = slope * x + intercept
 * (a vertical line has an infinite slope).
 */
public class LineSegment {
    public Point start;
    public Point end;
    public double slope;
    public double intercept;

    public LineSegment() {
        this(0, 0, 0, 0);
    }

    public LineSegment(double x1, double y1, double x2, double y2) {
        start = new Point(x1, y1);
        end = new Point(x2, y2);
        slope = x1 == x2 ? Double.POSITIVE_INFINITY : (y2 - y1) / (x2 - x1);
        intercept = y1 - slope * x1;
    }

    /** Mean x of the two end points: where a vertical line stands. */
    public double xPosition() {
        return (start.x + end.x) / 2;
    }

    /** Mean y of the two end points: where a horizontal line stands. */
    public double yPosition() {
        return (start.y + end.y) / 2;
    }
}
