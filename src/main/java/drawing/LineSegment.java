/*
 * Empty serializable marker that RecordedPath appends once per lineTo call.
 */
package drawing;

import java.io.Serializable;

public final class LineSegment implements Serializable {
}
