/*
 * Draws like an ordinary Path while logging, in order, one marker for each lineTo, moveTo or
 * quadTo call; the markers hold no coordinates.
 */
package drawing;

import android.graphics.Path;

import java.io.Serializable;
import java.util.LinkedList;

// A path that also keeps a record of the kind of every segment added to it.
public final class RecordedPath extends Path implements Serializable {
    public final LinkedList<Object> segments = new LinkedList<>();

    @Override
    public final void lineTo(float x, float y) {
        this.segments.add(new LineSegment());
        super.lineTo(x, y);
    }

    @Override
    public final void moveTo(float x, float y) {
        this.segments.add(new MoveSegment());
        super.moveTo(x, y);
    }

    @Override
    public final void quadTo(float x1, float y1, float x2, float y2) {
        this.segments.add(new QuadSegment());
        super.quadTo(x1, y1, x2, y2);
    }

    @Override
    public final void reset() {
        // Clearing the log together with the path keeps the two in step after a reset.
        this.segments.clear();
        super.reset();
    }
}
