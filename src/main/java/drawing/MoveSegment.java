/*
 * Empty serializable marker that RecordedPath appends once per moveTo call.
 */
package drawing;

import java.io.Serializable;

public final class MoveSegment implements Serializable {
}
