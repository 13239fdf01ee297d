/*
 * Empty serializable marker that RecordedPath appends once per quadTo call.
 */
package drawing;

import java.io.Serializable;

public final class QuadSegment implements Serializable {
}
